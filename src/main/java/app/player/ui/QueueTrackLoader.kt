/*
 * Creates a playlist from the track id, then calls toggleTrack on the new playlist's id with the
 * track's media item and false.
 */
package app.player.ui

import com.garvinor.app.playback.PlayableTrack

internal class QueueTrackLoader(
    private val repository: PlayerViewModel,
    private val trackId: String,
    private val track: PlayableTrack,
) {
    suspend fun run() {
        val appendTrackSafe = repository.playlistRepository
        val playlistInfo = appendTrackSafe.createPlaylist(trackId)
        appendTrackSafe.toggleTrack(playlistInfo.id, PlayerScreens.toMediaItem(track), false)
    }
}
