/*
 * Holds the new releases screen's fixed composable pieces: retry, play-all and shuffle button
 * contents, an overflow-menu icon, a load-more failure label, and two list footer items, one a
 * centered loading indicator and one an end-of-list message. Each is a val of the object, so it is
 * built once and every reader gets the same lambda instance. The RowScope lambdas fit row-content
 * slots, the LazyItemScope ones are lazy-list item content, and the plain one takes no receiver.
 */
package com.garvinor.app.ui.newreleases

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Shuffle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.garvinor.app.R
import com.garvinor.app.ui.common.ExpressiveInlineLoadingIndicator
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope

object `ComposableSingletons$NewReleasesScreenKt` {

    internal val `lambda$1205931323`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.ly_retry))
    }

    /**
     * Play-all content puts a 20dp icon, a 6dp gap and bold text in a row.
     */
    internal val `lambda$-1297930956`: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Filled.PlayArrow,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = stringResource(R.string.feed_play_all),
            fontWeight = FontWeight.Bold,
        )
    }

    /**
     * Laid out like play-all, but with an 18dp icon and SemiBold text.
     */
    internal val `lambda$1512492822`: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Filled.Shuffle,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = stringResource(R.string.feed_shuffle),
            fontWeight = FontWeight.SemiBold,
        )
    }

    internal val `lambda$614735930`: @Composable () -> Unit = {
        // This icon stands alone, so unlike the play and shuffle icons it carries a
        // description for screen readers.
        Icon(
            imageVector = Icons.Filled.MoreVert,
            contentDescription = stringResource(R.string.fpd_track_options_cd),
            modifier = Modifier.size(18.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }

    /**
     * Failure label for loading more items; like the retry label it is only text, with its row and
     * any click handling left to the caller.
     */
    internal val `lambda$-11169672`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.nr_more_fail))
    }

    /**
     * Full width plus 20dp padding on every side keeps the indicator centered with space above and
     * below it.
     */
    internal val `lambda$1283217714`: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxWidth().padding(20.dp),
            contentAlignment = Alignment.Center,
        ) {
            ExpressiveInlineLoadingIndicator()
        }
    }

    /**
     * Uses the same full-width, 20dp-padded centered box as the loading footer. Its message is a
     * literal string, while every other label here comes from a string resource.
     */
    internal val `lambda$46359667`: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxWidth().padding(20.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "You're all caught up",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
