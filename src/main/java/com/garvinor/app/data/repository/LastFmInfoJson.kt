package com.garvinor.app.data.repository

import com.garvinor.app.data.artwork.ArtworkNormalizer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Reading helpers for Last.fm `*.getInfo` answers, whose single items may come as object or list. */
internal fun JsonElement?.lfObj(name: String): JsonObject? = (this as? JsonObject)?.get(name) as? JsonObject

internal fun JsonElement?.lfText(name: String): String? =
    ((this as? JsonObject)?.get(name) as? JsonPrimitive)?.content?.trim()?.takeIf { it.isNotEmpty() }

internal fun JsonElement?.lfList(name: String): List<JsonObject> =
    when (val value = (this as? JsonObject)?.get(name)) {
        is JsonArray -> value.mapNotNull { it as? JsonObject }
        is JsonObject -> listOf(value)
        else -> emptyList()
    }

/** The largest real image of an `image` list ("#text" per size); placeholders are none. */
internal fun JsonElement?.lfImage(): String? =
    lfList("image").mapNotNull { it.lfText("#text") }.lastOrNull { ArtworkNormalizer.isRealImage(it) }

private val LASTFM_READ_MORE = Regex("""\s*<a href="https?://www\.last\.fm[^"]*">Read more on Last\.fm</a>\.?""")
private val HTML_TAG = Regex("<[^>]+>")

/** A wiki/bio summary without its "Read more on Last.fm" link and tags; blank is none. */
internal fun lastFmSummary(text: String?): String? =
    text?.replace(LASTFM_READ_MORE, "")?.replace(HTML_TAG, "")?.trim()?.takeIf { it.isNotEmpty() }
