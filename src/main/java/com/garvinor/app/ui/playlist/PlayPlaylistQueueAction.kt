/*
 * Starts playback of a whole saved playlist: each track is converted to a playable track in
 * playlist order, and the queue starts at index 0, the first track, with the playlist title as its
 * source label.
 */
package com.garvinor.app.ui.playlist

import com.garvinor.app.data.playlist.SavedPlaylist
import com.garvinor.app.playback.MusicPlayer
import com.garvinor.app.playback.toPlayableTrack

internal class PlayPlaylistQueueAction(
    private val musicPlayer: MusicPlayer,
    private val playlist: SavedPlaylist,
) : () -> Unit {
    override fun invoke() {
        musicPlayer.playQueue(
            tracks = playlist.tracks.map { track -> track.toPlayableTrack() },
            startIndex = 0,
            sourceLabel = playlist.title,
        )
    }
}
