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
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.garvinor.app.R
import com.garvinor.app.ui.common.ExpressiveInlineLoadingIndicator
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope

/**
 * Holds composable bodies that capture nothing, one shared instance each, so every call site
 * passes the same lambda object and an unchanged parent can skip them.
 */
object `ComposableSingletons$NewReleasesScreenKt` {

    /**
     * The first argument is the group key; keep each unique and unchanged, since a different key
     * makes the runtime treat the content as a new group and drop anything it remembered there.
     */
    internal val `lambda$1205931323` = composableLambdaInstance(
        1205931323,
        false,
    ) { _: RowScope, composer: Composer, _composer: Int ->
        if (composer.shouldExecute(_composer and 0x11 != 16, _composer and 1)) {
            // The body runs unless the masked change flags equal exactly 16. With flags 0x10 the
            // masked value is 16, so it may be skipped; with 0x11 the low force bit is set, the
            // value is 17, and it runs.
            Text(stringResource(R.string.ly_retry))
        } else {
            // The content emitted last time is kept as is.
            composer.skipToGroupEnd()
        }
    }

    internal val `lambda$-1297930956` = composableLambdaInstance(
        -1297930956,
        false,
    ) { _: RowScope, composer: Composer, _composer: Int ->
        if (composer.shouldExecute(_composer and 0x11 != 16, _composer and 1)) {
            // No content description, because the text beside it already labels the button and
            // would otherwise be read twice.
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
        } else {
            composer.skipToGroupEnd()
        }
    }

    internal val `lambda$1512492822` = composableLambdaInstance(
        1512492822,
        false,
    ) { _: RowScope, composer: Composer, _composer: Int ->
        if (composer.shouldExecute(_composer and 0x11 != 16, _composer and 1)) {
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
        } else {
            composer.skipToGroupEnd()
        }
    }

    internal val `lambda$614735930` = composableLambdaInstance(
        614735930,
        false,
    ) { composer: Composer, _composer: Int ->
        if (composer.shouldExecute(_composer and 3 != 2, _composer and 1)) {
            // This icon stands alone, so unlike the play and shuffle icons it carries a
            // description for screen readers; its mask is 3 against 2 because this lambda has no
            // scope receiver.
            Icon(
                imageVector = Icons.Filled.MoreVert,
                contentDescription = stringResource(R.string.fpd_track_options_cd),
                modifier = Modifier.size(18.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        } else {
            composer.skipToGroupEnd()
        }
    }

    internal val `lambda$-11169672` = composableLambdaInstance(
        -11169672,
        false,
    ) { _: RowScope, composer: Composer, _composer: Int ->
        if (composer.shouldExecute(_composer and 0x11 != 16, _composer and 1)) {
            Text(stringResource(R.string.nr_more_fail))
        } else {
            composer.skipToGroupEnd()
        }
    }

    internal val `lambda$1283217714` = composableLambdaInstance(
        1283217714,
        false,
    ) { _: LazyItemScope, composer: Composer, _composer: Int ->
        if (composer.shouldExecute(_composer and 0x11 != 16, _composer and 1)) {
            Box(
                modifier = Modifier.fillMaxWidth().padding(20.dp),
                contentAlignment = Alignment.Center,
            ) {
                ExpressiveInlineLoadingIndicator()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    internal val `lambda$46359667` = composableLambdaInstance(
        46359667,
        false,
    ) { _: LazyItemScope, composer: Composer, _composer: Int ->
        if (composer.shouldExecute(_composer and 0x11 != 16, _composer and 1)) {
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
        } else {
            composer.skipToGroupEnd()
        }
    }
}
