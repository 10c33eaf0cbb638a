package app.playback2

import com.garvinor.app.playback.MusicPlaybackService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale

class PlaybackTicker(private val service: MusicPlaybackService) {
    suspend fun run() {
        delay(1000L)
        // Tracks the previous tick so Now Playing is sent on a pause-to-play edge, not on every
        // tick.
        var lastWasPlaying = false
        val svc = service
        while (true) {
            val state = svc.controller.state.value
            val playedTrack = state.track
            if (playedTrack == null) {
                lastWasPlaying = false
            } else {
                val (title, artist) = svc.normalizeTrack(playedTrack.getTitle(), playedTrack.getArtist())
                // Lowercased artist|title key, so a case-only change in metadata is not treated as
                // a new track.
                val sid = "${artist.lowercase(Locale.ROOT)}|${title.lowercase(Locale.ROOT)}"

                if (state.isPlaying) {
                    if (!lastWasPlaying || sid != svc.lastNowPlayingKey) {
                        svc.sendNowPlaying(state)
                    }
                }

                if (state.isPlaying) {
                    // Back near the start after a longer listen: count it as a new play.
                    if (state.contentPositionMs in 1L..4000L && svc.lastTickPositionMs > 20000L && svc.listenedMs > 15000L) {
                        svc.listenedMs = 0L
                        svc.listenStartedAtSec = System.currentTimeMillis() / 1000
                        svc.scrobbleSent = false
                        svc.scrobbleAttempts = 0
                        svc.sendNowPlaying(state)
                    }
                    svc.lastTickPositionMs = state.contentPositionMs
                    // Each tick adds one second of listening, so seeking does not add listened
                    // time.
                    svc.listenedMs += 1000L

                    if (!svc.scrobbleSent) {
                        // Duration of 0 or less falls back to 180 s; thresholdPercent outside 25
                        // to 90 falls back to 50.
                        val dur = if (state.durationMs > 0) state.durationMs else 180000L
                        val pct = if (svc.scrobbleSettings.thresholdPercent in 25..90) svc.scrobbleSettings.thresholdPercent else 50
                        val th = (dur * pct / 100).coerceAtMost(240000L)
                        // Example: 600 s at 50% gives 300 s, capped to 240 s; 40 s at 50% gives 20
                        // s, raised to 30 s.
                        val threshold = th.coerceAtLeast(30000L)

                        if (svc.listenedMs >= threshold) {
                            // Set before launching so the next tick does not submit the same
                            // listen twice.
                            svc.scrobbleSent = true
                            svc.serviceScope.launch(Dispatchers.IO) {
                                ScrobbleSubmitter(
                                    svc, artist, title, playedTrack).run()
                            }
                        }
                    }
                }
                lastWasPlaying = state.isPlaying
            }
            delay(1000L)
        }
    }
}
