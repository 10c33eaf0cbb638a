/*
 * Records a track's liked state in LikedSongsManager first, then copies that state to Last.fm and
 * YouTube Music. toggle and like both change the local store, then call mirror. mirror sets the
 * Last.fm love flag and then asks YtMusicLibraryManager to match it. Mirror failures are only
 * logged and never roll back the local change. The returned LikeChange pairs the local state with
 * YouTube's result.
 */
package com.garvinor.app.data.playlist

import android.util.Log
import com.garvinor.app.data.repository.ScrobbleRepository
import com.garvinor.app.data.ytmusic.YtMusicLibraryManager
import com.garvinor.app.playback.PlayableTrack
import com.garvinor.app.playback.toGeneratedTrack
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.StateFlow

@Singleton
class TrackLikeController @Inject constructor(
    private val likedSongsManager: LikedSongsManager,
    private val ytMusicLibraryManager: YtMusicLibraryManager,
    private val scrobbleRepository: ScrobbleRepository,
) {
    val likedTrackKeys: StateFlow<Set<String>>
        get() = likedSongsManager.likedTrackKeys

    /**
     * Compares by the generated track's key, so tracks that map to the same key count as one; pass
     * likedKeys to check against a collected snapshot.
     */
    fun isLiked(
        track: PlayableTrack,
        likedKeys: Set<String> = likedTrackKeys.value,
    ): Boolean = track.toGeneratedTrack().key in likedKeys

    suspend fun toggle(track: PlayableTrack): LikeChange {
        // The store's return value is taken as the new state, so both mirrors follow wherever the
        // toggle ended.
        val liked = likedSongsManager.toggle(track.toGeneratedTrack())
        return mirror(track, liked)
    }

    suspend fun like(track: PlayableTrack): LikeChange {
        likedSongsManager.like(track.toGeneratedTrack())
        return mirror(track, liked = true)
    }

    private suspend fun mirror(track: PlayableTrack, liked: Boolean): LikeChange {
        mirrorLastFmLove(track, liked)
        val ytAccepted = mirrorYouTubeLove(track, liked)
        return LikeChange(liked, ytAccepted)
    }

    /**
     * Attempt to reflect the like change in the user's YouTube Music account.
     * Returns the mirror's result, or false when the attempt fails.
     */
    private suspend fun mirrorYouTubeLove(track: PlayableTrack, loved: Boolean): Boolean = try {
        ytMusicLibraryManager.mirrorLikeToYouTube(track.toGeneratedTrack(), loved)
    } catch (error: CancellationException) {
        // Rethrown so coroutine cancellation still propagates rather than being logged as a failed
        // mirror.
        throw error
    } catch (error: Exception) {
        Log.w(TAG, "YouTube like mirror failed", error)
        false
    }

    private suspend fun mirrorLastFmLove(track: PlayableTrack, loved: Boolean) {
        when (val result = scrobbleRepository.setTrackLoved(track.artist, track.title, loved)) {
            // A missing session key is treated as nothing to sync, not as an error.
            ScrobbleRepository.Result.Success, ScrobbleRepository.Result.NoSessionKey -> Unit
            is ScrobbleRepository.Result.Failed -> Log.w(TAG, "Last.fm love sync failed: ${result.message}")
        }
    }

    private companion object {
        const val TAG = "TrackLikeController"
    }
}
