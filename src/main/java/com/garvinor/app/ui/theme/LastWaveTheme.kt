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
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.core.view.WindowCompat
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

/** Soft glows of [primary] and [secondary] behind the content, so glass surfaces have light to catch. */
@Composable
private fun GlassBackdrop(primary: Color, secondary: Color, content: @Composable () -> Unit) {
    Box(
        modifier = Modifier.fillMaxSize().drawWithCache {
            val base = maxOf(size.width, size.height).coerceAtLeast(1f)
            val topLight = Brush.radialGradient(
                listOf(primary.copy(alpha = 0.18f), primary.copy(alpha = 0.055f), primary.copy(alpha = 0f)),
                center = Offset(size.width * 0.18f, size.height * 0.14f),
                radius = 0.85f * base,
            )
            val sideGlow = Brush.radialGradient(
                listOf(secondary.copy(alpha = 0.14f), secondary.copy(alpha = 0.045f), secondary.copy(alpha = 0f)),
                center = Offset(size.width * 0.87f, size.height * 0.52f),
                radius = 0.75f * base,
            )
            val bottomGlow = Brush.radialGradient(
                listOf(primary.copy(alpha = 0.11f), primary.copy(alpha = 0f)),
                center = Offset(size.width * 0.52f, size.height * 1.02f),
                radius = 0.9f * base,
            )
            onDrawBehind {
                drawRect(brush = topLight)
                drawRect(brush = sideGlow)
                drawRect(brush = bottomGlow)
            }
        },
    ) {
        content()
    }
}
