package app.playback2

import com.garvinor.app.playback.MusicPlaybackService
import com.garvinor.app.playback.PlayableTrack

class ArtworkLoader(
    val service: MusicPlaybackService,
    val track: PlayableTrack
) {

    suspend operator fun invoke() {
        // Any value returned by fetchArtwork is not passed on; this returns Unit.
        service.artworkRepository.fetchArtwork(
            title = track.title,
            artist = track.artist
        )
        return
    }
}
