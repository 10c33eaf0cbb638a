package com.garvinor.app.playback

import android.content.Context
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Watches the audio outputs for a USB DAC (a USB device or headset output) and publishes what it
 * offers: name, ids, sample rates, encodings and channel counts. The player reroutes and asks for
 * USB permission again whenever [state] changes.
 */
@Singleton
class UsbDacMonitor @Inject constructor(
    @ApplicationContext private val context: Context,
    private val applicationScope: CoroutineScope,
) {
    data class State(
        val connected: Boolean = false,
        val deviceId: Int = 0,
        val productName: String? = null,
        val sampleRatesHz: List<Int> = emptyList(),
        val encodings: List<Int> = emptyList(),
        val channelCounts: List<Int> = emptyList(),
    ) {
        /** Highest rate the DAC lists; null when it lists none (any rate). */
        val maxSampleRateHz: Int? get() = sampleRatesHz.maxOrNull()

        /** The rate to open for a source rate: the source rate when listed (or nothing is listed). */
        fun supportsRate(rateHz: Int): Boolean = sampleRatesHz.isEmpty() || rateHz in sampleRatesHz
    }

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state.asStateFlow()

    private val callback = object : AudioDeviceCallback() {
        override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>?) = refresh()
        override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>?) = refresh()
    }

    init {
        refresh()
        runCatching { audioManager?.registerAudioDeviceCallback(callback, Handler(Looper.getMainLooper())) }
    }

    /** Re-reads the output devices and publishes the USB DAC found, if any. */
    fun refresh() {
        val devices = runCatching { audioManager?.getDevices(AudioManager.GET_DEVICES_OUTPUTS) }.getOrNull()
            ?.toList().orEmpty()
        _state.value = stateOf(devices)
    }

    internal fun stateOf(devices: List<AudioDeviceInfo>): State {
        val dac = devices.firstOrNull { isUsbOutput(it.type) } ?: return State()
        return State(
            connected = true,
            deviceId = dac.id,
            productName = dac.productName?.toString(),
            sampleRatesHz = dac.sampleRates?.toList().orEmpty().sorted(),
            encodings = dac.encodings?.toList().orEmpty(),
            channelCounts = dac.channelCounts?.toList().orEmpty(),
        )
    }

    companion object {
        fun isUsbOutput(type: Int): Boolean =
            type == AudioDeviceInfo.TYPE_USB_DEVICE ||
                type == AudioDeviceInfo.TYPE_USB_HEADSET ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && type == AudioDeviceInfo.TYPE_USB_ACCESSORY)
    }
}
