package com.garvinor.app.data.feed

import com.garvinor.app.data.generate.TasteProfileProvider
import com.garvinor.app.data.local.SettingsPreferences
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.music.YouTubeMusicTrack
import com.garvinor.app.data.playlist.PlaylistRepository
import com.garvinor.app.data.podcast.PodcastRepository
import com.garvinor.app.data.repository.HomeRepository
import com.garvinor.app.data.repository.RelatedGraphRepository
import com.garvinor.app.data.ytmusic.YtMusicAuthManager
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore

/**
 * Builds the feed from charts, friends' listening and related-track
 * discovery, with the home page's songs, mixes and new releases, recent tracks, the local library,
 * and the top artists with their albums.
 *
 * Independent fetches run concurrently inside a `coroutineScope`; a source
 * that fails yields an empty list instead of failing the whole load.
 */
@Singleton
class FeedRepository @Inject constructor(
    internal val innerTube: InnerTubeMusicApi,
    private val relatedGraph: RelatedGraphRepository,
    internal val homeRepository: HomeRepository,
    internal val tasteProfileProvider: TasteProfileProvider,
    private val ytAuth: YtMusicAuthManager,
    internal val playlistRepository: PlaylistRepository,
    internal val podcastRepository: PodcastRepository,
    private val settingsPreferences: SettingsPreferences,
) {

    internal val artistEntityCache = ConcurrentHashMap<String, FeedArtist>()
    var cachedFeed: FeedData? = null
        private set
    private var cachedKey: String? = null

    /**
     * Charts are awaited before discovery starts because the chart tracks are the discovery seeds.
     * Friends are fetched alongside both.
     */
    suspend fun loadFeed(
        username: String?,
        onUpdate: (FeedData) -> Unit = {},
    ): FeedData = coroutineScope {
        val chartsDef = async { chartsDef(innerTube) }
        val friendsDef = async { friendsDef(homeRepository, username) }
        // The other rows load alongside; each source that fails leaves its row empty.
        val ytConnected = ytAuth.connection.value.isConnected
        val ytTasteDef = async { fetchYtTasteDef(ytConnected, this@FeedRepository) }
        val homeSongsDef = async { fetchHomeSongs(ytConnected) }
        val homeMixesDef = async { fetchHomeMixes() }
        val newReleasesDef = async { FeedNewReleasesDef(this@FeedRepository)() }
        val recentDef = async { RecentTracksLoader(this@FeedRepository, username)() }
        val libraryDef = async { FeedLocalLibraryDef(this@FeedRepository)() }
        val topAlbumsDef = async { FeedLastFmTopAlbumsDef(username, this@FeedRepository)() }
        val tasteDef = async { TasteProfileLoader(this@FeedRepository)() }
        // An empty chart list means no seeds, so freshFinds comes out empty too.
        val charts = chartsDef.await()
        val discoveryDef = async { discoveryDef(relatedGraph, charts) }
        // Keeps only the first track per artist across all batches, in seed order. For example,
        // three related tracks by one artist leave one.
        val freshFinds = discoveryBatches(discoveryDef)
            .flatten()
            .distinctBy(YouTubeMusicTrack::artist)
        val ytTaste = ytTasteDef.await()
        // Signed in to YouTube Music, the quick picks are its home feed's songs; otherwise the public home's.
        val quickPicks = (homeSongsDef.await() + ytTaste?.feed.orEmpty()).distinctBy { it.videoId }
        val signalTracks = quickPicks + ytTaste?.recent.orEmpty() + ytTaste?.liked.orEmpty()
        val topArtists = tasteDef.await()?.topArtistsRaw.orEmpty().take(TOP_ARTISTS)
            .map { name -> async { TopArtistLoader(this@FeedRepository, name, signalTracks, cachedFeed)() } }
            .awaitAll()
        val lastFmArt = topAlbumsDef.await().mapNotNull { album ->
            album.artworkUrl?.let { "${album.artist.trim().lowercase(Locale.ROOT)}_${album.name.trim().lowercase(Locale.ROOT)}" to it }
        }.toMap()
        // Each top artist's albums on YouTube Music, a cover from the album page where neither source had one.
        val albumRequests = Semaphore(ALBUM_REQUESTS)
        val albums = topArtists.map { async { fetchYtRealAlbums(albumRequests, it, this@FeedRepository, lastFmArt) } }
            .awaitAll().flatten()
            .map { async { RecentAlbumArtwork(this@FeedRepository, albumRequests)(it) } }
            .awaitAll()
        val feed = FeedData(
            charts = charts,
            friends = friendsDef.await(),
            freshFinds = freshFinds,
            quickPicks = quickPicks,
            ytRecentSongs = ytTaste?.recent.orEmpty(),
            ytLikedSongs = ytTaste?.liked.orEmpty(),
            jumpBackIn = recentDef.await(),
            heavyRotation = libraryDef.await(),
            homeMixes = homeMixesDef.await(),
            newReleases = newReleasesDef.await(),
            topArtists = topArtists,
            albums = albums,
        )
        // Set only after every source has finished, so a partial feed is never cached.
        cachedFeed = feed
        // The key is stored next to the feed it was built for, including null when there is no
        // username.
        cachedKey = username
        // Called once, with the finished feed.
        onUpdate(feed)
        feed
    }

    private companion object {
        const val TOP_ARTISTS = 10
        const val ALBUM_REQUESTS = 3
    }
}
