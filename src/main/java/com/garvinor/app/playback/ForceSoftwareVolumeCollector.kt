/*
 * Passes each emitted flag to the exclusive USB output, then refreshes the signal path through
 * player.onMain.
 */
package com.garvinor.app.playback

import kotlinx.coroutines.flow.FlowCollector

internal class ForceSoftwareVolumeCollector(
    private val player: MusicPlayer
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        player.exclusiveUsbOutput.setForceSoftwareVolume(value)
        player.onMain { player.updateSignalPath() }
    }
}
