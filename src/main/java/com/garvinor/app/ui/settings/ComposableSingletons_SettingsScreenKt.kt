/*
 * Holds the settings screen's fixed pieces of Compose UI as lambdas stored in one object: dialog
 * titles and bodies, button labels, icons, drag handles and small badges. Each val is built once,
 * when the object is first used, so callers pass the same lambda instance on every recomposition
 * rather than a new one. Lambdas with a RowScope receiver fit button content slots. The plain ones
 * fit title, text, icon and placeholder slots, and the AnimatedVisibilityScope one fits
 * animated-visibility content. Most labels are read from string resources during composition, so
 * they follow the current configuration.
 */
package com.garvinor.app.ui.settings

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Colorize
import androidx.compose.material.icons.filled.Contrast
import androidx.compose.material.icons.filled.Logout
import androidx.compose.material.icons.filled.RestartAlt
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.SearchOff
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.garvinor.app.R

/** Singleton Composable lambdas for [SettingsScreen] and its dialog helpers. */
internal object ComposableSingletons_SettingsScreenKt {

    // ── Update Banner ────────────────────────────────────────────────────────

    val updateText = @Composable {
        // The onPrimary color means this label is drawn to read against a primary-colored
        // container. The 14dp by 8dp padding sets how large that container appears around the
        // text.
        Text(
            "Update",
            Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
            color = MaterialTheme.colorScheme.onPrimary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelMedium
        )
    }

    // ── ClearAllDialog ───────────────────────────────────────────────────────

    val clearAllConfirmText: @Composable RowScope.() -> Unit =
        { Text(stringResource(R.string.dialog_clear_all_confirm)) }

    /**
     * The dialog lambdas are grouped per dialog even where the text is the same, so each dialog
     * can change one label without affecting the others.
     */
    val clearAllCancelText: @Composable RowScope.() -> Unit =
        { Text(stringResource(R.string.common_cancel)) }

    /**
     * Plain () -> Unit lambdas like this one match a dialog's title or text slot. The RowScope
     * ones match button bodies.
     */
    val clearAllTitleText: @Composable () -> Unit =
        { Text(stringResource(R.string.dialog_clear_all_title)) }

    val clearAllBodyText: @Composable () -> Unit =
        { Text(stringResource(R.string.dialog_clear_all_text)) }

    // ── DisconnectDialog ─────────────────────────────────────────────────────

    val disconnectButtonText: @Composable RowScope.() -> Unit =
        { Text(stringResource(R.string.common_disconnect)) }

    /**
     * The title and body below are read from their own resources. The confirm label is the shared
     * disconnect string above.
     */
    val disconnectYtTitleText: @Composable () -> Unit =
        { Text(stringResource(R.string.dialog_disconnect_yt_title)) }

    val disconnectYtBodyText: @Composable () -> Unit =
        { Text(stringResource(R.string.dialog_disconnect_yt_text)) }

    val disconnectCancelText: @Composable RowScope.() -> Unit =
        { Text(stringResource(R.string.common_cancel)) }

    // ── LanguageDialog ───────────────────────────────────────────────────────

    val languageCancelText: @Composable RowScope.() -> Unit =
        { Text(stringResource(R.string.common_cancel)) }

    /**
     * The language dialog has both a cancel label and a done label, so it offers two buttons.
     */
    val languageDialogTitleText: @Composable () -> Unit =
        { Text(stringResource(R.string.settings_language_dialog_title)) }

    val languageDoneText: @Composable RowScope.() -> Unit =
        { Text(stringResource(R.string.common_done)) }

    /**
     * These scrobble lambdas sit under the language dialog heading. They have no receiver except
     * the cancel label, so the title and pass text fit plain slots.
     */
    val scrobbleTitleText: @Composable () -> Unit =
        { Text(stringResource(R.string.set_scrobble_title)) }
    val scrobblePassText: @Composable () -> Unit =
        { Text(stringResource(R.string.set_scrobble_pass)) }
    val scrobbleCancelText: @Composable RowScope.() -> Unit =
        { Text(stringResource(R.string.common_cancel)) }

