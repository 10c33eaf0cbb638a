/*
 * For kind 0, lays out a now-playing row: artwork, a title and artist column, a pulsing pill while
 * playing, an optional label chip and, last, the click action. Kind 1 provides its d1_2 value
 * through s0_2.q and invokes b_2 with the other three slots. Each branch casts the shared untyped
 * slots back to what its constructor stored.
 */
package app.home

import G0.d1_2
import G0.s0_2
import L.b_2
import L.i_2
import L6.D_2
import U0.l_2
import android.support.v4.media.a_2
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.artwork.TrackArtwork
import app.components.LabelContent
import com.garvinor.app.data.repository.HomeTrack
import app.theme.AppShapes
import u.C_2

/** Now-playing row (artwork, title and artist, a pulse while playing, an optional label, an action), or a composition-local wrapper. */
class NowPlayingContent private constructor(val kind: Int, val track: Any, val tint: Long, val playing: Boolean, val subtitle: Any?, val onClick: Any) {
    constructor(track: HomeTrack, playing: Boolean, subtitle: String?, onClick: () -> Unit, tint: Long) : this(0, track, tint, playing, subtitle, onClick)

    /**
     * The Modifier goes into the subtitle slot and the i_2 handle into onClick, so a kind 1 object
     * must never be read as a track row.
     */
    constructor(value: d1_2, tint: Long, playing: Boolean, modifier: Modifier, handle: i_2) : this(1, value, tint, playing, modifier, handle)

    @Suppress("UNCHECKED_CAST")
    @Composable
    fun ContentBody() {
        when (kind) {
            0 -> {
                val nowPlaying = track as HomeTrack
                // At least 64 dp tall, so the 52 dp artwork plus 6 dp of vertical padding on each
                // side fits exactly.
                Row(
                    Modifier.fillMaxWidth().heightIn(min = 64.dp).padding(horizontal = 8.dp, vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Which of the two extra arguments is passed depends only on playing.
                    TrackArtwork(
                        nowPlaying.title,
                        nowPlaying.artist,
                        nowPlaying.artworkUrl,
                        if (playing) a_2.e0() else D_2.v(),
                        Modifier.size(52.dp).clip(AppShapes.artwork).background(MaterialTheme.colorScheme.surfaceContainerLow)
                    )
                    Spacer(Modifier.width(14.dp))
                    // Weight 1 gives the text column all the width left after the fixed items, so
                    // long titles ellipsize instead of pushing the pill and action off the row.
                    Column(Modifier.weight(1f)) {
                        Text(nowPlaying.title, fontWeight = FontWeight.z, overflow = TextOverflow.Ellipsis, maxLines = 1, style = MaterialTheme.typography.titleMedium)
                        Spacer(Modifier.height(2.dp))
                        // tint is read as Compose's packed Color value, not as an ARGB int, so an
                        // ARGB number passed here gives a different colour.
                        Text(nowPlaying.artist, color = Color(tint.toULong()), overflow = TextOverflow.Ellipsis, maxLines = 1, style = MaterialTheme.typography.bodyMedium)
                    }
                    Spacer(Modifier.width(8.dp))
                    // The transition exists only while playing; when playing turns false it leaves
                    // composition and the pill is removed.
                    if (playing) {
                        // Scales from 1 to 1.06 in 1200 ms and back again, so one full pulse takes
                        // 2400 ms.
                        val pulseScale = rememberInfiniteTransition("nowPlayingPulse").animateFloat(
                            1f,
                            1.06f,
                            infiniteRepeatable(tween(1200, easing = C_2.c), RepeatMode.Reverse),
                            "pulseScale"
                        )
                        // The scale is read inside the layer block, so each frame updates the
                        // layer rather than recomposing the row; remember keyed on the State keeps
                        // one action per transition. The cast works because both are one-argument
                        // functions on the JVM.
                        Surface(
                            Modifier.graphicsLayer(remember(pulseScale) { GraphicsLayerAction(pulseScale, 0) } as GraphicsLayerScope.() -> Unit),
                            shape = AppShapes.pill,
                            color = MaterialTheme.colorScheme.primary,
                            tonalElevation = 4.dp,
                            shadowElevation = 2.dp,
                            content = NowPlayingLambdas.pulseContent
                        )
                    }
                    // Only null hides the chip; any other subtitle string is shown.
                    val label = subtitle as String?
                    if (label != null) {
                        Surface(shape = AppShapes.pill, color = MaterialTheme.colorScheme.surfaceContainerHighest) {
                            LabelContent(label, 6).invoke(currentComposer, 0)
                        }
                    }
                    // onClick is cast back and handed over last, after the optional chip.
                    l_2.f(onClick as () -> Unit)
                }
            }
            else -> CompositionLocalProvider(s0_2.q provides (track as d1_2)) {
                b_2(tint, playing, subtitle as Modifier, onClick as i_2).invoke(currentComposer, 0)
            }
        }
    }
}
