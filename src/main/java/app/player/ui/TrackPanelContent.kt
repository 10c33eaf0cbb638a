/*
 * Draws the body of the player panel for the tab it is given: a main playback view, an actions tab
 * or a lyrics tab. The class keeps every state holder, flow and callback as a read-only property,
 * and invoke only reads them and passes them on to child composables such as TrackArtwork,
 * ActionsTab and LyricsTab. In the main view, a weighted artwork area takes the free height. Below
 * it, a block draws the title, tappable artist names, like and lyrics buttons, the progress bar
 * and the playback controls, and the secondary controls come last. Both round buttons shrink on a
 * spring while pressed and spring back on release.
 */
package app.player.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.playback2.MusicPlayerState
import app.playback2.PlaybackController
import app.playlist2.ArtistSplitter
import app.prefs.AudioQuality
import app.ui.compose.ActionsTab
import com.garvinor.app.playback.PlayableTrack
import kotlinx.coroutines.CoroutineScope

/**
 * Nothing here is mutable, so new values reach the screen through the State objects and flows held
 * here or through a new instance.
 */
class TrackPanelContent(
    val playerState: MusicPlayerState,
    val playerController: PlaybackController,
    val trackMenuState: TrackMenuState,
    val positionFlow: m7.f0_2,
    val audioSettings: AudioQuality,
    val showVideo: Boolean,
    val onVideoToggle: () -> Unit,
    val dragOffset: State<Float>,
    val track: PlayableTrack,
    val tabSwitchProgress: State<Float>,
    val panelProgress: State<Float>,
    val progress: Float,
    val onTap: () -> Unit,
    val scope: CoroutineScope,
    val listState: U.d0_2,
    val showLyrics: U.Z_2,
    val settledState: U.f0_2,
    val labelState: U.f0_2,
    val likedState: U.Z_2,
    val lyricsVisible: U.Z_2,
    val listener: U.e0_2,
    val onArtistClick: (String) -> Unit,
    val isLiked: Boolean,
    val onLikeClick: () -> Unit,
    val onLyricsClick: (Boolean) -> Unit,
) {

    /**
     * The opt-in is needed because FlowRow, used for the artist names, belongs to the experimental
     * layout API.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        tab: PlayerTab,
    ) {
        // Tabs are matched by ordinal, not by constant, so reordering PlayerTab's entries changes
        // which content each tab shows. Ordinals 0, 1 and 2 are handled, and any other ordinal
        // draws nothing.
        when (tab.ordinal) {
            0 -> {
                // The bottom padding is added after the horizontal padding, so the column is inset
                // by 20dp on each side and 18dp at the bottom.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 20.dp)
                        .padding(bottom = 18.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Artwork area, its content anchored slightly above the centre
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        contentAlignment = BiasAlignment(0f, -0.55f),
                    ) {
                        // The enclosing box has weight 1, so the artwork gets whatever height is
                        // left after the spacers, the info block and the secondary controls are
                        // measured. All sixteen arguments are positional, so their order must
                        // match TrackArtwork's parameter list.
                        TrackArtwork(
                            playerState,
                            dragOffset,
                            track,
                            tabSwitchProgress,
                            panelProgress,
                            progress,
                            playerController,
                            onTap,
                            scope,
                            listState,
                            showLyrics,
                            settledState,
                            labelState,
                            likedState,
                            lyricsVisible,
                            listener,
                        )
                    }
                    Spacer(modifier = Modifier.height(6.dp))
                    // Offscreen compositing draws the title, buttons, progress bar and controls
                    // into a buffer of their own first, then puts that buffer on screen as a
                    // single layer.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen },
                    ) {
                        // The text column takes weight 1, so the two 46dp buttons keep their size
                        // and the title and artists get the rest of the width.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 4.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Column(modifier = Modifier.weight(1f)) {
                                // With a single line allowed, a title that is too long scrolls
                                // sideways through basicMarquee instead of wrapping.
                                Text(
                                    text = track.title,
                                    modifier = Modifier.basicMarquee(),
                                    color = MaterialTheme.colorScheme.onSurface,
                                    maxLines = 1,
                                    style = MaterialTheme.typography.headlineSmall.copy(
                                        fontWeight = FontWeight.SemiBold,
                                        letterSpacing = (-0.35).sp,
                                    ),
                                )
                                Spacer(modifier = Modifier.height(4.dp))
                                // Keying remember on track.artist means the string is split again
                                // only when the artist changes, not on every recomposition.
                                val artists = remember(track.artist) { ArtistSplitter.split(track.artist) }
                                // Names that do not fit on one line wrap onto further rows, 2dp
                                // apart, with no horizontal gap between names.
                                FlowRow(
                                    horizontalArrangement = Arrangement.spacedBy(0.dp),
                                    verticalArrangement = Arrangement.spacedBy(2.dp),
                                ) {
                                    // Each split name is its own clickable text, so a tap passes
                                    // only that name to onArtistClick, not the whole artist
                                    // string.
                                    artists.forEach { artist ->
                                        Text(
                                            text = artist,
                                            modifier = Modifier.clickable { onArtistClick(artist) },
                                        )
                                    }
                                }
                            }
                            Spacer(modifier = Modifier.width(12.dp))
                            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                // Each button has its own interaction source, so pressing one
                                // scales only that button.
                                val likeInteraction = remember { MutableInteractionSource() }
                                // While pressed the target is 0.78, and on release it is 1. A
                                // damping ratio of 0.5 lets the spring overshoot a little before
                                // it settles.
                                val likeScale by animateFloatAsState(
                                    targetValue = if (likeInteraction.collectIsPressedAsState().value) 0.78f else 1f,
                                    animationSpec = spring(dampingRatio = 0.5f, stiffness = 400f),
                                    label = "likeScale",
                                )
                                // Liked tracks get a 65% primary container and unliked ones a 40%
                                // highest surface container, so the button's fill shows the like
                                // state next to the icon change below.
                                val likeContainerColor = if (isLiked) {
                                    MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.65f)
                                } else {
                                    MaterialTheme.colorScheme.surfaceContainerHighest.copy(alpha = 0.4f)
                                }
                                val likeContentColor = if (isLiked) {
                                    MaterialTheme.colorScheme.onPrimaryContainer
                                } else {
                                    MaterialTheme.colorScheme.onSurfaceVariant
                                }
                                // Scaling happens in the graphics layer, so the button looks
                                // smaller while its layout slot stays 46dp and the title column
                                // and lyrics button do not move.
                                Surface(
                                    onClick = onLikeClick,
                                    modifier = Modifier
                                        .size(46.dp)
                                        .graphicsLayer {
                                            scaleX = likeScale
                                            scaleY = likeScale
                                        },
                                    shape = CircleShape,
                                    color = likeContainerColor,
                                    contentColor = likeContentColor,
                                    tonalElevation = 0.dp,
                                    shadowElevation = 0.dp,
                                    interactionSource = likeInteraction,
                                ) {
                                    Box(contentAlignment = Alignment.Center) {
                                        Icon(
                                            imageVector = if (isLiked) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                                            contentDescription = null,
                                        )
                                    }
                                }

                                // The lyrics button shrinks to 0.82, a little less than the like
                                // button's 0.78, with the same spring.
                                val lyricsInteraction = remember { MutableInteractionSource() }
                                val lyricsScale by animateFloatAsState(
                                    targetValue = if (lyricsInteraction.collectIsPressedAsState().value) 0.82f else 1f,
                                    animationSpec = spring(dampingRatio = 0.5f, stiffness = 400f),
                                    label = "lyricsScale",
                                )
                                // Unlike the like button, its colours do not depend on any state.
                                Surface(
                                    color = MaterialTheme.colorScheme.surfaceContainerHighest.copy(alpha = 0.4f),
                                    contentColor = MaterialTheme.colorScheme.primary,
                                    modifier = Modifier
                                        .size(46.dp)
                                        .graphicsLayer {
                                            scaleX = lyricsScale
                                            scaleY = lyricsScale
                                        },
                                    onClick = { onLyricsClick(true) },
                                    shape = CircleShape,
                                    tonalElevation = 0.dp,
                                    shadowElevation = 0.dp,
                                    interactionSource = lyricsInteraction,
                                ) {
                                    Box(contentAlignment = Alignment.Center) {
                                        Icon(
                                            imageVector = Icons.AutoMirrored.Filled.List,
                                            contentDescription = null,
                                        )
                                    }
                                }
                            }
                        }
                        Spacer(modifier = Modifier.height(14.dp))
                        // seekTo is passed as a function reference, so the bar calls the
                        // controller's seekTo directly.
                        PlaybackProgressBar(
                            positionFlow,
                            playerState.isPlaying,
                            // Without a video id the track is keyed by "artist|title"
                            track.videoId ?: (track.artist + "|" + track.title),
                            showVideo,
                            playerController::seekTo,
                            false,
                        )
                        Spacer(modifier = Modifier.height(14.dp))
                        // The main controls sit inside the offscreen-composited block, right under
                        // the progress bar.
                        PlaybackControls(playerState, playerController, false)
                    }
                    Spacer(modifier = Modifier.height(24.dp))
                    // The secondary controls sit outside that block, 24dp lower, just above the
                    // column's 18dp bottom padding.
                    SecondaryControls(playerState, playerController, false)
                }
            }
            1 -> {
                // The actions tab fills the panel with no horizontal padding, unlike the main view
                // and the lyrics tab.
                ActionsTab(
                    playerState,
                    playerController,
                    trackMenuState,
                    positionFlow,
                    audioSettings,
                    showVideo,
                    onVideoToggle,
                    Modifier.fillMaxSize(),
                )
            }
            2 -> {
                // The lyrics tab gets the same 20dp horizontal inset as the main view, but no
                // bottom padding.
                LyricsTab(
                    playerState,
                    playerController,
                    Modifier
                        .fillMaxSize()
                        .padding(horizontal = 20.dp),
                )
            }
            else -> {}
        }
    }
}
