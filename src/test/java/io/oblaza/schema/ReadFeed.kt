/*
 * Uses the default Json settings, so unknown keys fail the decode. A missing argument fails at
 * args[0].
 */
package io.oblaza.schema

import io.oblaza.schema.generated.ROLIEFeed
import java.io.File
import kotlinx.serialization.json.Json

/** Reads the ROLIE feed file named by the first argument and prints the feed and its entries. */
public fun main(args: Array<String>) {
    val feed = Json.decodeFromString<ROLIEFeed>(File(args[0]).readText()).feed
    println("${feed.id}: ${feed.title}")
    for (entry in feed.entry) {
        println("${entry.id} ${entry.updated} ${entry.content.src}")
    }
}
