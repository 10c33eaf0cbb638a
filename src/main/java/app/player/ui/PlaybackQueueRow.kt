package app.player.ui

import app.playback2.PlaybackController
import app.ui.common.ActionButton
import app.ui.settings.SettingsToggleRow
import com.garvinor.app.playback.PlayableTrack
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * One composable class for several unrelated rows. `kind` decides how the untyped `content` and
 * `action` fields are cast, so each constructor must pair them correctly, or invoke throws a
 * ClassCastException.
 */
class PlaybackQueueRow : (Composer, Int) -> Unit {
    val kind: Int
    val content: Any?
    val playing: Boolean
    val action: Any?
    val index: Int

    override fun invoke(composer: Composer, flags: Int) {
        when (kind) {
            0 -> {
        // Kind 0 needs a PlayableTrack in `content` and a PlaybackController in `action`, as the
        // first secondary constructor stores them.
        val track = content as PlayableTrack
        val controller = action as PlaybackController
        Row(
            modifier = Modifier.fillMaxWidth().padding(9.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            TrackArtwork(track, Modifier.size(50.dp), 13.dp)
            Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp)) {
                androidx.compose.material3.Text(
                    track.title,
                    fontWeight = if (playing) FontWeight.ExtraBold else FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleSmall
                )
                androidx.compose.material3.Text(
                    track.artist,
                    color = if (playing) MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.76f) else MaterialTheme.colorScheme.onSurfaceVariant,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // The playing row gets a heavier title, a tinted artist line, a lighter button
            // background and an extra indicator icon.
            if (playing) {
                Icon(
                    android.support.v4.media.a_2.e0(),
                    "Currently playing",
                    Modifier.size(22.dp),
                    tint = MaterialTheme.colorScheme.primary
                )
            }
            // Moves this entry one position down in the queue
            IconButton(
                onClick = PlayerQueueAction(controller, index, 1),
                modifier = Modifier.padding(start = 4.dp).size(40.dp).clip(RoundedCornerShape(14.dp)).background(
                    if (playing) MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.08f) else MaterialTheme.colorScheme.surfaceContainerHighest
                )
            ) {
                // The content description is null, so screen readers get no label for this button.
                Icon(Icons.Filled.KeyboardArrowDown, contentDescription = null)
            }
        }
            }
            1 -> {
        // Kind 1 reuses `playing` as the toggle state and `content` as the label text.
        SettingsToggleRow(playing, content as String, action as () -> Unit)
            }
            2 -> {
        // Kind 2 reuses `playing` as the final ActionButton argument. `index` is unused for kinds
        // 1 and 2.
        ActionButton(content as Modifier, action as () -> Unit, playing)
            }
            else -> {
        x0.c_2.g(playing, content as Z0.h_2, action as L.I_2)
            }
        }
    }

    /**
     * Builds a queue row (kind 0). `index` is the queue position passed to the move-down action.
     */
    constructor(
        track: PlayableTrack,
        playing: Boolean,
        controller: PlaybackController,
        index: Int
    ) {
        this.kind = 0
        this.content = track
        this.playing = playing
        this.action = controller
        this.index = index
    }

    /**
     * Builds an action button row (kind 2).
     */
    constructor(
        modifier: Modifier,
        onClick: () -> Unit,
        playing: Boolean,
        index: Int
    ) {
        this.kind = 2
        this.content = modifier
        this.action = onClick
        this.playing = playing
        this.index = index
    }

    /**
     * General form: the caller supplies `kind` and must make `content` and `action` match what
     * that kind casts them to.
     */
    constructor(
        playing: Boolean,
        content: Any?,
        action: Any?,
        index: Int,
        kind: Int
    ) {
        this.kind = kind
        this.playing = playing
        this.content = content
        this.action = action
        this.index = index
    }
}
