package com.garvinor.app.data.autoeq

// Datastore edit body for selectProfile:
// Auto EQ is enabled when a profile is selected
internal class AutoEqSelectProfileEdit {
    /**
     * Selecting a profile turns Auto EQ on and never turns it off.
     */
    operator fun invoke(preferences: androidx.datastore.preferences.core.MutablePreferences) {
        preferences[AutoEqController.KEY_ENABLED] = true
    }
}
