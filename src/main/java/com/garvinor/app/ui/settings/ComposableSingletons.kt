/*
 * Holds fixed pieces of Compose UI for a modules settings screen as ready-made composable lambdas:
 * a cancel label, a title, a back arrow, a list heading with explanatory text, an empty-list
 * message, a spacer, field label and sample text, and action icons. None of them takes parameters
 * or captures state, so each field is one shared instance that can be reused wherever its slot is
 * filled. Their receiver types show where each fits: RowScope inside a row, LazyItemScope as a
 * lazy-list item, and plain lambdas for other slots.
 */
package com.garvinor.app.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.garvinor.app.R

object ComposableSingletons_ModulesScreenKt {
    /**
     * The RowScope receiver lets this label sit directly in a row-based content slot.
     */
    internal val `lambda$2111020135`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.common_cancel))
    }
    internal val `lambda$1926024155`: @Composable () -> Unit = {
        Text(stringResource(R.string.settings_modules_title))
    }
    /**
     * A null contentDescription leaves the icon unlabelled for accessibility services.
     */
    internal val `lambda$671069307`: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null
        )
    }
    /**
     * Two stacked texts: a bold titleMedium heading, then a smaller bodySmall note in the muted
     * onSurfaceVariant colour.
     */
    internal val `lambda$1052529537`: @Composable LazyItemScope.() -> Unit = {
        Text(
            "Streaming Addons",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium
        )
        Text(
            "Take requests directly from personal or community Addon services. Multiple enabled addons query concurrently for the best audio stream.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
    }
    /**
     * The message and muted colour are read during composition, so they follow the current locale
     * and theme.
     */
    internal val `lambda$-214186724`: @Composable LazyItemScope.() -> Unit = {
        val EmptyText: String = stringResource(R.string.settings_modules_empty)
        val onSurfaceVariant: Color = MaterialTheme.colorScheme.onSurfaceVariant
        Text(
            EmptyText,
            modifier = Modifier.padding(vertical = 4.dp),
            color = onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
    }
    /**
     * Adds a fixed 24dp vertical gap as its own list item.
     */
    internal val `lambda$-1087993285`: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(24.dp))
    }
    internal val `lambda$-1467804547`: @Composable () -> Unit = {
        Text(stringResource(R.string.mod_addon_url))
    }
    internal val `lambda$-1585441316`: @Composable () -> Unit = {
        Text("https://example.com/a/...")
    }
    /**
     * Unlike the delete icon at the end, this one carries no accessibility label.
     */
    internal val `lambda$1267786275`: @Composable () -> Unit = {
        Icon(Icons.Filled.Delete, contentDescription = null)
    }
    /**
     * The string resource supplies the accessibility label, and the edit and remove icons below
     * follow the same pattern.
     */
    internal val `lambda$2097716698`: @Composable () -> Unit = {
        Icon(
            Icons.Filled.Refresh,
            stringResource(R.string.mod_test_cd)
        )
    }
    internal val `lambda$-671799279`: @Composable () -> Unit = {
        Icon(
            Icons.Filled.Edit,
            stringResource(R.string.mod_edit_cd)
        )
    }
    internal val `lambda$-482857006`: @Composable () -> Unit = {
        Icon(
            Icons.Filled.Delete,
            stringResource(R.string.mod_remove_cd)
        )
    }
}
