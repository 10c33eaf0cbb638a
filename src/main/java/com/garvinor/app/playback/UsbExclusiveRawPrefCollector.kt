/*
 * Stores each raw USB exclusive flag, recomputes the combined exclusive preference, requests
 * permission when it is enabled, and reapplies routing on the main thread.
 */
package com.garvinor.app.playback

import kotlinx.coroutines.flow.FlowCollector

internal class UsbExclusiveRawPrefCollector(
    private val player: MusicPlayer
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Switching raw mode on clears the previously blocked devices.
        if (value && !player.usbExclusiveRawPref) {
            player.exclusiveUsbOutput.clearBlockedDevices()
        }
        // This write follows the check above, so blocked devices are cleared only on an off-to-on
        // change.
        player.usbExclusiveRawPref = value
        player.recomputeUsbExclusivePref()
        if (player.usbExclusivePrefEnabled) player.maybeRequestUsbPermission()
        player.onMain {
            player.applyDacRoutingFor(player.currentSourceRateHz())
            player.updateSignalPath()
        }
    }
}
