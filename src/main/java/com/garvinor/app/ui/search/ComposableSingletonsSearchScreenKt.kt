/*
 * Holds five prebuilt composable lambdas that supply fixed pieces of search UI: a clear icon, a
 * clear-all label, a list spacer and two small dimmed icons. Each is a val created once with the
 * object, so callers can pass the same instance into a content slot. They take no parameters and
 * read strings and colours only when composed.
 */
package com.garvinor.app.ui.search

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garvinor.app.R

object ComposableSingletonsSearchScreenKt {
    /**
     * Drawn at full-opacity tint, unlike the two 70%-alpha icons below.
     */
    internal val lambda_1549509582: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Clear,
            contentDescription = stringResource(R.string.search_clear_cd),
            modifier = Modifier.size(18.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
    /**
     * The RowScope receiver fits a row-scoped content slot.
     */
    internal val lambda_1864905219: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.search_clear_all),
            style = MaterialTheme.typography.labelMedium
        )
    }
    /**
     * The LazyItemScope receiver lets this serve as one lazy-list item.
     */
    internal val lambda_972096231: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(16.dp))
    }
    /**
     * A rotationZ of 135 degrees is clockwise, so in left-to-right layouts the left-pointing arrow
     * ends up pointing up-right.
     */
    internal val lambda_978964281: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = stringResource(R.string.search_insert_cd),
            modifier = Modifier
                .size(18.dp)
                .graphicsLayer { rotationZ = 135f },
            tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f)
        )
    }
    /**
     * Matches the arrow icon's size and dimmed tint.
     */
    internal val lambda_810681045: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = stringResource(R.string.search_remove_cd),
            modifier = Modifier.size(18.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f)
        )
    }
}
