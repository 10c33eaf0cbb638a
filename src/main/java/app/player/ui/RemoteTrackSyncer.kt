/*
 * Applies a track to each id in trackIds, with the liked flag taken from membership in likedIds,
 * then refreshes the library and reloads playlists if needed.
 */
package app.player.ui

import com.garvinor.app.data.ytmusic.ValidateEntryTask
import com.garvinor.app.playback.PlayableTrack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RemoteTrackSyncer(
    private val track: PlayableTrack,
    private val trackIds: Set<Long>,
    private val repositoryHolder: PlayerViewModel,
    private val likedIds: Set<Long>,
) {
    suspend fun run() {
        val item = PlayerScreens.toMediaItem(track)
        var anyRemote = false
        for (id in trackIds) {
            val isLiked = id in likedIds
            // Negative ids are handled by the YT Music library, the rest by the local repository
            if (id < 0) {
                // Runs on the IO dispatcher; a true result from any negative id marks the refresh
                // at the end as needed.
                val result = withContext(Dispatchers.IO) {
                    ValidateEntryTask(repositoryHolder.ytMusicLibraryManager, id, item, isLiked)
                }
                anyRemote = anyRemote || result
            } else {
                repositoryHolder.playlistRepository.toggleTrack(id, item, isLiked)
            }
        }
        // Also returns here when trackIds is empty or holds only non-negative ids.
        if (!anyRemote) return
        repositoryHolder.ytMusicLibraryManager.refreshLibrary()
        repositoryHolder.loadPlaylists()
    }
}
