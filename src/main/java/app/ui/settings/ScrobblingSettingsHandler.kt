/*
 * Handles the scrobbling switch and backup export for the settings screen. Turning scrobbling on
 * first opens the notification listener settings, then the general settings as a fallback, and
 * shows a message if neither opens. It then shows the session-key dialog or saves the flag.
 */
package app.ui.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

private class ScrobblingSettingsHandler(
    private val viewModel: SettingsViewModel,
    private val context: Context,
) {
    fun onToggle(enabled: Boolean) {
        if (enabled) {
            // Falls back to the general settings screen when the listener settings can't be opened.
            if (!SettingsComponents.tryStartActivity(context, Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")) &&
                !SettingsComponents.tryStartActivity(context, Intent("android.settings.SETTINGS"))
            ) {
                viewModel.showMessage("Android Settings is unavailable on this ROM")
            }
        }
        // With a blank username, enabling only opens the session-key dialog and leaves the stored
        // flag unchanged; disabling always clears the dialog and saves false.
        if (enabled && viewModel.scrobblerState.value.username.isBlank()) {
            viewModel.uiStateFlow.update { it.copy(showSessionKeyDialog = true) }
        } else {
            if (!enabled) viewModel.dismissDialog()
            viewModel.launchAction("update scrobbling") {
                viewModel.scrobblerPreferences.setEnabled(enabled)
            }
        }
    }

    /**
     * A null uri exports nothing; otherwise the backup is written with the current app version.
     */
    fun onUriPicked(uri: Uri?) {
        if (uri != null) {
            val version = SettingsComponents.getAppVersion(context)
            viewModel.viewModelScope.launch { viewModel.backupRepository.export(uri, version) }
        }
    }
}
