package app.playback2

import android.util.Log
import app.feed2.ScrobbleFailure
import app.feed2.ScrobbleSkipped
import app.feed2.ScrobbleSuccess
import com.garvinor.app.playback.MusicPlaybackService
import com.garvinor.app.playback.PlayableTrack

class ScrobbleSubmitter(
    private val service: MusicPlaybackService,
    private val artist: String,
    private val title: String,
    private val playedTrack: PlayableTrack,
) {
    suspend fun run() {
        // Any failure here is logged rather than propagated.
        try {
            val svc = service
            // The start time passed is the one the ticker recorded when the current listen began.
            when (val result = svc.scrobbleRepository.scrobble(
                artist, title, playedTrack.getAlbum(), svc.listenStartedAtSec)) {
                ScrobbleSuccess -> {
                    svc.eventLog.add("Own player scrobbled \"$title\" — $artist")
                    // Update Now Playing
                    if (svc.controller.state.value.isPlaying) {
                        svc.scrobbleRepository.updateNowPlaying(artist, title, playedTrack.getAlbum())
                    }
                }

                ScrobbleSkipped -> {
                    svc.eventLog.add("Own play detected for \"$title\"; connect Last.fm to submit it")
                }

                is ScrobbleFailure -> {
                    svc.eventLog.add("Own player scrobble failed for \"$title\": ${result.cause}")
                    // Up to three failures clear scrobbleSent so the ticker retries on a later
                    // tick; after that the flag stays set and no more attempts are made for this
                    // listen.
                    if (svc.scrobbleAttempts < 3) {
                        svc.scrobbleAttempts ++
                        svc.scrobbleSent = false
                    }
                }
            }
        } catch (t: Throwable) {
            // Catching Throwable keeps a crash in submission from cancelling the service scope it
            // runs in.
            Log.e("MusicPlaybackService", "Scrobble submission crashed", t)
        }
    }
}
