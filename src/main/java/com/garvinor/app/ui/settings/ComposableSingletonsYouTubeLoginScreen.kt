/*
 * Supplies fixed pieces of composable content for a login screen. These are a key icon with a
 * single-line "Cookie Login" label, a "Continue" label, a standalone key icon whose description
 * comes from a string resource, and a centered check-circle icon. The two lambdas typed with a
 * RowScope receiver can run only inside a row scope, such as a button's content slot. The object's
 * getters return each stored value unchanged, with matching types.
 */
package com.garvinor.app.ui.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Key
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

/**
 * Lays out a 16 dp key icon, a 6 dp gap, then a label capped at one line. The icon's description
 * is null because the adjacent text already states the action.
 */
internal val lambda_1186477496: @Composable (androidx.compose.foundation.layout.RowScope.() -> Unit) = {
        androidx.compose.material3.Icon(
            imageVector = androidx.compose.material.icons.Icons.Filled.Key,
            contentDescription = null,
            modifier = androidx.compose.ui.Modifier.size(16.dp),
        )
        androidx.compose.foundation.layout.Spacer(androidx.compose.ui.Modifier.width(6.dp))
        androidx.compose.material3.Text(text = "Cookie Login", maxLines = 1)
    }

/**
 * Row-scoped so it fits the same content slot type as the row above.
 */
internal val lambda_638095866: @Composable (androidx.compose.foundation.layout.RowScope.() -> Unit) = {
        androidx.compose.material3.Text(text = "Continue")
    }

/**
 * Has no adjacent label, so it carries its own description, resolved from a localized string
 * resource at composition time.
 */
internal val lambda_1707434024: @Composable (() -> Unit) = {
        androidx.compose.material3.Icon(
            imageVector = androidx.compose.material.icons.Icons.Filled.Key,
            contentDescription = androidx.compose.ui.res.stringResource(id = com.garvinor.app.R.string.settings_cookie_login),
        )
    }

/**
 * The Box centers the 32 dp icon within whatever size the caller gives it. The onPrimary tint is
 * the color scheme's foreground color for primary-colored surfaces.
 */
internal val lambda_940233073: @Composable (() -> Unit) = {
        Box(
            contentAlignment = Alignment.Center
        ) {
          androidx.compose.material3.Icon(
              imageVector = androidx.compose.material.icons.Icons.Filled.CheckCircle,
              contentDescription = null,
              modifier = androidx.compose.ui.Modifier.size(32.dp),
              tint = androidx.compose.material3.MaterialTheme.colorScheme.onPrimary,
          )
        }
    }

/**
 * Holds the shared composable lambdas used by `YouTubeLoginScreen`.
 */
object ComposableSingletonsYouTubeLoginScreen {
    internal fun getLambda_1707434024(): @Composable (() -> Unit) {
      return lambda_1707434024
    }
    internal fun getLambda_940233073(): @Composable (() -> Unit) {
      return lambda_940233073
    }
    /**
     * The return type keeps the RowScope receiver, so callers must invoke the result from inside a
     * row.
     */
    internal fun getLambda_638095866(): @Composable (RowScope.() -> Unit) {
      return lambda_638095866
    }
    internal fun getLambda_1186477496(): @Composable (RowScope.() -> Unit) {
      return lambda_1186477496
    }
}
