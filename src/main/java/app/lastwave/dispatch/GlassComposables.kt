/*
 * Wraps screen content in the app background and, when the theme turns liquid glass on, paints
 * ambient glow layers behind it. AppBackground fills the screen with the theme background colour.
 * GlassSurface publishes theme.liquidGlass through glassLocal so nested code can read the flag.
 * GlassBackdrop then either adds a full-size Box that draws GlassDrawLambda's layers or renders
 * the content directly.
 */
package app.lastwave.dispatch

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import app.feed2.ThemeUiState

@Composable
fun GlassBackdrop(
    theme: ThemeUiState,
    content: @Composable () -> Unit,
) {
    if (theme.liquidGlass) {
        val primary = MaterialTheme.colorScheme.primary
        val tertiary = MaterialTheme.colorScheme.tertiary

        // Keyed on both colours, so the lambda handed to drawWithCache is rebuilt only when
        // primary or tertiary changes, not on every recomposition.
        val drawLambda = remember(
            primary,
            tertiary,
        ) {
            GlassDrawLambda(
                kind = 0,
                primaryColor = primary,
                secondaryColor = tertiary
            )
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .drawWithCache(drawLambda),
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }
    } else {
        content()
    }
}

@Composable
fun GlassSurface(
    theme: ThemeUiState,
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(glassLocal provides theme.liquidGlass) {
        GlassBackdrop(theme = theme, content = content)
    }
}

@Composable
fun AppBackground(
    theme: ThemeUiState,
    content: @Composable () -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background
    ) {
        GlassSurface(theme = theme, content = content)
    }
}
