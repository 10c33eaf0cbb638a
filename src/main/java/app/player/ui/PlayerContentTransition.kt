/*
 * Decides what the lyrics area shows for each content state, and lets an animated content host
 * call it as a plain four-argument function. Loading shows a spinner with text. An error shows the
 * non-instrumental message with a retry callback. A successful result falls through instrumental,
 * synced and plain text, and finally the same message. Reading positionSource.longValue while
 * composing makes the synced view recompose as the playback position state changes.
 */
package app.player.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LongState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.lyrics.LyricsMessage
import app.lyrics.PlainLyrics
import app.lyrics.SyncedLyrics
import app.playback2.PlaybackController
import app.playback2.MusicPlayerState
import app.prefs.AudioQuality
import app.widgets.LoadingSpinner

internal class PlayerContentTransition(
    private val onRetry: () -> Unit,
    private val playerState: MusicPlayerState,
    private val player: PlaybackController,
    private val lyricsSettings: AudioQuality,
    private val autoScroll: Boolean,
    private val positionSource: LongState,
) : Function4<Any?, Any?, Any?, Int, Any?> {
    private val content: @Composable AnimatedContentScope.(ContentState) -> Unit = { ts ->
        if (ts is LoadingState) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    LoadingSpinner(color = MaterialTheme.colorScheme.primary, size = 42.dp, strokeWidth = 3.5.dp)
                    Text("Finding lyrics…", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyLarge)
                }
            }
        } else if (ts is ErrorState) {
            LyricsMessage(false, onRetry)
        } else if (ts is LyricsSuccess) {
            // Order matters here. The instrumental flag wins even when lines or plain text exist.
            // Synced lines win over plain text only when the list is non-empty, so a synced result
            // with no lines falls back to plain text.
            if (ts.isInstrumental) {
                LyricsMessage(true, onRetry)
            } else if (ts.isSynced && !ts.lines.isEmpty()) {
                // seekTo is passed as a reference bound to this controller instance.
                SyncedLyrics(ts.lines, positionSource.longValue, playerState.isPlaying, player::seekTo, lyricsSettings, autoScroll, Modifier.fillMaxSize())
            } else {
                val plain = ts.plainLyrics
                // Null, empty or whitespace-only plain text gives the same retry message as an
                // error.
                if (plain != null && !plain.isBlank()) {
                    PlainLyrics(plain, Modifier.fillMaxSize())
                } else {
                    LyricsMessage(false, onRetry)
                }
            }
        } else if (ts is LoadingState) {
            // Loading is shown by the spinner branch above; this empty box keeps the layout size
            // steady and is not reached for a loading state.
            Box(modifier = Modifier.fillMaxSize())
        }
    }

    // The composable content compiles to a (scope, target, Composer, Int) function, so it can be driven directly.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(transition: Any?, target: Any?, composer: Any?, changed: Int): Any? {
        (content as Function4<Any?, Any?, Any?, Int, Any?>).invoke(transition, target, composer, changed)
        return Unit
    }
}
