/*
 * Loads home-screen data by running one chart request alongside four per-user requests, then
 * writes parsed results into the Ref holders passed to the constructor. Callers read the results
 * from those refs after load returns, since nothing is returned directly. When skipDetails is
 * true, the user refs are left untouched and only the three chart lists are set. A missing
 * response becomes an empty list or set rather than null.
 */
package app.recommendation

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

private class HomeDataLoader(
    private val skipDetails: Boolean,
    private val topTracks: Ref.ObjectRef<List<GeneratedTrack>>,
    private val recentTracks: Ref.ObjectRef<List<GeneratedTrack>>,
    private val topArtists: Ref.ObjectRef<List<String>>,
    private val topArtistNames: Ref.ObjectRef<Set<String>>,
    private val topTagNames: Ref.ObjectRef<Set<String>>,
    private val primaryTracks: Ref.ObjectRef<List<GeneratedTrack>>,
    private val secondaryTracks: Ref.ObjectRef<List<GeneratedTrack>>,
    private val fallbackTracks: Ref.ObjectRef<List<GeneratedTrack>>,
    private val repository: GenreCache,
    private val username: String,
) {
    /**
     * Declared on CoroutineScope so the async children run in the caller's scope; load suspends
     * until every request it started has finished.
     */
    suspend fun CoroutineScope.load() {
        // Chart request starts first; it does not depend on the user
        val chartDeferred = async(Dispatchers.IO) { ChartLoader(this, repository).load() }

        // User-specific requests run only when details are not skipped
        if (!skipDetails) {
            // All four requests start before any await, so they run concurrently; the awaits below
            // only fix the order in which results are read.
            val topTracksDeferred = async(Dispatchers.IO) { TopTracksRequest(repository, username).run() }
            val recentTracksDeferred = async(Dispatchers.IO) { RecentTracksFetch(repository, username).run() }
            val topArtistsDeferred = async(Dispatchers.IO) { TopArtistsFetch(repository, username).run() }
            val topTagsDeferred = async(Dispatchers.IO) { TopTagsFetch(repository, username).run() }

            val topTracksRes = topTracksDeferred.await()
            val recentRes = recentTracksDeferred.await()
            val topArtistsRes = topArtistsDeferred.await()
            val topTagsRes = topTagsDeferred.await()

            topTracks.element = topTracksRes?.let {
                JsonParsers.parseTracks(it["toptracks"]?.jsonObject?.get("track"))
            } ?: emptyList()

            recentTracks.element = recentRes?.let {
                val raw = it["recenttracks"]?.jsonObject?.get("track")
                // A single track object is wrapped in a one-element list, and any other shape
                // yields no tracks.
                val filtered = when (raw) {
                    is JsonArray -> raw.filterIsInstance<JsonObject>()
                    is JsonObject -> listOf(raw)
                    else -> emptyList()
                }.filter { track -> track["@attr"]?.jsonObject?.get("nowplaying") == null }
                JsonParsers.parseTracks(JsonArray(filtered))
            } ?: emptyList()

            val artistsData = topArtistsRes?.let {
                JsonParsers.parseNames(it["topartists"]?.jsonObject?.get("artist"))
            } ?: emptyList()
            topArtists.element = artistsData
            // Names are trimmed and lowercased, so " Radiohead " becomes "radiohead" and case-only
            // duplicates collapse, while topArtists keeps the original spelling and order.
            topArtistNames.element = artistsData.map { it.trim().lowercase() }.toSet()

            val tagsData = topTagsRes?.let {
                JsonParsers.parseNames(it["toptags"]?.jsonObject?.get("tag"))
            }?.map { it.lowercase() }?.toSet() ?: emptySet()
            topTagNames.element = tagsData
        }

        // Await chart result
        val chartData = chartDeferred.await()

        // If the chart fetch failed, chartData is null and all three lists end up empty.
        primaryTracks.element = chartData?.primary?.map { GenreCache.toTrackItem(repository, it) } ?: emptyList()
        secondaryTracks.element = chartData?.secondary?.map { GenreCache.toTrackItem(repository, it) } ?: emptyList()
        fallbackTracks.element = chartData?.fallback?.map { GenreCache.toTrackItem(repository, it) } ?: emptyList()
    }
}
