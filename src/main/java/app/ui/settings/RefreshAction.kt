/*
 * Stores the enabled flag through settingsPreferences.setDownloadLyrics each time run is called.
 */
package app.ui.settings

private class RefreshAction(
    private val viewModel: PreferencesViewModel,
    private val enabled: Boolean,
) {
    suspend fun run() {
        viewModel.settingsPreferences.setDownloadLyrics(enabled)
    }
}
