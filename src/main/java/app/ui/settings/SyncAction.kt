/*
 * Edits the session preferences store with ResetCredentials(2) and calls onDone only after that
 * edit returns without throwing.
 */
package app.ui.settings

import androidx.datastore.preferences.core.edit
import app.prefs.ResetCredentials

class SyncAction(
    private val viewModel: SettingsViewModel,
    private val onDone: () -> Unit
): suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.sessionPreferences.dataStore.edit(ResetCredentials(2))
        onDone()
    }
}