    /**
     * Surface requires a content lambda. Passing an empty one makes the handle draw only its shape
     * and fill color.
     */
    val emptyDragHandleContent: @Composable () -> Unit = {}
    /**
     * The result is a 36dp by 4dp bar with 12dp above and 8dp below it. RoundedCornerShape(50)
     * rounds each corner by half the 4dp height, which is 2dp, so both ends are fully round.
     */
    val dragHandle = @Composable {
        // The color is outlineVariant at 60 percent opacity, so the bar stays subdued against the
        // sheet surface.
        Surface(
            Modifier
                .padding(top = 12.dp, bottom = 8.dp)
                .size(width = 36.dp, height = 4.dp),
            shape = RoundedCornerShape(50),
            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.6f),
            content = emptyDragHandleContent
        )
    }

    /**
     * This is a separate empty content lambda for the second handle. It is also drawn with nothing
     * inside.
     */
    val emptyDragHandleAltContent: @Composable () -> Unit = {}
    /**
     * This handle uses the same padding, size, shape and color as dragHandle, so the two look the
     * same on screen.
     */
    val dragHandleAlt = @Composable {
        Surface(
            Modifier
                .padding(top = 12.dp, bottom = 8.dp)
                .size(width = 36.dp, height = 4.dp),
            shape = RoundedCornerShape(50),
            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.6f),
            content = emptyDragHandleAltContent
        )
    }

    /**
     * The icon is sized with SwitchDefaults.IconSize so it fits inside a Material 3 switch thumb.
     * A null description keeps it silent for accessibility services, because the switch itself
     * reports its checked state.
     */
    val switchCheckIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Check, null, Modifier.size(SwitchDefaults.IconSize))
    }

    // ── Search bar ───────────────────────────────────────────────────────────

    val searchHintText: @Composable () -> Unit = {
        val hint = stringResource(R.string.settings_search_hint)
        Text(
            hint,
            color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f),
            style = MaterialTheme.typography.bodyMedium
        )
    }

    /**
     * The description is null, so screen readers skip this leading icon. The hint text already
     * describes the field.
     */
    val searchIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Search, null, tint = MaterialTheme.colorScheme.primary)
    }

    /**
     * Unlike the search icon, this one has a content description, so the clear action is announced
     * when it is focused.
     */
    val clearSearchIcon: @Composable () -> Unit = {
        Icon(
            Icons.Filled.Close,
            stringResource(R.string.settings_search_clear),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }

    /**
     * The Box centers the icon inside whatever space the caller gives this slot.
     */
    val noSearchResultsIcon: @Composable () -> Unit = {
        Box(contentAlignment = Alignment.Center) {
            // The icon is 36dp and uses the outline color, so it reads as a muted placeholder
            // graphic.
            Icon(
                Icons.Filled.SearchOff,
                null,
                Modifier.size(36.dp),
                tint = MaterialTheme.colorScheme.outline
            )
        }
    }

    /**
     * Both disconnect icons carry the same content description, so assistive tools announce them
     * identically wherever they are used.
     */
    val disconnectIcon: @Composable () -> Unit = {
        Icon(
            Icons.Filled.Logout,
            stringResource(R.string.set_disconnect_cd)
        )
    }
    /**
     * This has the same icon and description as disconnectIcon, in a separate instance.
     */
    val disconnectIconAlt: @Composable () -> Unit = {
        Icon(
            Icons.Filled.Logout,
            stringResource(R.string.set_disconnect_cd)
        )
    }

    /**
     * The Last.fm labels below cover a credentials form (API key, secret, connect, save, remove)
     * and a separate disconnect confirmation with its own title, body and buttons.
     */
    val lastFmCancelText: @Composable RowScope.() -> Unit =
        { Text(stringResource(R.string.common_cancel)) }

    val lastFmConnectText: @Composable RowScope.() -> Unit =
        { Text(stringResource(R.string.set_lfm_connect)) }

    val lastFmApiKeyText: @Composable () -> Unit =
        { Text(stringResource(R.string.set_lfm_apikey)) }

    val lastFmSecretText: @Composable () -> Unit =
        { Text(stringResource(R.string.set_lfm_secret)) }

    val lastFmSaveText: @Composable RowScope.() -> Unit =
        { Text(stringResource(R.string.set_lfm_save)) }

    val lastFmRemoveText: @Composable RowScope.() -> Unit =
        { Text(stringResource(R.string.set_lfm_remove)) }

    val lastFmGetText: @Composable RowScope.() -> Unit =
        { Text(stringResource(R.string.set_lfm_get)) }

    val lastFmHowText: @Composable RowScope.() -> Unit =
        { Text(stringResource(R.string.set_lfm_how)) }

    val lastFmDiscTitleText: @Composable () -> Unit =
        { Text(stringResource(R.string.set_lfm_disc_title)) }

    val lastFmDiscBodyText: @Composable () -> Unit =
        { Text(stringResource(R.string.set_lfm_disc_text)) }

    val lastFmDiscButtonText: @Composable RowScope.() -> Unit =
        { Text(stringResource(R.string.set_lfm_disc_btn)) }

    val lastFmDiscCancelText: @Composable RowScope.() -> Unit =
        { Text(stringResource(R.string.common_cancel)) }

    /**
     * fillMaxSize lets the caller's size and clip set the tile's bounds and shape. The
     * surfaceContainerHighest fill covers those bounds completely.
     */
    val contrastToggleIcon: @Composable (Boolean) -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surfaceContainerHighest),
            contentAlignment = Alignment.Center
        ) {
            // The 22dp icon is centered by the Box and tinted onSurface, so it contrasts with the
            // container fill behind it.
            Icon(
                Icons.Filled.Contrast,
                null,
                Modifier.size(22.dp),
                tint = MaterialTheme.colorScheme.onSurface
            )
        }
    }

    /**
     * A sweep gradient turns its colors around the center point. The list starts and ends with the
     * same color, so the gradient meets itself seamlessly where the sweep wraps around.
     */
    val colorizeToggleIcon: @Composable (Boolean) -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.sweepGradient(
                        listOf(
                            Color(0xFFE03030),
                            Color(0xFFE0A030),
                            Color(0xFF6B9E6B),
                            Color(0xFF2196C6),
                            Color(0xFF7C4DFF),
                            Color(0xFFE03030),
                        )
                    )
                ),
            contentAlignment = Alignment.Center
        ) {
            // The tint is fixed white rather than taken from the theme, because the background is
            // the fixed gradient and not a theme color.
            Icon(
                Icons.Filled.Colorize,
                null,
                Modifier.size(22.dp),
                tint = Color.White
            )
        }
    }

    /**
     * The AnimatedVisibilityScope receiver lets this be passed directly as AnimatedVisibility
     * content, so the badge can animate in and out.
     */
    val checkBadge: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(
            Modifier
                .size(20.dp)
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.primary),
            contentAlignment = Alignment.Center
        ) {
            // A 13dp check inside the 20dp circle leaves 3.5dp of primary color on each side. The
            // onPrimary tint keeps it visible on that fill.
            Icon(
                Icons.Filled.Check, null,
                modifier = Modifier.size(13.dp),
                tint = MaterialTheme.colorScheme.onPrimary
            )
        }
    }

    // ── Dialog confirm / dismiss buttons ──────────────────────────────────────

    val outlinedCancelText: @Composable RowScope.() -> Unit =
        { Text(stringResource(R.string.common_cancel)) }

    /**
     * Apply pairs with outlinedCancelText above as the confirm and dismiss labels of one dialog.
     */
    val applyText: @Composable RowScope.() -> Unit =
        { Text(stringResource(R.string.common_apply)) }

    /**
     * This is the empty content for the third handle, with the same role as
     * emptyDragHandleContent.
     */
    val emptyDragHandleWideContent: @Composable () -> Unit = {}
    /**
     * Despite the name, its size is 36dp by 4dp, the same as the other handles.
     */
    val dragHandleWide = @Composable {
        Surface(
            Modifier
                .padding(top = 12.dp, bottom = 8.dp)
                .size(width = 36.dp, height = 4.dp),
            shape = RoundedCornerShape(50),
            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.6f),
            content = emptyDragHandleWideContent
        )
    }

    /**
     * The RowScope receiver places the 16dp icon, the 4dp spacer and the label side by side in the
     * enclosing button's row.
     */
    val resetEqualizerContent: @Composable RowScope.() -> Unit = {
        Icon(
            Icons.Filled.RestartAlt, null,
            Modifier.size(16.dp)
        )
        Spacer(Modifier.width(4.dp))
        Text(
            stringResource(R.string.set_eq_reset),
            style = MaterialTheme.typography.labelMedium
        )
    }

    /**
     * This uses the labelMedium style, matching the reset label, so the two read at the same size.
     */
    val customEqText: @Composable () -> Unit = {
        Text(
            stringResource(R.string.set_eq_custom),
            style = MaterialTheme.typography.labelMedium
        )
    }

    /**
     * This is a plain-weight retry label for a button body.
     */
    val ytRetryText: @Composable RowScope.() -> Unit =
        { Text(stringResource(R.string.set_yt_retry)) }

    /**
     * The bold Done labels differ from the plain Done labels further down only by font weight.
     */
    val doneBoldText: @Composable RowScope.() -> Unit =
        { Text(stringResource(R.string.common_done), fontWeight = FontWeight.Bold) }

    /**
     * This is a separate instance with the same resource and bold weight as doneBoldText.
     */
    val doneBoldAltText: @Composable RowScope.() -> Unit =
        { Text(stringResource(R.string.common_done), fontWeight = FontWeight.Bold) }

    /**
     * This is the empty content for the fourth handle, which also draws nothing inside.
     */
    val emptyDragHandleMediumContent: @Composable () -> Unit = {}
    /**
     * This handle has the same dimensions, padding and color as the others.
     */
    val dragHandleMedium = @Composable {
        Surface(
            Modifier
                .padding(top = 12.dp, bottom = 8.dp)
                .size(width = 36.dp, height = 4.dp),
            shape = RoundedCornerShape(50),
            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.6f),
            content = emptyDragHandleMediumContent
        )
    }

    /**
     * This is the third bold Done label, identical in content to the two above.
     */
    val doneBoldThirdText: @Composable RowScope.() -> Unit =
        { Text(stringResource(R.string.common_done), fontWeight = FontWeight.Bold) }

    /**
     * Each remaining pair below gives one dialog its title text and a plain-weight Done label.
     */
    val lyricsProviderText: @Composable () -> Unit =
        { Text(stringResource(R.string.settings_lyrics_provider)) }

    val lyricsDoneText: @Composable RowScope.() -> Unit =
        { Text(stringResource(R.string.common_done)) }

    /**
     * This is the title for the lyrics auto-hide dialog. It pairs with autohideDoneText.
     */
    val lyricsAutohideTitleText: @Composable () -> Unit =
        { Text(stringResource(R.string.set_lyrics_autohide_title)) }

    val autohideDoneText: @Composable RowScope.() -> Unit =
        { Text(stringResource(R.string.common_done)) }

    /**
     * This is the title for the translation language dialog. It pairs with translationDoneText.
     */
    val translationTitleText: @Composable () -> Unit =
        { Text(stringResource(R.string.set_translation_language_title)) }

    val translationDoneText: @Composable RowScope.() -> Unit =
        { Text(stringResource(R.string.common_done)) }

    /**
     * This is the title for the loudness dialog. It pairs with loudDoneText.
     */
    val loudTitleText: @Composable () -> Unit =
        { Text(stringResource(R.string.set_loud_title)) }

    val loudDoneText: @Composable RowScope.() -> Unit =
        { Text(stringResource(R.string.common_done)) }

    /**
     * This is the title for the clarity dialog. It pairs with clarityDoneText, which is the last
     * label in the object.
     */
    val clarityTitleText: @Composable () -> Unit =
        { Text(stringResource(R.string.set_clarity_title)) }

    val clarityDoneText: @Composable RowScope.() -> Unit =
        { Text(stringResource(R.string.common_done)) }
}
