/*
 * Invoked as a datastore edit, stores the given flag under KEY_AUTO_DEVICE in the preferences.
 */
package com.garvinor.app.data.autoeq

// Datastore edit body for setAutoPerDevice
internal class AutoEqAutoDeviceEdit(
    private val on: Boolean,
) {
    operator fun invoke(preferences: androidx.datastore.preferences.core.MutablePreferences) {
        preferences[AutoEqController.KEY_AUTO_DEVICE] = on
    }
}
