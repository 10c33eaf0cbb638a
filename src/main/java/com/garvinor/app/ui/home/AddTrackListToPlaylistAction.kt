/*
 * When invoked, builds a PlayableTrack from the stored home track's name, artist, artwork URL and
 * video ID and hands it to the playlist callback.
 */
package com.garvinor.app.ui.home

import com.garvinor.app.data.repository.HomeTrack
import com.garvinor.app.playback.PlayableTrack

internal class AddTrackListToPlaylistAction(
    private val addToPlaylist: (PlayableTrack) -> Unit,
    private val track: HomeTrack,
) : () -> Unit {
    override fun invoke() {
        addToPlaylist(
            PlayableTrack(track.name, track.artist, artworkUrl = track.artworkUrl, videoId = track.videoId)
        )
    }
}
