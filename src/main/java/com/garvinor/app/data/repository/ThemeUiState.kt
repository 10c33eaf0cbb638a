/*
 * Snapshot emitted by ThemeRepository.uiState; accentColorHex holds the saved accent, which
 * colorScheme may not use.
 */
package com.garvinor.app.data.repository

import androidx.compose.material3.ColorScheme
import com.garvinor.app.data.local.ThemeMode

data class ThemeUiState(
    val colorScheme: ColorScheme,
    val amoled: Boolean,
    val mode: ThemeMode,
    val accentColorHex: String,
    val useCustomFont: Boolean,
    val liquidGlass: Boolean,
)
