/*
 * Looks up an artist's top tags through the client's API and pairs up to five tag names with the
 * artist and its count. Any exception is logged and falls back to an empty tag list.
 */
package app.recommendation

import android.util.Log
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/**
 * The count passes through untouched, so callers can weight each returned tag by it.
 */
suspend fun artistTagsFetch(client: GenresRepository, artist: String, count: Long): Pair<Pair<String, Long>, List<String>> =
        (artist to count) to
            (
                try {
                    val tag = client.api.request(mapOf("method" to "artist.gettoptags", "artist" to artist))["toptags"]
                        ?.jsonObject
                        ?.get("tag")
                    // A single tag comes back as an object instead of an array.
                    val tagObjects: List<JsonObject> = when (tag) {
                        is JsonArray -> tag.mapNotNull { it as? JsonObject }
                        is JsonObject -> listOf(tag)
                        else -> emptyList()
                    }
                    // Entries without a primitive name are dropped before the cap, so five valid
                    // names are kept when that many exist.
                    tagObjects.mapNotNull { (it["name"] as? JsonPrimitive)?.content }.take(5)
                } catch (e: Exception) {
                    Log.d("GenresRepository", "artist.gettoptags miss for $artist", e)
                    emptyList()
                }
            )
