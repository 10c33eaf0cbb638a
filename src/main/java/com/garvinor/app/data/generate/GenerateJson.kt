package com.garvinor.app.data.generate

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * Readers for Last.fm list answers. Last.fm sends a list of one item as a bare object, so each
 * reader takes an array, a single object or null (null and anything else read as empty).
 */
object GenerateJson {
    private fun items(element: JsonElement?): List<JsonObject> = when (element) {
        is JsonArray -> element.mapNotNull { it as? JsonObject }
        is JsonObject -> listOf(element)
        else -> emptyList()
    }

    private fun JsonObject.text(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull

    /** The non-blank "name" of each item, trimmed, in order. */
    fun namesOf(element: JsonElement?): List<String> =
        items(element).mapNotNull { it.text("name")?.trim()?.takeIf(String::isNotEmpty) }

    /**
     * Tracks of a Last.fm track list (top, similar, tag, search). The artist is an object with
     * "name" or "#text", or a plain string; the artwork is the largest non-blank image. Items
     * without a name or artist are dropped; the URL stays empty (the track is not resolved yet).
     */
    fun normalise(element: JsonElement?): List<GeneratedTrack> = items(element).mapNotNull { item ->
        val name = item.text("name")?.trim()?.takeIf(String::isNotEmpty) ?: return@mapNotNull null
        val artist = when (val a = item["artist"]) {
            is JsonObject -> a.text("name") ?: a.text("#text")
            is JsonPrimitive -> a.contentOrNull
            else -> null
        }?.trim()?.takeIf(String::isNotEmpty) ?: return@mapNotNull null
        val image = (item["image"] as? JsonArray)
            ?.mapNotNull { (it as? JsonObject)?.text("#text")?.takeIf(String::isNotBlank) }
            ?.lastOrNull()
        val album = (item["album"] as? JsonObject)?.let { it.text("title") ?: it.text("#text") }
        GeneratedTrack(name = name, artist = artist, artworkUrl = image, album = album?.takeIf(String::isNotBlank))
    }
}
