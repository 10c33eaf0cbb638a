/*
 * Draws the top of a playlist screen as a lazy-list item: the title, a count-and-source line, a
 * shuffle button and an animated play button, then a row with a chip that opens a dropdown next to
 * a track-count label and a toggle. All mutable UI state (menu open, description, cover, track
 * toggle) is owned by the caller and passed in as MutableState, so this item only reads and flips
 * it. Both playback buttons map tracks through TrackMapper.fromVideo and hand them to the playback
 * controller from index 0, with the playlist title as the label.
 */
package app.playlist

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.common.isYouTubeMusicPlaylist
import app.importer.SavedPlaylist
import app.playback2.PlaybackController
import app.playback2.TrackMapper
import com.garvinor.app.data.generate.GeneratedTrack
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * An extension on LazyItemScope, so it can only be called inside a lazy list item; tracks is what
 * the main play button plays, while shuffle draws from playlist.tracks instead.
 */
@Composable
private fun LazyItemScope.PlaylistHeaderItem(
    playlist: SavedPlaylist,
    haptic: HapticFeedback,
    playbackController: PlaybackController,
    tracks: List<GeneratedTrack>,
    isEditable: Boolean,
    menuExpanded: MutableState<Boolean>,
    descriptionState: MutableState<String>,
    coverState: MutableState<String?>,
    tracksState: MutableState<Boolean>
) {
    // The top padding adds the live status-bar inset to a fixed 150dp, so on a device with a 24dp
    // bar the title starts 174dp down.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = WindowInsets.statusBars.asPaddingValues().calculateTopPadding() + 150.dp)
            .padding(horizontal = 4.dp)
    ) {
        Text(
            text = playlist.title,
            color = MaterialTheme.colorScheme.onBackground,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.headlineLarge
        )
        Spacer(modifier = Modifier.height(8.dp))
        // YouTube Music playlists name their source instead of a date; local ones show their
        // stored track count and creation date.
        val countLabel = if (isYouTubeMusicPlaylist(playlist)) {
            // Falls back to the stored list size when remoteTrackCount is null, so a playlist with
            // 40 stored tracks and no remote count reads "40 songs • YouTube Music".
            val n = playlist.remoteTrackCount ?: playlist.tracks.size
            "$n songs • YouTube Music"
        } else {
            val n = playlist.tracks.size
            // A new formatter is built on each recomposition with the device locale; the pattern
            // gives a short month name, an unpadded day and a four-digit year.
            val dateStr = SimpleDateFormat("MMM d, yyyy", Locale.getDefault())
                .format(Date(playlist.createdAtMillis))
            "$n songs • $dateStr"
        }
        Text(
            text = countLabel,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.bodyMedium
        )
        Spacer(modifier = Modifier.height(18.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Shuffles playlist.tracks, not the tracks parameter, so each tap makes a fresh random
            // order and playback starts at its first item.
            FilledTonalIconButton(
                onClick = {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    playbackController.playTracks(
                        playlist.tracks.shuffled().map { TrackMapper.fromVideo(it) },
                        0,
                        playlist.title
                    )
                },
                modifier = Modifier.size(50.dp),
                shape = CircleShape
            ) {
                ShuffleIcon()
            }
            // Remembered so the same instance survives recomposition and is shared with the Button
            // below, whose press events drive pressed and therefore the scale.
            val interactionSource = remember { MutableInteractionSource() }
            val pressed by interactionSource.collectIsPressedAsState()
            // Shrinks the play button slightly while it is pressed
            val scale = animateFloatAsState(
                targetValue = if (pressed) 0.92f else 1f,
                animationSpec = spring(dampingRatio = 0.5f, stiffness = 1500f),
                label = "heroPlayScale"
            )
            // Plays the tracks parameter in its given order from index 0, unlike the shuffle
            // button.
            Button(
                onClick = {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    playbackController.playTracks(tracks.map { TrackMapper.fromVideo(it) }, 0, playlist.title)
                },
                modifier = Modifier
                    .height(50.dp)
                    .padding(horizontal = 4.dp)
                    .graphicsLayer {
                        // The scale is read inside the graphicsLayer block, so each animation
                        // frame updates the layer without recomposing the button; the damping
                        // ratio of 0.5 lets it overshoot a little on release.
                        scaleX = scale.value
                        scaleY = scale.value
                    },
                shape = CircleShape,
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    contentColor = MaterialTheme.colorScheme.onPrimary
                ),
                elevation = ButtonDefaults.buttonElevation(defaultElevation = 4.dp, pressedElevation = 8.dp),
                interactionSource = interactionSource
            ) {
                HeroPlayButtonContent(isEditable)
            }
        }
        Spacer(modifier = Modifier.height(18.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box {
                // Tapping the chip only sets menuExpanded to true; the menu's dismiss callback
                // sets it back to false.
                Surface(
                    onClick = {
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        menuExpanded.value = true
                    },
                    shape = CircleShape,
                    color = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.65f),
                    contentColor = MaterialTheme.colorScheme.onPrimaryContainer,
                    tonalElevation = 2.dp
                ) {
                    HeaderChipContent(descriptionState, coverState)
                }
                DropdownMenu(
                    expanded = menuExpanded.value,
                    onDismissRequest = { menuExpanded.value = false },
                    modifier = Modifier.widthIn(min = 210.dp),
                    shape = RoundedCornerShape(20),
                    containerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
                    tonalElevation = 6.dp,
                    shadowElevation = 10.dp
                ) {
                    // Gets the same description, cover and menu state objects as the chip, so both
                    // work on one shared set of values.
                    HeaderMenuItems(descriptionState, coverState, haptic, menuExpanded)
                }
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Unlike the count line above, this label prefers remoteTrackCount for every
                // playlist, not only YouTube Music ones.
                val totalTrackCount = playlist.remoteTrackCount ?: playlist.tracks.size
                Text(
                    text = "$totalTrackCount tracks",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.labelMedium
                )
                // Inverts tracksState on each tap; the icon below is given the same state object.
                IconButton(
                    onClick = {
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        tracksState.value = !tracksState.value
                    },
                    modifier = Modifier.size(36.dp)
                ) {
                    TracksToggleIcon(tracksState)
                }
            }
        }
        Spacer(modifier = Modifier.height(6.dp))
    }
}
