package com.garvinor.app.ui.theme

import android.app.Activity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.core.view.WindowCompat
import app.lastwave.dispatch.GlassDrawLambda
import com.garvinor.app.R
import com.garvinor.app.data.repository.ThemeUiState

private val AppFontFamily = FontFamily(Font(R.font.google_sans_flex))

/** Material3's type scale set in the app's own font. */
private fun appTypography(): Typography = Typography().run {
    copy(
        displayLarge = displayLarge.copy(fontFamily = AppFontFamily),
        displayMedium = displayMedium.copy(fontFamily = AppFontFamily),
        displaySmall = displaySmall.copy(fontFamily = AppFontFamily),
        headlineLarge = headlineLarge.copy(fontFamily = AppFontFamily),
        headlineMedium = headlineMedium.copy(fontFamily = AppFontFamily),
        headlineSmall = headlineSmall.copy(fontFamily = AppFontFamily),
        titleLarge = titleLarge.copy(fontFamily = AppFontFamily),
        titleMedium = titleMedium.copy(fontFamily = AppFontFamily),
        titleSmall = titleSmall.copy(fontFamily = AppFontFamily),
        bodyLarge = bodyLarge.copy(fontFamily = AppFontFamily),
        bodyMedium = bodyMedium.copy(fontFamily = AppFontFamily),
        bodySmall = bodySmall.copy(fontFamily = AppFontFamily),
        labelLarge = labelLarge.copy(fontFamily = AppFontFamily),
        labelMedium = labelMedium.copy(fontFamily = AppFontFamily),
        labelSmall = labelSmall.copy(fontFamily = AppFontFamily),
    )
}

/**
 * The app's theme from the theme settings ([ThemeUiState]): its colour scheme (accent, AMOLED,
 * wallpaper or artwork colours), its font, and the liquid-glass look, which also lays soft
 * accent-coloured glows over the background. The system bar icons follow the background's
 * lightness.
 */
@Composable
fun LastWaveTheme(
    state: ThemeUiState,
    content: @Composable () -> Unit,
) {
    val colorScheme = state.colorScheme
    val typography = remember(state.useCustomFont) { if (state.useCustomFont) appTypography() else Typography() }
    val view = LocalView.current
    if (!view.isInEditMode) {
        val lightBars = colorScheme.background.luminance() > 0.5f
        SideEffect {
            val window = (view.context as? Activity)?.window ?: return@SideEffect
            WindowCompat.getInsetsController(window, view).apply {
                isAppearanceLightStatusBars = lightBars
                isAppearanceLightNavigationBars = lightBars
            }
        }
    }
    MaterialTheme(colorScheme = colorScheme, typography = typography) {
        CompositionLocalProvider(LocalLiquidGlass provides state.liquidGlass) {
            Surface(modifier = Modifier.fillMaxSize(), color = colorScheme.background) {
                if (state.liquidGlass) {
                    GlassBackdrop(colorScheme.primary, colorScheme.tertiary, content)
                } else {
                    content()
                }
            }
        }
    }
}

/** Soft glows of [primary] and [secondary] behind the content ([GlassDrawLambda]), so glass surfaces have light to catch. */
@Composable
private fun GlassBackdrop(primary: Color, secondary: Color, content: @Composable () -> Unit) {
    val glow = remember(primary, secondary) { GlassDrawLambda(kind = 0, primaryColor = primary, secondaryColor = secondary) }
    Box(modifier = Modifier.fillMaxSize().drawWithCache(glow)) {
        content()
    }
}
