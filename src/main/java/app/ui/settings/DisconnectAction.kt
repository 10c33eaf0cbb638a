package app.ui.settings

import kotlinx.coroutines.flow.update

/**
 * Disconnects YouTube Music: resets the stored flag, clears the sync
 * preferences and reports the result in the UI state.
 */
class DisconnectAction(private val viewModel: SettingsViewModel) {
    /**
     * The flag is reset before sync prefs are cleared; the toast follows both.
     */
    suspend operator fun invoke() {
        viewModel.ytMusicPreferences.saveFlag(false)
        viewModel.ytAuthManager.clearSyncPrefs()

        viewModel.uiState.update { it.copy(toastMessage = "YouTube Music disconnected") }
    }
}
