/*
 * Invoked as a datastore edit, stores the given flag under KEY_ENABLED in the preferences.
 */
package com.garvinor.app.data.autoeq

// Datastore edit body for setEnabled
internal class AutoEqEnabledEdit(
    private val on: Boolean,
) {
    operator fun invoke(preferences: androidx.datastore.preferences.core.MutablePreferences) {
        preferences[AutoEqController.KEY_ENABLED] = on
    }
}
