package com.garvinor.app.data.generate

import android.util.Log
import java.util.concurrent.CancellationException

/** Recommendation discovery from YouTube Music and the local seed pool. */
internal class YouTubeDiscoveryTask(
    private val profile: TasteProfile,
    private val repository: GenerateRepository,
    private val total: Int,
) {
    // YouTube discovery plus the local seed pool, de-duplicated by key; empty on failure.
    suspend operator fun invoke(): List<GeneratedTrack> = try {
        (
            repository.fetchYouTubeDiscovery(
                profile.recentTracksRaw +
                    profile.topTracksRaw +
                    profile.ytMusicRecentRaw +
                    profile.ytMusicLikedRaw +
                    profile.ytMusicFeedRaw,
                total * 2,
            ) + repository.localSeedPool(total)
        ).distinctBy { it.key }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the generic catch below cannot swallow a cancelled
        // coroutine.
        throw e
    } catch (e: Exception) {
        // Any other failure drops both sources, including the local seed pool, since they share
        // this try.
        Log.d("GenerateRepository", "YouTube recommendation source unavailable", e)
        emptyList()
    }
}
