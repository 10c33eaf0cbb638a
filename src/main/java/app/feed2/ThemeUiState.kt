package app.feed2

import app.prefs.AccentMode
import androidx.compose.material3.ColorScheme

/**
 * accentColorHex always holds the stored manual accent, even when the scheme uses another colour.
 */
data class ThemeUiState(
    val colorScheme: ColorScheme,
    val amoled: Boolean,
    val mode: AccentMode,
    val accentColorHex: String,
    val useCustomFont: Boolean,
    val liquidGlass: Boolean,
)
