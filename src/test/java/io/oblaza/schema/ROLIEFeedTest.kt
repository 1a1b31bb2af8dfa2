/*
 * Tests the generated ROLIEFeed classes against the sample feed.json: decoding reads fields,
 * encoding and decoding again gives an equal feed, and values that break a schema rule throw
 * IllegalArgumentException. Broken inputs come from either a one-value text edit of the file or a
 * copy of the decoded feed.
 */
package io.oblaza.schema

import io.oblaza.schema.generated.ROLIEFeed
import java.io.File
import java.net.URI
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlinx.datetime.Instant
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

public class ROLIEFeedTest {
    /**
     * The path is relative, so the tests must run with the project root as the working directory.
     */
    private val text = File("src/test/resources/feed.json").readText()

    @Test
    public fun readsAFeed() {
        val feed = Json.decodeFromString<ROLIEFeed>(text).feed
        assertEquals(URI("https://example.com/feed.json"), feed.link.single().href)
        assertEquals(Instant.parse("2026-01-02T10:00:00Z"), feed.updated)
        // Destructuring needs at least two entries, and it relies on the decoded set keeping the
        // file's order.
        val (one, two) = feed.entry.toList()
        assertEquals("First advisory", one.summary?.content)
        assertNull(two.summary)
        assertEquals(URI("https://example.com/ex-2.json"), two.content.src)
    }

    @Test
    public fun writesAFeed() {
        val feed = Json.decodeFromString<ROLIEFeed>(text)
        val json = Json.encodeToString(feed)
        // The raw string keeps the quotes, so this checks that href is written as a plain JSON
        // string.
        assertTrue(""""href":"https://example.com/feed.json"""" in json, json)
        assertTrue(""""published":"2026-01-01T08:00:00Z"""" in json, json)
        // The round trip must give an equal value, so every field the decoder reads must also be
        // encoded.
        assertEquals(feed, Json.decodeFromString<ROLIEFeed>(json))
    }

    /**
     * The quotes around both values make only a whole JSON string match: "EX-1" is replaced, but
     * "EX-10" would not be. Only the first match changes.
     */
    private fun decode(old: String, new: String): ROLIEFeed =
        Json.decodeFromString(text.replaceFirst("\"$old\"", "\"$new\""))

    @Test
    public fun refusesAFeedThatBreaksARule() {
        val feed = Json.decodeFromString<ROLIEFeed>(text).feed
        val schema = "https://docs.oasis-open.org/csaf/csaf/v2.0/csaf_json_schema.json"
        // Each case is a lambda, so the failure is thrown inside assertFailsWith. The feed.copy
        // cases expect construction itself to reject the value.
        val rules: List<Pair<() -> Any, String>> = listOf(
            { decode("csaf-feed-tlp-white", "csaf feed") } to "id does not match pattern",
            { decode("EX-1", " EX-1") } to "id does not match pattern",
            { decode("EX-1", "") } to "id length < minimum 1",
            { decode("Advisory one", "") } to "title length < minimum 1",
            { feed.copy(link = emptySet()) } to "link length < minimum 1",
            { feed.copy(category = emptySet()) } to "category length < minimum 1",
            { decode("self", "") } to "rel length < minimum 1",
            { decode("csaf", "") } to "term length < minimum 1",
            { decode("application/json", "application/json; charset=utf-8") } to "type not in",
            { decode(schema, "$schema#") } to "schema not in enumerated values",
            { decode("2.0", "2.1") } to "version not in enumerated values",
            { decode("First advisory", "") } to "content length < minimum 1",
            { decode("https://example.com/feed.json", "https://example.com/a b") } to "Illegal character",
        )
        for ((build, message) in rules) {
            val error = assertFailsWith<IllegalArgumentException> { build() }
            // A prefix match keeps any value-specific tail out of the expected text, and the real
            // message is shown on failure.
            assertTrue(error.message!!.startsWith(message), "$message: ${error.message}")
        }
        // An empty entry set and a null summary content pass.
        feed.copy(entry = emptySet())
        ROLIEFeed.Summary(null)
    }
}
