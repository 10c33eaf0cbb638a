/*
 * Holds reusable composable content for the login screen: a logo icon and several row contents
 * that each pair an icon with a localized label from string resources. Each lambda is stored once
 * in an internal value, so code in the same module passes the same instance rather than building a
 * new one. The RowScope receivers mean these lambdas can only be invoked inside a row-scoped
 * content slot.
 */
package com.garvinor.app.ui.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudDownload
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.PersonOutline
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.garvinor.app.R

object `ComposableSingletons$LoginScreenKt` {
    // App logo shown at the top of the login screen
    internal val `lambda$-694879231`: @Composable () -> Unit = {
        Icon(Icons.Filled.MusicNote, null, Modifier.padding(16.dp).size(32.dp), MaterialTheme.colorScheme.onPrimaryContainer)
    }

    /**
     * The icon has a null content description, so accessibility services treat it as decorative
     * and read only the text beside it.
     */
    internal val `lambda$-1371683376`: @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.PlayCircle, null, Modifier.padding(end = 8.dp))
        Text(stringResource(R.string.login_yt))
    }

    internal val `lambda$841513938`: @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.PersonOutline, null, Modifier.padding(end = 8.dp))
        Text(stringResource(R.string.login_guest))
    }

    internal val `lambda$-99318803`: @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.CloudDownload, null, Modifier.padding(end = 8.dp))
        Text(stringResource(R.string.login_restore))
    }

    /**
     * The 6 dp end padding makes the icon-to-label gap narrower than the 8 dp used in the other
     * rows.
     */
    internal val `lambda$562832047`: @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.Download, null, Modifier.padding(end = 6.dp))
        Text(stringResource(R.string.login_downloads))
    }

    /**
     * Shows only a label, with no icon; the unused RowScope receiver keeps the same type as the
     * other row contents.
     */
    internal val `lambda$1714685067`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.gen_dismiss))
    }
}
