/*
 * Models a feed document as nested serializable data classes and rejects bad values when each
 * object is built. Decoding runs top-down: ROLIEFeed holds one Feed, which holds sets of Link,
 * Category and Entry, and each Entry holds Content, Format and an optional Summary. Each init
 * block runs require checks, so a bad value throws IllegalArgumentException during decoding or
 * direct construction. The id patterns and allowed values sit in the companion object, shared by
 * the nested classes.
 */
package io.oblaza.schema.generated

import io.oblaza.schema.JsonUri
import io.oblaza.schema.UriSerializer
import kotlinx.datetime.Instant
import kotlinx.datetime.serializers.InstantIso8601Serializer
import kotlinx.serialization.Serializable

@Serializable
public data class ROLIEFeed(
    public val feed: Feed
) {
    @Serializable
    public data class Category(
        @Serializable(with = UriSerializer::class)
        public val scheme: JsonUri,
        public val term: String
    ) {
        init {
            // An empty term fails here with the message "term length < minimum 1 - 0".
            require(this.term.length >= 1) {
                "term length < minimum 1 - " + term.length
            }
        }
    }

    @Serializable
    public data class Content(
        @Serializable(with = UriSerializer::class)
        public val src: JsonUri,
        public val type: String
    ) {
        init {
            // Only the single value in contentTypes passes, so "text/plain" throws.
            require(this.type in contentTypes) {
                "type not in enumerated values - " + type
            }
        }
    }

    @Serializable
    public data class Entry(
        public val id: String,
        public val title: String,
        public val link: Set<Link>,
        @Serializable(with = InstantIso8601Serializer::class)
        public val published: Instant,
        @Serializable(with = InstantIso8601Serializer::class)
        public val updated: Instant,
        public val summary: Summary? = null,
        public val content: Content,
        public val format: Format
    ) {
        init {
            require(this.id.length >= 1) {
                "id length < minimum 1 - " + id.length
            }
            // The pattern needs a non-whitespace first and last character: "a" and "a b" pass, "
            // a" fails.
            require(entryIdRegex.containsMatchIn(this.id)) {
                "id does not match pattern " + entryIdRegex + " - " + id
            }
            require(this.title.length >= 1) {
                "title length < minimum 1 - " + title.length
            }
            // Because link is a Set, equal Link values collapse before this count, and an empty
            // set throws.
            require(this.link.size >= 1) {
                "link length < minimum 1 - " + link.size
            }
        }
    }

    @Serializable
    public data class Feed(
        public val id: String,
        public val title: String,
        public val link: Set<Link>,
        public val category: Set<Category>,
        @Serializable(with = InstantIso8601Serializer::class)
        public val updated: Instant,
        public val entry: Set<Entry>
    ) {
        init {
            require(this.id.length >= 1) {
                "id length < minimum 1 - " + id.length
            }
            // Only ASCII letters, digits and the characters + - _ . are allowed, so "feed-1.x"
            // passes and "my feed" fails on the space.
            require(feedIdRegex.containsMatchIn(this.id)) {
                "id does not match pattern " + feedIdRegex + " - " + id
            }
            require(this.title.length >= 1) {
                "title length < minimum 1 - " + title.length
            }
            require(this.link.size >= 1) {
                "link length < minimum 1 - " + link.size
            }
            // At least one category is required, while the entry set may be empty.
            require(this.category.size >= 1) {
                "category length < minimum 1 - " + category.size
            }
        }
    }

    @Serializable
    public data class Format(
        public val schema: String,
        public val version: String
    ) {
        init {
            // Both schema and version must equal the one allowed value in their sets.
            require(this.schema in formatSchemas) {
                "schema not in enumerated values - " + schema
            }
            require(this.version in formatVersions) {
                "version not in enumerated values - " + version
            }
        }
    }

    @Serializable
    public data class Link(
        @Serializable(with = UriSerializer::class)
        public val href: JsonUri,
        public val rel: String
    ) {
        init {
            require(this.rel.length >= 1) {
                "rel length < minimum 1 - " + rel.length
            }
        }
    }

    @Serializable
    public data class Summary(
        public val content: String? = null
    ) {
        init {
            // A null content passes, but an empty string fails and the message reports length 0.
            require(this.content == null || this.content.length >= 1) {
                "content length < minimum 1 - " + content?.length
            }
        }
    }

    /**
     * Built once and read by the nested init blocks, which can reach these private members of the
     * outer class's companion.
     */
    public companion object {
        private val feedIdRegex: Regex = Regex("^[a-zA-Z0-9+\\-_\\.]+$")

        private val entryIdRegex: Regex = Regex("^[\\S](.*[\\S])?$")

        private val contentTypes: Set<String> = setOf("""application/json""")

        private val formatSchemas: Set<String> = setOf("https://docs.oasis-open.org/csaf/csaf/v2.0/csaf_json_schema.json")

        private val formatVersions: Set<String> = setOf("""2.0""")
    }
}
