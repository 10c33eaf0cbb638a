/*
 * Turns one home track into a PlayableTrack with its name, artist, artwork URL and video ID, and
 * passes it to the add-to-playlist callback.
 */
package com.garvinor.app.ui.home

import com.garvinor.app.data.repository.HomeTrack
import com.garvinor.app.playback.PlayableTrack

internal class AddRecentTrackToPlaylistAction(
    private val addToPlaylist: (PlayableTrack) -> Unit,
    private val track: HomeTrack,
) : () -> Unit {
    override fun invoke() {
        addToPlaylist(
            PlayableTrack(track.name, track.artist, artworkUrl = track.artworkUrl, videoId = track.videoId)
        )
    }
}
