/*
 * Requests up to ten top tracks for one artist, parses them and passes the list through L6.m_2.d1.
 * Any exception yields an empty list.
 */
package app.recommendation

import app.parsing.parseTrackList
import kotlinx.serialization.json.jsonObject

suspend fun artistTopTracksFetch4(client: GenresRepository, artist: String): List<GeneratedTrack> =
        try {
            val json = client.api.request(mapOf("method" to "artist.gettoptracks", "artist" to artist, "limit" to "10"))
            L6.m_2.d1(parseTrackList(json["toptracks"]?.jsonObject?.get("track")))
        } catch (e: Exception) { emptyList() }
