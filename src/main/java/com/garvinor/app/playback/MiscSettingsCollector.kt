/*
 * Applies each emitted MiscSettings to the player. Crossfade, bit-perfect and effects fields are
 * copied before the derived bit-perfect state and USB exclusive preference are recomputed. Turning
 * bit-perfect on requests USB permission, and turning it off clears both exclusive preferences in
 * memory and in storage. Routing is then reapplied on the main thread and, once the player exists,
 * crossfade, speed and volume are adjusted.
 */
package com.garvinor.app.playback

import com.garvinor.app.data.local.MiscSettings
import com.garvinor.app.playback.usb.InternalDirectPrefs
import com.garvinor.app.playback.usb.UsbExclusivePrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class MiscSettingsCollector(
    private val player: MusicPlayer,
    private val scope: CoroutineScope
) : FlowCollector<MiscSettings> {
    override suspend fun emit(value: MiscSettings) {
        player.crossfadeEnabled = value.crossfadeEnabled
        // Seconds are clamped to 1..12, so 0 gives 1000 ms and 20 gives 12000 ms.
        player.crossfadeDurationMs = value.crossfadeSeconds.coerceIn(1, 12) * 1000L
        // The earlier value makes the permission request happen only on an off-to-on change, not
        // on every emission.
        val oldBitPerfect = player.bitPerfectEnabled
        player.bitPerfectEnabled = value.isBitPerfectEnabled
        player.systemEffectsModePref = value.systemEffectsMode
        player.updateBitPerfectState()
        player.recomputeUsbExclusivePref()
        // Bit-perfect excludes Studio Master Clarity, so turn off the
        // persisted clarity setting.
        if (player.bitPerfectEnabled && value.isStudioMasterClarityEnabled) {
            player.settingsPreferences.setStudioMasterClarity(false)
        }
        when {
            player.bitPerfectEnabled && !oldBitPerfect -> player.maybeRequestUsbPermission()
            !player.bitPerfectEnabled -> {
                if (player.usbExclusivePrefEnabled) {
                    player.usbExclusivePrefEnabled = false
                }
                player.internalDirectPrefEnabled = false
                player.applicationScope.launch {
                    runCatching { UsbExclusivePrefs.setEnabled(player.appContext, false) }
                    runCatching { InternalDirectPrefs.setEnabled(player.appContext, false) }
                }
            }
        }
        player.onMain {
            player.applyDacRoutingFor(player.currentSourceRateHz())
            player.updateSignalPath()
        }
        if (player.playerDelegate.isInitialized()) {
            player.onMain {
                if (!player.crossfadeEnabled || player.bitPerfectEnabled) player.cancelCrossfade()
                if (player.bitPerfectEnabled) {
                    // Bit-perfect forces unity speed and volume, and a failed read falls back to
                    // 1f, which skips the matching set.
                    val speed = runCatching { player.player.playbackParameters.speed }.getOrDefault(1f)
                    if (speed != 1f) runCatching { player.player.setPlaybackSpeed(1f) }
                    val volume = runCatching { player.player.volume }.getOrDefault(1f)
                    if (volume != 1f) runCatching { player.player.volume = 1f }
                }
            }
        }
    }
}
