/*
 * Enables scrobbling after an auth check. Only a Success result writes the enabled flag to the
 * scrobbler DataStore and then closes the login dialog with a toast.
 */
package app.ui.settings

import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.update

private class EnableScrobblingAction(
    private val settings: SettingsViewModel,
    private val label: String
) : suspend () -> Unit {
    override suspend fun invoke() {
        val result = settings.authRepository.check(label)
        if (result != AuthResult.Success) {
            // A non-success result that is not a Failure returns without touching the UI state.
            if (result is AuthResult.Failure) {
                settings.uiState.update { it.copy(loginError = result.message, loginInProgress = false) }
            }
            return
        }
        settings.scrobblerPreferences.dataStore.edit(ScrobblerEnabledWriter(true, null))
        settings.uiState.update {
            it.copy(toastMessage = "Scrobbling enabled", showLoginDialog = false, loginInProgress = false)
        }
    }
}
