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
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Builds the feed from charts, friends' listening and related-track
 * discovery.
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
        // An empty chart list means no seeds, so freshFinds comes out empty too.
        val charts = chartsDef.await()
        val discoveryDef = async { discoveryDef(relatedGraph, charts) }
        // Keeps only the first track per artist across all batches, in seed order. For example,
        // three related tracks by one artist leave one.
        val freshFinds = discoveryBatches(discoveryDef)
            .flatten()
            .distinctBy(YouTubeMusicTrack::artist)
        val feed = FeedData(
            charts = charts,
            friends = friendsDef.await(),
            freshFinds = freshFinds,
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
}
