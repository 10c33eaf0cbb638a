/*
 * Lays out one player row: an artwork thumbnail, the track title and artist, a round play/pause
 * button and a next-track button, with the track menu section stacked underneath. Both buttons get
 * their inner content from PlayerControlsLambda kinds 0 and 1 over the same chrome state. This
 * way, buffering, playing and queue size drive the icons and also the next button's enabled flag.
 * Clicks go straight to the onClick and onNextClick callbacks held by the instance, and the row
 * keeps no state of its own.
 */
package app.player.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garvinor.app.playback.PlayableTrack
import app.playback2.PlaybackChromeState
import app.actions.TrackMenuState

internal class TrackRowContent2(
    private val hasBackground: Boolean,
    private val trackMenu: TrackMenuState,
    private val onClick: () -> Unit,
    private val uiState: PlaybackChromeState,
    private val onNextClick: () -> Unit,
    private val track: PlayableTrack,
) : Function2<Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    private val content: @Composable () -> Unit = {
        val rowModifier = if (hasBackground) {
            // With a background, the whole column (menu included) is padded clear of the bottom
            // and side safe-drawing insets, such as the navigation bar and display cutouts.
            // Otherwise no inset padding is applied.
            Modifier.windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Bottom + WindowInsetsSides.Horizontal))
        } else {
            Modifier
        }

        Column(modifier = rowModifier) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(fraction = 1.0f)
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Artwork thumbnail
                Box(modifier = Modifier.size(56.dp), contentAlignment = Alignment.Center) {
                    // The artwork surface fills the 56 dp box and is clipped to 18 dp rounded
                    // corners by its shape.
                    Surface(
                        modifier = Modifier.fillMaxSize(),
                        shape = RoundedCornerShape(18.dp),
                        color = MaterialTheme.colorScheme.surfaceContainerLow,
                        tonalElevation = 2.dp,
                        content = TrackArtworkLambda(1, track) as @Composable () -> Unit,
                    )
                }
                // Track info
                Column(
                    modifier = Modifier
                        .weight(1.0f)
                        .padding(horizontal = 14.dp),
                ) {
                    // Weight 1 gives this column all the width left after the fixed 56, 48 and 44
                    // dp elements and their paddings. Single-line ellipsis keeps a long title or
                    // artist from pushing the buttons off the row.
                    Text(
                        text = track.title,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    Text(
                        text = track.artist,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                // Play/pause button
                Surface(
                    onClick = onClick,
                    modifier = Modifier.size(48.dp),
                    shape = CircleShape,
                    color = MaterialTheme.colorScheme.primary,
                    contentColor = MaterialTheme.colorScheme.onPrimary,
                    content = PlayerControlsLambda(uiState, 0) as @Composable () -> Unit,
                )
                // Next Track button — always visible, disabled unless more than one track is queued
                val hasNext = uiState.queueSize > 1
                // The button is disabled when queueSize is 1 or 0, so onNextClick only fires when
                // another queued track exists. Padding is applied before clip and background,
                // which leaves an 8 dp gap outside the circle.
                IconButton(
                    onClick = onNextClick,
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .size(44.dp)
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.secondaryContainer),
                    enabled = hasNext,
                    content = PlayerControlsLambda(uiState, 1) as @Composable () -> Unit,
                )
            }
            // The menu section sits below the row inside the inset-padded column, so it shares the
            // same bottom and side padding.
            TrackMenuSection(trackMenu)
        }
    }

    // The composable content compiles to a (Composer, Int) function, so it can be driven directly.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        (content as Function2<Composer, Int, Unit>).invoke(composer, changed)
    }
}
