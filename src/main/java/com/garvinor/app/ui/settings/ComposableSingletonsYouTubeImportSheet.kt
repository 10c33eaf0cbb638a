/*
 * Supplies fixed pieces of composable content for an import sheet. These are a pill-shaped drag
 * handle, a hint text that shows a playlist link format, and clear and paste icons. Each piece is
 * a top-level value with no parameters. The object exposes each one through a getter, and every
 * call to a getter returns that same instance.
 */
package com.garvinor.app.ui.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.ContentPaste
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/**
 * Empty content for the handle's Surface, so the Surface draws only its own shape and fill.
 */
internal val lambda_284698334: @Composable (() -> Unit) = {  }

/**
 * Draws a 36 by 4 dp bar. RoundedCornerShape(50) gives a 50 percent corner radius, which is 2 dp
 * on a 4 dp height, so both ends are fully rounded. The outlineVariant color is drawn at 60
 * percent alpha.
 */
internal val lambda_1984296935: @Composable (() -> Unit) = {
        androidx.compose.material3.Surface(
            modifier = androidx.compose.ui.Modifier
                .padding(top = 12.dp, bottom = 8.dp)
                .size(width = 36.dp, height = 4.dp),
            shape = androidx.compose.foundation.shape.RoundedCornerShape(50),
            color = androidx.compose.material3.MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.6f),
            content = lambda_284698334,
        )
    }

/**
 * Example link text that shows the expected URL shape; the trailing dots are part of the literal
 * string.
 */
internal val lambda_162679421: @Composable (() -> Unit) = {
        androidx.compose.material3.Text(
            text = "https://music.youtube.com/playlist?list=...",
        )
    }

/**
 * The content description lets screen readers announce the icon's action, since the icon has no
 * visible label.
 */
internal val lambda_558705380: @Composable (() -> Unit) = {
        androidx.compose.material3.Icon(
            imageVector = androidx.compose.material.icons.Icons.Filled.Clear,
            contentDescription = "Clear",
        )
    }

internal val lambda_1177207643: @Composable (() -> Unit) = {
        androidx.compose.material3.Icon(
            imageVector = androidx.compose.material.icons.Icons.Filled.ContentPaste,
            contentDescription = "Paste from clipboard",
        )
    }

/**
 * Holds the shared composable lambdas used by `YouTubeImportSheet`.
 */
object ComposableSingletonsYouTubeImportSheet {
    /**
     * Each getter hands back the stored top-level value unchanged, so repeated calls return the
     * identical lambda.
     */
    internal fun getLambda_1177207643(): @Composable (() -> Unit) {
      return lambda_1177207643
    }
    internal fun getLambda_1984296935(): @Composable (() -> Unit) {
      return lambda_1984296935
    }
    internal fun getLambda_558705380(): @Composable (() -> Unit) {
      return lambda_558705380
    }
    internal fun getLambda_162679421(): @Composable (() -> Unit) {
      return lambda_162679421
    }
    internal fun getLambda_284698334(): @Composable (() -> Unit) {
      return lambda_284698334
    }
}
