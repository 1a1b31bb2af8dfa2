/*
 * Lets kotlinx.serialization carry java.net.URI values as plain JSON strings: serialize writes the
 * URI's toString() and deserialize parses the decoded string with URI.create.
 */
package io.oblaza.schema

import java.net.URI
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Writes a [JsonUri] as its JSON string and reads it back. A malformed string throws
 * IllegalArgumentException.
 */
public object UriSerializer : KSerializer<JsonUri> {
    /**
     * The STRING kind tells formats to expect a bare string rather than an object, which is why
     * href appears quoted in the encoded feed.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("io.oblaza.schema.JsonUri", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: JsonUri): Unit =
        encoder.encodeString(value.toString())

    override fun deserialize(decoder: Decoder): JsonUri = URI.create(decoder.decodeString())
}
