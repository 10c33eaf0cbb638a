/*
 * Keeps eleven fixed pieces of composable UI for the Spotify login screen: icons, button rows, a
 * dialog title and the cookie field's label and placeholder. Each piece is built once as a lambda
 * in a private field of this singleton. A public getter returns that field, so every caller gets
 * the same lambda object each time. None of the lambdas reads state or takes arguments, and
 * nothing in the object reassigns the fields. As a result, each lambda's output depends only on
 * the current theme.
 */
package com.garvinor.app.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.ContentPaste
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Shared composable lambdas for the Spotify login screen.
object ComposableSingletons_SpotifyLoginScreenKt {
    /**
     * This icon carries a content description, unlike the button icons below. Its tint is read
     * from MaterialTheme when it composes, so it follows the active color scheme.
     */
    private var manualEntryIcon: @Composable (() -> Unit) = @Composable {
        Icon(
            imageVector = Icons.Default.Key,
            contentDescription = "Manual sp_dc cookie entry",
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }

    private var reloadButtonContent: @Composable (RowScope.() -> Unit) = @Composable {
        // The RowScope receiver means this lambda only fits a row slot, such as a button's
        // content. The icon's description is null because the text label beside it names the
        // button. The same layout (18dp icon, 6dp gap, label) repeats in the next three lambdas.
        Icon(
            imageVector = Icons.Filled.Refresh,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(modifier = Modifier.size(6.dp))
        Text("Reload")
    }

    private var enterCookieButtonContent: @Composable (RowScope.() -> Unit) = @Composable {
        Icon(
            imageVector = Icons.Filled.Key,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(modifier = Modifier.size(6.dp))
        Text("Enter Cookie")
    }

    private var checkLoginButtonContent: @Composable (RowScope.() -> Unit) = @Composable {
        Icon(
            imageVector = Icons.Filled.Check,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(modifier = Modifier.size(6.dp))
        Text("Check Login")
    }

    private var pasteButtonContent: @Composable (RowScope.() -> Unit) = @Composable {
        Icon(
            imageVector = Icons.Filled.ContentPaste,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(modifier = Modifier.size(6.dp))
        Text("Paste sp_dc")
    }

    /**
     * This icon sets no tint, so it takes the surrounding content color. It keeps a description
     * because no text is composed next to it inside this lambda.
     */
    private var openInBrowserIcon: @Composable (() -> Unit) = @Composable {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.OpenInNew,
            contentDescription = "Open in Browser"
        )
    }

    private var manualEntryTitle: @Composable (() -> Unit) = @Composable {
        Text("Manual sp_dc Entry")
    }

    private var cookieFieldLabel: @Composable (() -> Unit) = @Composable {
        Text("sp_dc cookie")
    }

    /**
     * Shown only while the cookie field is empty. It is a fixed hint string.
     */
    private var cookieFieldPlaceholder: @Composable (() -> Unit) = @Composable {
        Text("AQB...")
    }

    /**
     * The Save and Cancel lambdas hold only text, with no icon or spacer. They still take RowScope
     * so they can be passed as button content.
     */
    private var saveButtonContent: @Composable (RowScope.() -> Unit) = @Composable {
        Text("Save")
    }

    private var cancelButtonContent: @Composable (RowScope.() -> Unit) = @Composable {
        Text("Cancel")
    }

    /**
     * Each getter returns its stored field unchanged, so repeated calls yield the identical
     * instance. That lets equality checks on slot parameters pass across recompositions.
     */
    fun `getLambda$_1278906561$LastWave_app_rawRelease`(): @Composable (() -> Unit) {
        return manualEntryIcon
    }

    fun `getLambda$_1166322287$LastWave_app_rawRelease`(): @Composable (RowScope.() -> Unit) {
        return reloadButtonContent
    }

    fun `getLambda$172909007$LastWave_app_rawRelease`(): @Composable (RowScope.() -> Unit) {
        return enterCookieButtonContent
    }

    fun `getLambda$115979468$LastWave_app_rawRelease`(): @Composable (RowScope.() -> Unit) {
        return checkLoginButtonContent
    }

    fun `getLambda$766281388$LastWave_app_rawRelease`(): @Composable (RowScope.() -> Unit) {
        return pasteButtonContent
    }

    fun `getLambda$_1107497624$LastWave_app_rawRelease`(): @Composable (() -> Unit) {
        return openInBrowserIcon
    }

    fun `getLambda$_1262488256$LastWave_app_rawRelease`(): @Composable (() -> Unit) {
        return manualEntryTitle
    }

    fun `getLambda$376312335$LastWave_app_rawRelease`(): @Composable (() -> Unit) {
        return cookieFieldLabel
    }

    fun `getLambda$_2093019184$LastWave_app_rawRelease`(): @Composable (() -> Unit) {
        return cookieFieldPlaceholder
    }

    fun `getLambda$_608576044$LastWave_app_rawRelease`(): @Composable (RowScope.() -> Unit) {
        return saveButtonContent
    }

    fun `getLambda$_1530331419$LastWave_app_rawRelease`(): @Composable (RowScope.() -> Unit) {
        return cancelButtonContent
    }
}
