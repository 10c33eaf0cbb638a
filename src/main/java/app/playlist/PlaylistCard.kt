/*
 * Draws one saved playlist as a row with artwork, a title and subtitle, an optional play button
 * and an overflow menu. A tap calls performTapFeedback and then onCardClick. A long press passes
 * the playlist to the navigation handler. The caller owns expandedState and the row's
 * interactionSource. subtitleOf builds the second line from the playlist's remote or local fields.
 */
package app.playlist

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.home.ui.ContentHost
import app.platform.AppContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun ColumnScope.PlaylistCard(
    appContext: AppContext,
    navigationHandler: ContentHost,
    playlistInfo: SavedPlaylist,
    onCardClick: () -> Unit,
    onSelect: () -> Unit,
    onShareAll: () -> Unit,
    isPlaying: Boolean,
    isSelected: Boolean,
    interactionSource: MutableInteractionSource,
    expandedState: MutableState<Boolean>,
    onPlayAll: () -> Unit,
    onAddAll: () -> Unit,
    onSave: () -> Unit,
    onRemoveAll: () -> Unit,
    onMenuPlay: () -> Unit,
    onPin: () -> Unit
) {
    // The whole row is one click target. With indication = null it draws no ripple, but presses
    // still reach the caller's interactionSource. The 14dp padding comes after the clickable, so
    // it lies inside the touch area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(
                interactionSource = interactionSource,
                indication = null,
                onLongClick = { navigationHandler.open(appContext, playlistInfo) },
                onClick = { appContext.performTapFeedback(); onCardClick() },
            )
            .padding(14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Children stack in the order they are declared, so the selection overlay covers both the
        // artwork and the playing indicator.
        Box(modifier = Modifier.size(60.dp)) {
            PlaylistArtwork(playlistInfo, Modifier.fillMaxSize(), 14.dp)
            if (isPlaying) {
                PlayingIndicator(Modifier.align(Alignment.BottomEnd).padding(4.dp))
            }
            if (isSelected) {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    shape = RoundedCornerShape(14.dp),
                    color = MaterialTheme.colorScheme.scrim.copy(alpha = 0.62f),
                    content = selectedOverlayContent
                )
            }
        }
        Spacer(Modifier.width(14.dp))
        // With weight 1, the text column takes the width left over after the 60dp artwork, spacers
        // and buttons, so long text is cut with an ellipsis instead of pushing the buttons off the
        // row.
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // With fill = false, a short title keeps its own width so the pin icon sits right
                // after it. A long title is still capped at the remaining space and ends in an
                // ellipsis.
                Text(
                    playlistInfo.title,
                    modifier = Modifier.weight(1f, fill = false),
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleMedium
                )
                if (playlistInfo.isPinned) {
                    Spacer(Modifier.width(6.dp))
                    Icon(
                        pinnedIcon(),
                        "Pinned",
                        Modifier.size(16.dp),
                        tint = MaterialTheme.colorScheme.primary
                    )
                }
            }
            Spacer(Modifier.height(2.dp))
            Text(
                subtitleOf(playlistInfo),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodySmall
            )
        }
        // The play button is left out whenever the local tracks list is empty. This includes a
        // remote playlist whose tracks list is empty, even when remoteTrackCount is set.
        if (playlistInfo.tracks.isNotEmpty()) {
            // The play button shrinks slightly while pressed.
            val playInteraction = remember { MutableInteractionSource() }
            val pressed by playInteraction.collectIsPressedAsState()
            // A press animates the scale to 0.88. The damping ratio of 0.5 lets the spring
            // overshoot and bounce back on release, and stiffness 1500 keeps the motion quick.
            val playScale by animateFloatAsState(
                if (pressed) 0.88f else 1f,
                spring(dampingRatio = 0.5f, stiffness = 1500f),
                label = "playScale"
            )
            Surface(
                onClick = onPlayAll,
                modifier = Modifier
                    .size(38.dp)
                    .graphicsLayer {
                        scaleX = playScale
                        scaleY = playScale
                    },
                shape = CircleShape,
                color = MaterialTheme.colorScheme.primaryContainer,
                contentColor = MaterialTheme.colorScheme.onPrimaryContainer,
                interactionSource = playInteraction,
                content = playButtonContent
            )
            Spacer(Modifier.width(4.dp))
        }
        Box {
            IconButton(
                onClick = { expandedState.value = true },
                modifier = Modifier.size(36.dp),
                content = moreButtonContent
            )
            // expandedState is shared with the caller. The button sets it to true, a dismiss
            // request sets it to false, and each menu item clears it before running its action.
            DropdownMenu(
                expanded = expandedState.value,
                onDismissRequest = { expandedState.value = false },
                shape = RoundedCornerShape(22.dp),
                containerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
                tonalElevation = 4.dp,
                shadowElevation = 10.dp
            ) {
                // The menu receives the playlist as trackInfo. Its like slot shows isSelected and
                // runs onSave, its download slot runs onSelect, and its open-artist slot runs
                // onPin.
                TrackActionsMenu(
                    onPlay = onMenuPlay,
                    trackInfo = playlistInfo,
                    onAddToQueue = onAddAll,
                    liked = isSelected,
                    onLike = onSave,
                    onShare = onShareAll,
                    onRemove = onRemoveAll,
                    onDownload = onSelect,
                    onOpenArtist = onPin,
                    menuExpanded = expandedState
                )
            }
        }
    }
}

/**
 * Builds the one-line subtitle. Remote playlists get a YouTube Music label, and local ones get a
 * track count and creation date.
 */
private fun subtitleOf(
    playlist: SavedPlaylist
): String {
    if (playlist.isRemote) {
        // A null remoteTrackCount falls back to "Connected account". A count of 12 gives "YouTube
        // Music • 12 tracks".
        val label = playlist.remoteTrackCount
            ?.let { count -> "$count tracks" }
            ?: "Connected account"
        return "YouTube Music • $label"
    }
    // The count is the size of the tracks list. createdAtMillis is read as epoch milliseconds and
    // formatted with the MMM d, yyyy pattern in the default locale.
    return "${playlist.tracks.size} tracks · ${SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(Date(playlist.createdAtMillis))}"
}
