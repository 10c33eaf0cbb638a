/*
 * A suspend lambda that edits the settings DataStore once, writing visible through a
 * BooleanPrefWriter.
 */
package app.ui.settings

import androidx.datastore.preferences.core.edit
import app.prefs.BooleanPrefWriter

class ColorWheelResetContinuation(
    private val colorWheel: SettingsViewModel,
    private val visible: Boolean
) : suspend () -> Unit {
    override suspend fun invoke() {
        colorWheel.settingsPreferences.dataStore.edit(BooleanPrefWriter(visible, null))
    }
}
