/*
 * Persists the AMOLED mode flag through the theme preferences.
 */
package app.ui.settings

internal suspend fun SettingsViewModel.toggleModeCoroutine(value: Boolean) {
    themeRepository.themePreferences.persistAmoledMode(value)
}
