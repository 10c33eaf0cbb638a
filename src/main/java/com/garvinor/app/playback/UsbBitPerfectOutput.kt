package com.garvinor.app.playback

import android.media.AudioAttributes
import android.media.AudioDeviceInfo
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioMixerAttributes
import android.os.Build
import android.util.Log

/**
 * Android's own bit-perfect path to a USB DAC (Android 14+): the DAC's mixer is asked to run in
 * [AudioMixerAttributes.MIXER_BEHAVIOR_BIT_PERFECT] at the stream's rate, encoding and channel
 * count, so media played to it reaches the DAC unmixed and unresampled. Cleared again when the
 * output leaves bit-perfect or the sink resets.
 */
internal class UsbBitPerfectOutput(
    private val audioManager: AudioManager?,
) {
    private var appliedDevice: AudioDeviceInfo? = null

    /** True while a bit-perfect mixer is set for a device. */
    val isActive: Boolean get() = appliedDevice != null

    /**
     * Sets [device]'s mixer bit-perfect at the given format ([encoding] an android.media.AudioFormat
     * encoding). False when the Android version, the device or its listed mixer formats don't allow it.
     */
    fun apply(device: AudioDeviceInfo, sampleRateHz: Int, channelCount: Int, encoding: Int): Boolean {
        val manager = audioManager
        if (manager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE || !UsbDacMonitor.isUsbOutput(device.type)) {
            clear()
            return false
        }
        val supported = runCatching { manager.getSupportedMixerAttributes(device) }.getOrDefault(emptyList())
        val mixer = pickBitPerfect(supported, sampleRateHz, channelCount, encoding)
        if (mixer == null) {
            Log.i(TAG, "No bit-perfect mixer on ${device.productName} for $sampleRateHz Hz/$channelCount ch/enc $encoding")
            clear()
            return false
        }
        if (appliedDevice?.id != device.id) clear()
        val ok = runCatching { manager.setPreferredMixerAttributes(MEDIA, device, mixer) }
            .onFailure { Log.w(TAG, "Bit-perfect mixer refused by ${device.productName}", it) }
            .getOrDefault(false)
        appliedDevice = if (ok) device else null
        return ok
    }

    /** Gives the DAC's mixer back to Android's default behaviour. */
    fun clear() {
        val device = appliedDevice ?: return
        appliedDevice = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            runCatching { audioManager?.clearPreferredMixerAttributes(MEDIA, device) }
        }
    }

    companion object {
        private const val TAG = "UsbBitPerfectOutput"
        private val MEDIA: AudioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_MEDIA)
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            .build()

        /** The bit-perfect mixer among [candidates] that plays exactly this rate, encoding and channel count. */
        fun pickBitPerfect(
            candidates: List<AudioMixerAttributes>,
            sampleRateHz: Int,
            channelCount: Int,
            encoding: Int,
        ): AudioMixerAttributes? =
            candidates.firstOrNull { mixer ->
                val format: AudioFormat = mixer.format
                mixer.mixerBehavior == AudioMixerAttributes.MIXER_BEHAVIOR_BIT_PERFECT &&
                    format.sampleRate == sampleRateHz &&
                    format.encoding == encoding &&
                    format.channelCount == channelCount
            }
    }
}
