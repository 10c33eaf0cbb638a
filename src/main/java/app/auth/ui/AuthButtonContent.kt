/*
 * Defines reusable button contents as composable lambdas with a RowScope receiver, so each can be
 * placed in a row-based content slot. Two lead with an icon before their label and the others show
 * plain text.
 */
package app.auth.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.OpenInBrowser
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.icons.AccountIcons

/**
 * The null content description marks the icon as decorative, since the label beside it carries the
 * meaning; the 8dp end padding separates it from that label.
 */
val openInBrowserButton: @Composable RowScope.() -> Unit = {
    Icon(
        imageVector = Icons.Filled.OpenInBrowser,
        contentDescription = null,
        modifier = Modifier.padding(end = 8.dp),
    )
    Text("Open Last.fm again")
}

val cancelButton: @Composable RowScope.() -> Unit = {
    Text("Cancel")
}

/**
 * Uses the same icon-then-label layout as openInBrowserButton, with its icon from
 * AccountIcons.restoreIcon().
 */
val restoreButton: @Composable RowScope.() -> Unit = {

    Icon(imageVector = AccountIcons.restoreIcon(),
        contentDescription = null,
        modifier = Modifier.padding(end = 8.dp),)
    Text("Restore backup & login")
}

val dismissButton: @Composable RowScope.() -> Unit = {
    Text("Dismiss")
}

val continueButton: @Composable RowScope.() -> Unit = {
    Text("Continue")
}

val signOutButton: @Composable RowScope.() -> Unit = {
    Text("Sign out")
}
