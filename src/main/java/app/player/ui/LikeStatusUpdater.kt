/*
 * Looks up whether the held track, converted with toSong, is liked and writes that flag back
 * through the repository's updateLikeStatus.
 */
package app.player.ui

import com.garvinor.app.playback.PlayableTrack
import kotlinx.coroutines.CoroutineScope

class LikeStatusUpdater(
    val likedSongs: PlaybackRepository,
    val mediaItem: PlayableTrack
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val media = mediaItem
        val liked: Boolean = likedSongs.likedSongsManager.isLiked(toSong(media))
        likedSongs.updateLikeStatus(media, liked)
    }
}
