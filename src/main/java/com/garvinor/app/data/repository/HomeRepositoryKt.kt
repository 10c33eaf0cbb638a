@file:JvmName("HomeRepositoryKt")

package com.garvinor.app.data.repository

import com.garvinor.app.data.model.FriendEntry
import com.garvinor.app.data.model.ImageDto
import com.garvinor.app.data.model.RecentTracksEnvelope
import com.garvinor.app.data.model.TopAlbumsEnvelope
import com.garvinor.app.data.model.TopArtistsEnvelope
import com.garvinor.app.data.model.TopTracksEnvelope
import com.garvinor.app.data.model.TopTracksFullEnvelope
import com.garvinor.app.data.model.UserInfoEnvelope
import com.garvinor.app.data.model.largestImageUrl
import com.garvinor.app.data.network.intField
import com.garvinor.app.data.network.lastFmJson
import com.garvinor.app.data.network.parseLastFmBody
import com.garvinor.app.data.network.stringField
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/** Average track length used to estimate total listening time from scrobble count. */
private const val AVG_TRACK_SECONDS = 210L // ~3.5 minutes

/** Estimated listening time for a scrobble count, in seconds. */
internal fun estimatedListeningSeconds(scrobbles: Long): Long = scrobbles * AVG_TRACK_SECONDS

// The parsers below take the raw body of one Last.fm answer. An error answer throws the
// LastFmException from parseLastFmBody; the callers turn it into a failed Result.

/** user.getrecenttracks -> the page, the now-playing entry held apart. */
internal fun parseRecentTracksPage(raw: String, takeNowPlaying: Boolean = true): RecentTracksPage {
    parseLastFmBody(200, raw)
    val body = lastFmJson.decodeFromString(RecentTracksEnvelope.serializer(), raw).recenttracks
        ?: return RecentTracksPage(null, emptyList(), 1, 1)
    val (playing, played) = body.track.partition { it.attr?.nowplaying.equals("true", ignoreCase = true) }
    return RecentTracksPage(
        nowPlaying = if (takeNowPlaying) playing.firstOrNull() else null,
        tracks = played,
        page = body.attr.pageNumber,
        totalPages = body.attr.pageCount,
        totalScrobbles = body.attr.totalCount,
    )
}

/** user.gettoptracks -> tracks with their play counts (no timestamp, not playing). */
internal fun parseTopTracks(raw: String): List<HomeTrack> {
    parseLastFmBody(200, raw)
    val body = lastFmJson.decodeFromString(TopTracksFullEnvelope.serializer(), raw).toptracks ?: return emptyList()
    return body.track.items.filter { it.name.isNotBlank() }.map {
        HomeTrack(
            name = it.name,
            artist = it.artist.displayName,
            artworkUrl = it.artworkUrl,
            timestampMillis = null,
            playCount = it.playCount,
            isNowPlaying = false,
        )
    }
}

/** user.gettopalbums -> albums. */
internal fun parseTopAlbums(raw: String): List<HomeAlbum> =
    entries(parseLastFmBody(200, raw), "topalbums", "album").map {
        HomeAlbum(
            name = it.stringField("name"),
            artist = nameOf(it["artist"]),
            artworkUrl = imageOf(it),
            playCount = it.stringField("playcount").toLongOrNull() ?: it.intField("playcount").toLong(),
        )
    }.filter { it.name.isNotBlank() }

/** user.gettopartists -> artists. */
internal fun parseTopArtists(raw: String): List<HomeArtistItem> =
    entries(parseLastFmBody(200, raw), "topartists", "artist").map {
        HomeArtistItem(
            name = it.stringField("name"),
            playCount = it.stringField("playcount").toLongOrNull() ?: 0L,
            artworkUrl = imageOf(it),
        )
    }.filter { it.name.isNotBlank() }

/** user.getfriends -> friends; the real name is shown where one is set. */
internal fun parseFriends(raw: String): List<FriendEntry> =
    entries(parseLastFmBody(200, raw), "friends", "user").map {
        val name = it.stringField("name")
        FriendEntry(
            name = name,
            displayName = it.stringField("realname").ifBlank { name },
            avatarUrl = imageOf(it).orEmpty(),
        )
    }.filter { it.name.isNotBlank() }

/**
 * The profile numbers: scrobbles and avatar from user.getinfo, the distinct track, artist and
 * album counts from the "total" of the three top lists (each fetched with limit 1).
 */
internal fun parseStats(userInfoRaw: String, tracksRaw: String, artistsRaw: String, albumsRaw: String): HomeStats {
    parseLastFmBody(200, userInfoRaw)
    val user = lastFmJson.decodeFromString(UserInfoEnvelope.serializer(), userInfoRaw).user
    fun <T> total(raw: String, decode: (String) -> T?, attr: (T) -> Long): Long =
        runCatching { decode(raw)?.let(attr) }.getOrNull() ?: 0L
    return HomeStats(
        scrobbles = user?.playcount?.toLongOrNull() ?: 0L,
        trackCount = total(tracksRaw, { lastFmJson.decodeFromString(TopTracksEnvelope.serializer(), it).toptracks }) { it.attr.totalCount },
        artistCount = total(artistsRaw, { lastFmJson.decodeFromString(TopArtistsEnvelope.serializer(), it).topartists }) { it.attr.totalCount },
        albumCount = total(albumsRaw, { lastFmJson.decodeFromString(TopAlbumsEnvelope.serializer(), it).topalbums }) { it.attr.totalCount },
        avatarUrl = user?.image?.let(::largestImageUrl),
    )
}

/** The entries of {"<list>": {"<item>": [...]}}; a single entry may come as an object. */
private fun entries(root: JsonObject, list: String, item: String): List<JsonObject> =
    when (val items = (root[list] as? JsonObject)?.get(item)) {
        is JsonArray -> items.mapNotNull { it as? JsonObject }
        is JsonObject -> listOf(items)
        else -> emptyList()
    }

private fun nameOf(element: JsonElement?): String = when (element) {
    is JsonObject -> element.stringField("name").ifBlank { element.stringField("#text") }
    null -> ""
    else -> runCatching { (JsonObject(mapOf("v" to element))).stringField("v") }.getOrDefault("")
}

private fun imageOf(entry: JsonObject): String? {
    val images = (entry["image"] as? JsonArray)?.mapNotNull { el ->
        (el as? JsonObject)?.let { ImageDto(url = it.stringField("#text"), size = it.stringField("size")) }
    }.orEmpty()
    return largestImageUrl(images)
}
