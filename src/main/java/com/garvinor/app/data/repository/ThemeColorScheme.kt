package com.garvinor.app.data.repository

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.luminance

/** The accent used when a stored or extracted colour cannot be read. */
private val FALLBACK_ACCENT = Color(0xFFE03030)

/**
 * Parses "#RRGGBB" or "#AARRGGBB"; anything else gives null.
 */
internal fun parseHexColor(hex: String?): Color? {
    val digits = hex?.trim()?.removePrefix("#") ?: return null
    val value = digits.toLongOrNull(16) ?: return null
    return when (digits.length) {
        6 -> Color(0xFF000000 or value)
        8 -> Color(value)
        else -> null
    }
}

/**
 * The app's dark scheme around [accentHex]. [amoled] makes background and surfaces pure black;
 * [tintSurfaces] (dynamic now-playing in artwork mode) blends a little of the accent into them.
 */
internal fun buildColorScheme(accentHex: String, amoled: Boolean, tintSurfaces: Boolean): ColorScheme {
    val accent = parseHexColor(accentHex) ?: FALLBACK_ACCENT
    val baseBackground = if (amoled) Color.Black else Color(0xFF121212)
    val baseSurface = if (amoled) Color.Black else Color(0xFF1C1B1F)
    val background = if (tintSurfaces) lerp(baseBackground, accent, 0.08f) else baseBackground
    val surface = if (tintSurfaces) lerp(baseSurface, accent, 0.10f) else baseSurface
    val onAccent = if (accent.luminance() > 0.5f) Color.Black else Color.White
    return darkColorScheme(
        primary = accent,
        onPrimary = onAccent,
        primaryContainer = lerp(accent, Color.Black, 0.55f),
        onPrimaryContainer = lerp(accent, Color.White, 0.75f),
        secondary = lerp(accent, Color.White, 0.30f),
        onSecondary = onAccent,
        tertiary = lerp(accent, Color.White, 0.50f),
        background = background,
        onBackground = Color.White,
        surface = surface,
        onSurface = Color.White,
        surfaceVariant = lerp(surface, Color.White, 0.08f),
        onSurfaceVariant = Color(0xFFCAC4D0),
    )
}
