/*
 * Renders two kinds of profile list rows. ProfileFriendItem maps an index to either a "Back to my
 * profile" row or a friend row; a tap calls the matching HomeViewModel method and then onCleared.
 * ProfileAudioQualityItem draws one AudioQuality option as a clickable surface. Its fill and
 * border depend on whether the option is selected and on autoAccept, and a tap reports the option
 * through scaled.
 */
package app.home

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.unit.dp
import app.components.GroupItemRow
import app.components.GroupPosition
import app.effects.styledSurface
import app.prefs.AudioQuality
import app.theme.hairlineBorder
import com.garvinor.app.data.model.FriendEntry

@Composable
internal fun ProfileFriendItem(
    showClear: Boolean,
    friends: List<FriendEntry>,
    selected: Set<String>,
    dialog: HomeViewModel,
    onCleared: () -> Unit,
    index: Int,
    position: GroupPosition,
) {
    // With showClear, index 0 is the return row, so the caller's item count must be friends.size +
    // 1.
    if (showClear && index == 0) {
        GroupItemRow(
            title = "Back to my profile",
            subtitle = "View your own data again",
            position = position,
            onClick = {
                dialog.viewOwnProfile()
                onCleared()
            },
            leadingContent = { Icon(Icons.Filled.Person, contentDescription = null) },
        )
    } else {
        // This skips the reserved row: with showClear, index 3 reads friends[2], and without it,
        // friends[3]. An index outside friends throws.
        val friendIndex = if (showClear) index - 1 else index
        val left = friends[friendIndex]
        // Selection is keyed by the friend's name, the same value shown as the @handle.
        val isSelected = left.name in selected
        GroupItemRow(
            title = left.displayName,
            subtitle = "@${left.name}",
            position = position,
            onClick = {
                dialog.viewFriendProfile(left)
                onCleared()
            },
            onLongClick = { dialog.onFriendLongPress(left) },
            leadingContent = { FriendAvatar(left) },
            trailingContent = if (isSelected) {
                { Icon(Icons.Filled.Check, contentDescription = null) }
            } else {
                // A null trailing slot leaves unselected rows without a check icon.
                null
            },
        )
    }
}

@Composable
internal fun ProfileAudioQualityItem(
    agreements: Array<AudioQuality>,
    argument: AudioQuality,
    autoAccept: Boolean,
    haptics: HapticFeedback,
    index: Int,
    scaled: (height: AudioQuality) -> Unit,
) {
    // The index must be inside agreements. Selection is plain equality with argument.
    val state = agreements[index]
    val isSelected = state == argument
    val shape = RoundedCornerShape(18)
    // autoAccept raises the fill opacity: selected rows get 0.92 instead of 0.7, and unselected
    // rows get 0.9 instead of 0.5.
    val color = if (isSelected) {
        MaterialTheme.colorScheme.primaryContainer.copy(alpha = if (autoAccept) 0.92f else 0.7f)
    } else {
        MaterialTheme.colorScheme.surfaceContainerLow.copy(alpha = if (autoAccept) 0.9f else 0.5f)
    }
    val border = if (isSelected) {
        // Both selected borders are 1.5dp gradients. With autoAccept it runs translucent white,
        // then primary, then faint white; without it, the gradient is solid primary.
        val colors = if (autoAccept) {
            listOf(
                Color.White.copy(alpha = 0.5f),
                MaterialTheme.colorScheme.primary,
                Color.White.copy(alpha = 0.15f),
            )
        } else {
            listOf(MaterialTheme.colorScheme.primary, MaterialTheme.colorScheme.primary)
        }
        BorderStroke(1.5.dp, Brush.linearGradient(colors))
    } else if (autoAccept) {
        hairlineBorder(MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.2f), 1)
    } else {
        // Unselected rows without autoAccept get no border.
        null
    }
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .styledSurface(shape, autoAccept)
            .clickable {
                // The haptic tick fires before the callback, which receives this row's option.
                haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                scaled(state)
            },
        shape = shape,
        color = color,
        border = border,
    ) {
        app.player.ui.LikeDetailsContent(isSelected, state, autoAccept)
    }
}
