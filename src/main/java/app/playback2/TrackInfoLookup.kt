/*
 * Fetches track info from playback.innerTube using the track's title and artist.
 */
package app.playback2

import com.garvinor.app.playback.PlayableTrack

class TrackInfoLookup(
    val playback: PlaybackController,
    val track: PlayableTrack
) {

    suspend operator fun invoke() = playback.innerTube.lookupTrackInfo(
        title = track.title,
        artists = track.artist
    )
}
