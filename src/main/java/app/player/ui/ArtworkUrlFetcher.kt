package app.player.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.garvinor.app.playback.PlayableTrack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ArtworkUrlFetcher(
    private val track: PlayableTrack,
    private val appContext: Context,
    private val dominantTarget: MutableState<Color?>,
    private val vibrantTarget: MutableState<Color?>,
    private val mutedTarget: MutableState<Color?>
) {
    suspend fun invokeSuspend() {
        // A null or blank artwork URL skips loading entirely, leaving the colors as they were.
        val url = track.artworkUrl?.takeIf { it.isNotBlank() } ?: return
        // Image loading and palette generation run on the IO dispatcher rather than the caller's
        // thread.
        withContext(Dispatchers.IO) {
            val loader = ArtworkPaletteLoader(
                appContext = appContext,
                artworkUrl = url,
                dominantTarget = dominantTarget,
                vibrantTarget = vibrantTarget,
                mutedTarget = mutedTarget
            )
            loader.invokeSuspend()
        }
    }
}
