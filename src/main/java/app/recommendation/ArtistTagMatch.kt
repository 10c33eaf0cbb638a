package app.recommendation

import kotlinx.serialization.json.jsonObject

/**
 * Checks if [artist] has a lowercased top tag that contains [tag] or is contained in it.
 */
internal suspend fun artistTagMatch(api: GenresRepository, artist: String, tag: String): Pair<String, Boolean> = try {
    val response = api.client.fetch(mapOf("method" to "artist.gettoptags", "artist" to artist))
    val tags = TagParser.parseTags(response["toptags"]?.jsonObject?.get("tag"))
    // The match works both ways, so a tag such as "rock" matches "indie rock", and "indie rock"
    // matches a top tag "rock". Only the top tags are lowercased.
    val hasTag = tags.map { it.lowercase() }.any { it.contains(tag) || tag.contains(it) }
    artist to hasTag
} catch (_: Exception) { artist to false }
