/*
 * Saves the USB exclusive flag. Only when enabling does it go on to change native audio and the
 * saved preferences, then post a toast to the UI state.
 */
package com.garvinor.app.ui.settings

import com.garvinor.app.R
import com.garvinor.app.playback.usb.UsbExclusivePrefs
import kotlinx.coroutines.flow.update

suspend fun SettingsViewModel.applyUsbExclusiveEnabled(enabled: Boolean) {
        UsbExclusivePrefs.setEnabled(context, enabled)
        // Disabling only saves the flag and leaves the bit-perfect and clarity settings as they
        // were.
        if (!enabled) return
        // Exclusive USB output forces bit-perfect playback and turns clarity processing off.
        applyNativeAudio { setBitPerfect(true) }
        settingsPreferences.setBitPerfectEnabled(true)
        settingsPreferences.setStudioMasterClarity(false)
        applyNativeAudio { setStudioMasterClarity(false) }
        _uiState.update { it.copy(toastMessage = appContext.getString(R.string.toast_usb_on)) }
    }
