/*
 * Suspend function object that keeps only the negative ids from the given set, in iteration order.
 * It passes them, with the stored track converted to a media item and the view model's library
 * manager, to a FilterTrackIdsTask run on the IO dispatcher.
 */
package app.player.ui

import com.garvinor.app.data.ytmusic.FilterTrackIdsTask
import com.garvinor.app.playback.PlayableTrack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LikedTrackSync(repo: PlayerViewModel, track: PlayableTrack) : suspend (Set<Long>) -> Any? {
    val repo: PlayerViewModel = repo

    val track: PlayableTrack = track

    override suspend fun invoke(tracks: Set<Long>): Any? {
        val viewModel = repo

        val track = PlayerScreens.toMediaItem(track)

        // Only negative ids are handed on.
        val set = LinkedHashSet<Long>()

        for (longValue in tracks) {
            if (longValue < 0L) {
                set.add(longValue)
            }
        }

        val libraryManager = viewModel.ytMusicLibraryManager

        // The task's result is returned as is to the caller of invoke.
        return withContext(Dispatchers.IO, FilterTrackIdsTask(set, track, libraryManager, null))
    }
}
