package com.garvinor.app.playback

import android.content.Context
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.util.Log
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Bit-perfect output that claims a USB audio DAC through the native `lastwave_audio` library.
 * A DAC that refused exclusive access is remembered as blocked (persisted) and skipped until the
 * user switches exclusive mode on again, which clears the list. With software volume forced the
 * app scales the samples itself instead of leaving volume to the DAC.
 */
@Singleton
class ExclusiveUsbOutput @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    private val usbManager = context.getSystemService(Context.USB_SERVICE) as? UsbManager

    @Volatile var forceSoftwareVolume: Boolean = false
        private set

    /** True when the native library loaded; without it exclusive output is never opened. */
    val isAvailable: Boolean get() = nativeLoaded

    fun setForceSoftwareVolume(enabled: Boolean) {
        forceSoftwareVolume = enabled
    }

    /** The first attached USB device with an audio-class interface. */
    fun findDac(): UsbDevice? =
        runCatching { usbManager?.deviceList?.values.orEmpty() }.getOrDefault(emptyList<UsbDevice>())
            .firstOrNull { device ->
                (0 until device.interfaceCount).any { device.getInterface(it).interfaceClass == UsbConstants.USB_CLASS_AUDIO }
            }

    fun hasPermission(device: UsbDevice): Boolean =
        runCatching { usbManager?.hasPermission(device) == true }.getOrDefault(false)

    /** Whether exclusive output can be tried on [device]: library present, not blocked, permitted. */
    fun canOpen(device: UsbDevice): Boolean =
        isAvailable && !isBlocked(device) && hasPermission(device)

    fun blockDevice(device: UsbDevice) = blockKey(keyOf(device))

    fun isBlocked(device: UsbDevice): Boolean = keyOf(device) in blockedDevices()

    fun blockKey(key: String) {
        prefs.edit().putStringSet(KEY_BLOCKED, blockedDevices() + key).apply()
        Log.i(TAG, "USB device $key refused exclusive access; blocked")
    }

    fun blockedDevices(): Set<String> = prefs.getStringSet(KEY_BLOCKED, emptySet()).orEmpty().toSet()

    fun clearBlockedDevices() {
        prefs.edit().remove(KEY_BLOCKED).apply()
    }

    companion object {
        private const val TAG = "ExclusiveUsbOutput"
        private const val PREFS = "exclusive_usb_output"
        private const val KEY_BLOCKED = "blocked_devices"

        fun keyOf(device: UsbDevice): String = "%04x:%04x".format(device.vendorId, device.productId)

        private val nativeLoaded: Boolean = try {
            System.loadLibrary("lastwave_audio")
            true
        } catch (t: Throwable) {
            Log.w(TAG, "Exclusive USB output unavailable", t)
            false
        }
    }
}
