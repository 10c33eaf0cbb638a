/*
 * Holds fixed composable lambdas, each created once as a property of a singleton object, so
 * callers can pass the same instance into slot parameters such as titles, bodies, icons and
 * placeholders. None of them takes parameters or reads state other than MaterialTheme, so each one
 * draws the same content wherever it is used. Only colors and typography follow the surrounding
 * theme. Several entries draw identical content but are separate lambdas, so editing one does not
 * change the others.
 */
package app.ui.settings

import actions.ClipboardIconsKt
import android.support.v4.media.a_2
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import clipboard.ClipboardKt
import compose.AddIconsKt
import header.HeaderIcons
import library.CollectionIcons
import library.IconsRepository
import playlist.PlaylistIconKt

/**
 * Stateless composable lambdas kept as singletons.
 */
object ComposableLambdas {

    /**
     * Draws a pill-shaped bar 36 by 4 dp, with 12 dp of padding above and 8 dp below. CircleShape
     * on a 4 dp-tall surface rounds both ends fully. The color is outlineVariant at 60% alpha, and
     * the empty content block means nothing is drawn inside the bar.
     */
    val ConnectionRow: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.padding(start = 0.dp, top = 12.dp, end = 0.dp, bottom = 8.dp).size(36.dp, 4.dp),
            shape = CircleShape,
            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.6f)
        ) {}
    }

    val ClearDataDialog: @Composable () -> Unit = {
        Text("Clear all data?")
    }

    val CustomDialog: @Composable () -> Unit = {
        Text("Custom", style = MaterialTheme.typography.labelMedium)
    }

    /**
     * Has an empty body, so invoking it adds nothing to the layout.
     */
    val ConfirmPanel: @Composable () -> Unit = {
        
    }

    /**
     * Draws exactly the same bar as ConnectionRow and PlaylistLinkButton; a style change must be
     * repeated in each of them.
     */
    val ButtonRow: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.padding(start = 0.dp, top = 12.dp, end = 0.dp, bottom = 8.dp).size(36.dp, 4.dp),
            shape = CircleShape,
            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.6f)
        ) {}
    }

    /**
     * Passes a null content description, so accessibility services skip this 22 dp icon. The Box
     * centers the icon within whatever size the caller gives it.
     */
    val PlaylistsHeader: @Composable () -> Unit = {
        Box(contentAlignment = Alignment.Center) { Icon(HeaderIcons.icon(), null, Modifier.size(22.dp), tint = MaterialTheme.colorScheme.onTertiaryContainer) }
    }

    val ClearDataWarning: @Composable () -> Unit = {
        Text("This removes your credentials, playlists, and cached data. This can't be undone.")
    }

    val DisconnectDialog: @Composable () -> Unit = {
        Text("Disconnect YouTube Music?")
    }

    val MirrorWarning: @Composable () -> Unit = {
        Text("Playlists already mirrored to your account stay there, but LastWave stops syncing and forgets the connection.")
    }

    /**
     * Has an empty body like ConfirmPanel and emits no UI.
     */
    val SpacerBox: @Composable () -> Unit = {
        
    }

    val PlaylistLinkButton: @Composable () -> Unit = {
        Surface(modifier = Modifier.padding(start = 0.dp, top = 12.dp, end = 0.dp, bottom = 8.dp).size(36.dp, 4.dp), shape = CircleShape, color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.6f)) {}
    }

    val PlaylistLinkText: @Composable () -> Unit = {
        Text("https://music.youtube.com/playlist?list=...")
    }

    /**
     * "Clear" is the label that accessibility services read out. ClearIcon and DefaultClearButton
     * draw the same icon with the same label.
     */
    val ClearButton: @Composable () -> Unit = {
        Icon(a_2.W(), "Clear")
    }

    val PasteButton: @Composable () -> Unit = {
        Icon(ClipboardKt.paste(), "Paste from clipboard")
    }

    /**
     * Uses an onPrimary tint, which contrasts only on a primary-colored background. ColumnTwo uses
     * onPrimaryContainer for a primaryContainer background.
     */
    val ColumnOne: @Composable () -> Unit = {
        Box(contentAlignment = Alignment.Center) { Icon(CollectionIcons.icon(), null, Modifier.size(32.dp), tint = MaterialTheme.colorScheme.onPrimary) }
    }

    val PasteLabel: @Composable () -> Unit = {
        Icon(ClipboardKt.paste(), "Paste", tint = MaterialTheme.colorScheme.primary)
    }

    val ColumnTwo: @Composable () -> Unit = {
        Box(contentAlignment = Alignment.Center) { Icon(AddIconsKt.add(), null, Modifier.size(32.dp), tint = MaterialTheme.colorScheme.onPrimaryContainer) }
    }

    val PreviewTitle: @Composable () -> Unit = {
        Icon(IconsRepository.preview(), "Preview tracks", Modifier.size(20.dp), tint = MaterialTheme.colorScheme.primary)
    }

    val SearchHint: @Composable () -> Unit = {
        Text("Search YouTube Music playlists...")
    }

    /**
     * Gets its image from ClipboardIconsKt rather than ClipboardKt and has no content description,
     * unlike PasteLabel and PasteIconTwo.
     */
    val PasteIcon: @Composable () -> Unit = {
        Icon(ClipboardIconsKt.paste(), null, tint = MaterialTheme.colorScheme.primary)
    }

    val ClearIcon: @Composable () -> Unit = {
        Icon(a_2.W(), "Clear")
    }

    val PasteIconTwo: @Composable () -> Unit = {
        Icon(ClipboardKt.paste(), "Paste", tint = MaterialTheme.colorScheme.primary)
    }

    /**
     * Shows the same placeholder text as PlaylistLinkText.
     */
    val PlaylistUrlHint: @Composable () -> Unit = {
        Text("https://music.youtube.com/playlist?list=...")
    }

    val PlaylistIcon: @Composable () -> Unit = {
        Icon(PlaylistIconKt.icon(), null, tint = MaterialTheme.colorScheme.primary)
    }

    val DefaultClearButton: @Composable () -> Unit = {
        Icon(a_2.W(), "Clear")
    }

}
