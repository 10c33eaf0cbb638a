/*
 * Persists the chosen accent mode, first refreshing the wallpaper colour state from the primary
 * wallpaper when the mode is dynamic.
 */
package app.ui.settings

import app.prefs.AccentMode

internal suspend fun SettingsViewModel.modeSwitchCoroutine(mode: AccentMode) {
    if (mode == AccentMode.DYNAMIC) {
        themeRepository.wallpaperColorsState.value = themeRepository.primaryWallpaperHex()
    }
    themeRepository.themePreferences.persistAccentMode(mode)
}
