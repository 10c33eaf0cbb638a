package com.garvinor.app.playback

import kotlinx.coroutines.flow.FlowCollector

/**
 * Reacts to DAC attach, detach or change by redoing permission and routing.
 */
internal class UsbDacStateCollector(
    private val player: MusicPlayer
) : FlowCollector<UsbDacMonitor.State> {
    override suspend fun emit(value: UsbDacMonitor.State) {
        // DAC state changed while exclusive mode is armed: ask for
        // USB permission again.
        if (player.bitPerfectEnabled && player.usbExclusivePrefEnabled) {
            player.maybeRequestUsbPermission()
        }
        // Routing is refreshed on every state change, whatever the exclusive settings.
        player.onMain {
            player.applyDacRoutingFor(player.currentSourceRateHz())
            player.updateSignalPath()
        }
    }
}
