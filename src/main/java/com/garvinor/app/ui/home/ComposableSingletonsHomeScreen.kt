/*
 * Holds fixed pieces of home-screen UI as composable lambda values that are created once when the
 * object is first used and reused on each call. None takes parameters. Several read strings from
 * resources and colors from the current MaterialTheme during composition, so their output follows
 * locale and theme. Receiver types limit where each can be called: the RowScope ones only inside a
 * Row, the LazyItemScope one only as a lazy list item, and the rest anywhere.
 */
package com.garvinor.app.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.garvinor.app.R
import com.garvinor.app.ui.player.PlayingWaveBars

object `ComposableSingletons$HomeScreenKt` {

/**
 * A full-width row with one text. weight(1f) gives the text the width left after padding, so long
 * text wraps instead of overflowing. This message is hardcoded English, while the other labels
 * come from string resources.
 */
internal val `lambda$699115197`: @Composable () -> Unit =
    { Row(
    modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 10.dp),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically
) {
    Text(
        text = "Connect Last.fm in Settings to sync global scrobbles",
        modifier = Modifier.weight(1f),
        color = MaterialTheme.colorScheme.onSecondaryContainer,
        style = MaterialTheme.typography.bodySmall
    )
}
 }

/**
 * Icon, 6 dp gap, then a bold label. Color.Unspecified makes the text fall back to the style's
 * color or the surrounding content color, and the icon has no tint, so the enclosing container
 * decides both. The icon has a null content description because the label next to it carries the
 * meaning.
 */
internal val `lambda$206658476`: @Composable RowScope.() -> Unit =
    { Icon(
    imageVector = Icons.Filled.AutoAwesome,
    contentDescription = null,
    modifier = Modifier.size(15.dp)
)
Spacer(modifier = Modifier.width(6.dp))
Text(
    text = stringResource(R.string.home_mix),
    color = Color.Unspecified,
    fontWeight = FontWeight.Bold,
    style = MaterialTheme.typography.labelLarge
)
 }

/**
 * Same layout as the lambda above, with a 16 dp play icon instead of a 15 dp sparkle icon.
 */
internal val `lambda$327487658`: @Composable RowScope.() -> Unit =
    { Icon(
    imageVector = Icons.Filled.PlayArrow,
    contentDescription = null,
    modifier = Modifier.size(16.dp)
)
Spacer(modifier = Modifier.width(6.dp))
Text(
    text = stringResource(R.string.home_play),
    color = Color.Unspecified,
    fontWeight = FontWeight.Bold,
    style = MaterialTheme.typography.labelLarge
)
 }

/**
 * This icon is the lambda's only content, so it has a content description. Its tint is fixed to
 * onPrimaryContainer instead of following the surrounding content color.
 */
internal val `lambda$920612448`: @Composable () -> Unit =
    { Icon(
    imageVector = Icons.Filled.MoreVert,
    contentDescription = stringResource(R.string.home_menu_cd),
    modifier = Modifier.size(18.dp),
    tint = MaterialTheme.colorScheme.onPrimaryContainer
)
 }

/**
 * PlayingWaveBars at 14 by 12 dp beside a label, both in onPrimary, so the pair is meant to sit on
 * a primary-colored background.
 */
internal val `lambda$976677213`: @Composable () -> Unit =
    { Row(
    modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically
) {
    PlayingWaveBars(
        modifier = Modifier.size(width = 14.dp, height = 12.dp),
        color = MaterialTheme.colorScheme.onPrimary
    )
    Spacer(modifier = Modifier.width(6.dp))
    Text(
        text = "NOW PLAYING",
        color = MaterialTheme.colorScheme.onPrimary,
        style = MaterialTheme.typography.labelSmall,
        fontWeight = FontWeight.ExtraBold
    )
}
 }

/**
 * Empty-state list item: 48 dp of padding above and below keeps the centered message in a tall
 * band, and the horizontal padding of 0 dp adds nothing.
 */
internal val `lambda$1036497841`: @Composable LazyItemScope.() -> Unit =
    { Box(
    modifier = Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 48.dp),
    contentAlignment = Alignment.Center
) {
    Text(
        text = stringResource(R.string.home_no_tracks),
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
}
 }

/**
 * The arrow comes from Icons.AutoMirrored, so it flips in right-to-left layouts. It has a content
 * description because it is the only content.
 */
internal val `lambda$1689206691`: @Composable () -> Unit =
    { Icon(
    imageVector = Icons.AutoMirrored.Filled.ArrowForward,
    contentDescription = stringResource(R.string.home_view_genres_cd),
    tint = MaterialTheme.colorScheme.onPrimary
)
 }
}
