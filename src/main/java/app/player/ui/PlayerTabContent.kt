/*
 * Draws the full-screen player as layers stacked in a BoxWithConstraints, with later children
 * painting over earlier ones: a blurred, enlarged artwork backdrop, three palette-tinted radial
 * glows, two darkening gradients, and then a column of controls. That column holds a header whose
 * button, icons and titles depend on the current tab, then the tab page, then an error banner when
 * the player reports one. Gradient centres and radii are computed from the container's pixel
 * constraints, so the lighting scales with the screen size. Most parameters pass unchanged to
 * PlayerTabPage, and a tab change cross-fades the page through AnimatedContent.
 */
package app.player.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garvinor.app.playback.PlayableTrack
import kotlin.math.max
import app.playback2.MusicPlayerState
import playback.PlaybackController

/**
 * The same 300 ms spec drives both the fade-in and the fade-out, so the outgoing and incoming
 * pages overlap for the whole transition instead of playing one after the other.
 */
private val smoothTabTransition = tween<Float>(durationMillis = 300, easing = FastOutSlowInEasing)

/**
 * The BoxWithConstraintsScope receiver supplies the constraints used for the gradient geometry
 * below. The three colour holders are read through .value and cast to Color, so each must hold a
 * Color or the cast throws.
 */
@Composable
internal fun BoxWithConstraintsScope.PlayerTabContent(
    track: PlayableTrack,
    dominantColor: U.T0_2,
    accentColor: U.T0_2,
    secondaryColor: U.T0_2,
    tab: PlayerTab,
    viewModel: MusicPlayerState,
    dragOffset: U.Z_2,
    offset: Dp,
    onTabChanged: (PlayerTab) -> Unit,
    onAction: () -> Unit,
    playbackState: U.d0_2,
    showOptions: U.Z_2,
    playerController: PlaybackController,
    scope: PlayerScope,
    lyricsLoader: m7.f0_2,
    imageLoader: j5.o_2,
    isCompact: Boolean,
    onLyricsClick: () -> Unit,
    accentState: U.T0_2,
    onQueueClick: () -> Unit,
    lyrics: j7.G_2,
    progressState: U.d0_2,
    onTrackSelected: U.Z_2,
    scrollState: U.f0_2,
    offsetSource: U.f0_2,
    onPrevious: U.Z_2,
    onNext: U.Z_2,
    contentPadding: U.e0_2,
    onVolumeChange: (Float) -> Unit,
    showLyrics: Boolean,
    onShare: () -> Unit,
) {
    // Blurred artwork backdrop
    AlbumArtImage(
        track,
        Modifier
            .fillMaxSize()
            .graphicsLayer {
                // Scaling by 1.2 about the layer's centre crops 10% off each side of the blurred
                // artwork. On a 400 px wide box the image is drawn 480 px wide and 40 px is lost
                // on the left and on the right.
                scaleX = 1.2f
                scaleY = 1.2f
            }
            .blur(36.dp),
        0.dp,
        200,
    )

    // Colour glows taken from the artwork palette
    Box(
        Modifier
            .fillMaxSize()
            .background(
                Brush.radialGradient(
                    0f to (dominantColor.value as Color).copy(alpha = 0.58f),
                    0.45f to (dominantColor.value as Color).copy(alpha = 0.22f),
                    1f to Color.Transparent,
                    center = Offset(constraints.maxWidth * 0.25f, constraints.maxHeight * 0.2f),
                    radius = max(constraints.maxWidth, constraints.maxHeight) * 0.85f,
                )
            )
    )
    // Each glow fades to transparent at its radius, and the radius is a fraction of the longer
    // side. On a 1080x2400 px box the dominant glow above centres at (270, 480) with radius 2040,
    // and this accent glow centres at (950.4, 1560) with radius 1872.
    Box(
        Modifier
            .fillMaxSize()
            .background(
                Brush.radialGradient(
                    0f to (accentColor.value as Color).copy(alpha = 0.52f),
                    0.5f to (accentColor.value as Color).copy(alpha = 0.2f),
                    1f to Color.Transparent,
                    center = Offset(constraints.maxWidth * 0.88f, constraints.maxHeight * 0.65f),
                    radius = max(constraints.maxWidth, constraints.maxHeight) * 0.78f,
                )
            )
    )
    // The secondary glow sits low on the left and is the faintest, falling from 0.42 to 0.14 alpha
    // by 55% of its radius.
    Box(
        Modifier
            .fillMaxSize()
            .background(
                Brush.radialGradient(
                    0f to (secondaryColor.value as Color).copy(alpha = 0.42f),
                    0.55f to (secondaryColor.value as Color).copy(alpha = 0.14f),
                    1f to Color.Transparent,
                    center = Offset(constraints.maxWidth * 0.15f, constraints.maxHeight * 0.82f),
                    radius = max(constraints.maxWidth, constraints.maxHeight) * 0.7f,
                )
            )
    )

    // Dark vignette
    Box(
        Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    0f to Color.Black.copy(alpha = 0.35f),
                    0.28f to Color.Black.copy(alpha = 0.15f),
                    0.65f to Color.Black.copy(alpha = 0.4f),
                    1f to Color.Black.copy(alpha = 0.72f),
                )
            )
    )
    // This radial vignette stays fully clear out to 65% of its radius and then darkens the rim to
    // 30% black. On 1080x2400 px the radius is 1920, so it is clear within 1248 px of (540, 960),
    // a point slightly above the middle.
    Box(
        Modifier
            .fillMaxSize()
            .background(
                Brush.radialGradient(
                    0f to Color.Transparent,
                    0.65f to Color.Transparent,
                    1f to Color.Black.copy(alpha = 0.3f),
                    center = Offset(constraints.maxWidth * 0.5f, constraints.maxHeight * 0.4f),
                    radius = max(constraints.maxWidth, constraints.maxHeight) * 0.8f,
                )
            )
    )

    // Only this column takes the safe-drawing insets, so the header and banner avoid the system
    // bars and cutouts while the background layers above still fill the screen edge to edge.
    Column(
        Modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.safeDrawing)
    ) {
        // The final argument to playerHeaderGestures is true whenever a tab other than NOW_PLAYING
        // is showing.
        Box(
            Modifier
                .fillMaxWidth()
                .height(52.dp)
                .padding(horizontal = 20.dp)
                .playerHeaderGestures(
                    track,
                    tab,
                    dragOffset,
                    offset,
                    onTabChanged,
                    onAction,
                    playbackState,
                    tab != PlayerTab.NOW_PLAYING,
                )
        ) {
            // This leading button has two roles: on any secondary tab it returns to NOW_PLAYING,
            // and on NOW_PLAYING it calls onAction.
            IconButton(
                onClick = {
                    if (tab != PlayerTab.NOW_PLAYING) onTabChanged(PlayerTab.NOW_PLAYING) else onAction()
                },
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .size(44.dp)
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.surfaceContainerLow.copy(alpha = 0.4f)),
            ) {
                // The icon follows the same split as the click handler, so the glyph always
                // matches what a tap will do.
                Icon(
                    imageVector = if (tab == PlayerTab.NOW_PLAYING) {
                        Icons.Rounded.KeyboardArrowDown
                    } else {
                        // The AutoMirrored variant flips direction under right-to-left layouts.
                        Icons.AutoMirrored.Rounded.ArrowBack
                    },
                    contentDescription = null,
                )
            }

            // The 96 dp side padding keeps the centred titles clear of the two 44 dp buttons,
            // which sit inside the header's 20 dp padding.
            Column(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(horizontal = 96.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The else branch catches every tab that is neither NOW_PLAYING nor LYRICS, so any
                // newly added tab is labelled as the queue until it gets its own case.
                Text(
                    text = when (tab) {
                        PlayerTab.NOW_PLAYING -> "NOW PLAYING"
                        PlayerTab.LYRICS -> "LYRICS"
                        else -> "PLAYING QUEUE"
                    },
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 0.9.sp,
                    style = MaterialTheme.typography.labelMedium,
                )
                // On the lyrics tab the subtitle names the current track and artist; on every
                // other tab it shows the playback context.
                Text(
                    text = if (tab == PlayerTab.LYRICS) {
                        "${track.title} \u2022 ${track.artist}"
                    } else {
                        // The fixed fallback label is used whenever the context title is empty or
                        // only whitespace.
                        viewModel.contextTitle.takeUnless { it.isBlank() } ?: "Tunefield"
                    },
                    color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.92f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            // The options button only sets the flag to true; nothing in this function sets it back
            // to false.
            IconButton(
                onClick = { showOptions.value = true },
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .size(44.dp)
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.surfaceContainerLow.copy(alpha = 0.4f)),
            ) {
                Icon(Icons.Rounded.MoreVert, contentDescription = null)
            }
        }

        // Adds a small fixed gap between the header and the tab page.
        Spacer(Modifier.height(6.dp))

        // Weight 1f gives the page all the height left after the header, the spacer and the error
        // banner, so the page shrinks when the banner appears. The page is built from targetTab
        // rather than tab, so during a fade the outgoing page keeps drawing its own tab.
        AnimatedContent(
            targetState = tab,
            modifier = Modifier.weight(1f),
            transitionSpec = { fadeIn(smoothTabTransition) togetherWith fadeOut(smoothTabTransition) },
            label = "playerTabContent",
        ) { targetTab ->
            PlayerTabPage(
                targetTab,
                viewModel,
                playerController,
                scope,
                lyricsLoader,
                imageLoader,
                isCompact,
                onLyricsClick,
                accentState,
                track,
                dominantColor,
                accentColor,
                offset,
                onQueueClick,
                lyrics,
                progressState,
                onTrackSelected,
                scrollState,
                offsetSource,
                onPrevious,
                onNext,
                contentPadding,
                onVolumeChange,
                showLyrics,
                onShare,
                onTabChanged,
            )
        }

        // Playback error banner with a retry action
        val errorMessage = viewModel.errorMessage
        // The error message is copied into a local first so the null check smart-casts it to
        // non-null for the Text below.
        if (errorMessage != null) {
            // The whole banner is clickable, and it calls the same retry as the button inside it,
            // so a tap anywhere on the banner retries.
            Surface(
                onClick = playerController::retry,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 12.dp),
                shape = RoundedCornerShape(20.dp),
                color = MaterialTheme.colorScheme.errorContainer,
                contentColor = MaterialTheme.colorScheme.onErrorContainer,
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Weight 1f lets the message take all the width left over and wrap onto more
                    // lines, while the Retry button keeps its natural size.
                    Text(text = errorMessage, modifier = Modifier.weight(1f))
                    TextButton(onClick = playerController::retry) {
                        Text("Retry")
                    }
                }
            }
        }
    }
}
