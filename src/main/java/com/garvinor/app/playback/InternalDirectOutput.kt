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
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Direct (exclusive MMAP) output on the phone's own outputs through [InternalDirectStream]. It
 * publishes whether direct output is possible on the current route and why not, and the session
 * that is open while it plays.
 */
@Singleton
class InternalDirectOutput @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager

    private val _availability = MutableStateFlow(
        InternalDirectAvailability(InternalRoute.UNKNOWN, "", InternalDirectReason.CHECKING),
    )
    val availability: StateFlow<InternalDirectAvailability> = _availability.asStateFlow()

    private val _session = MutableStateFlow<InternalDirectSession?>(null)
    val session: StateFlow<InternalDirectSession?> = _session.asStateFlow()

    private val callback = object : AudioDeviceCallback() {
        override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>?) = refresh()
        override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>?) = refresh()
    }

    init {
        refresh()
        runCatching { audioManager?.registerAudioDeviceCallback(callback, Handler(Looper.getMainLooper())) }
    }

    /** Re-evaluates the route and the native probe. */
    fun refresh() {
        val device = runCatching { audioManager?.getDevices(AudioManager.GET_DEVICES_OUTPUTS) }.getOrNull()
            ?.let(::activeOutput)
        val route = device?.let { routeOf(it.type) } ?: InternalRoute.UNKNOWN
        val name = device?.productName?.toString().orEmpty()
        _availability.value = evaluate(
            route = route,
            routeName = name,
            sdk = Build.VERSION.SDK_INT,
            nativeLoaded = InternalDirectStream.nativeLoaded,
            active = _session.value?.route == route,
            probe = { InternalDirectStream.probe() },
        )
    }

    /** Records the session opened by the output path (null when it closed). */
    fun onSession(session: InternalDirectSession?) {
        _session.value = session
        refresh()
    }

    companion object {
        /** MMAP exclusive streams need AAudio's MMAP path (Android 8.1). */
        const val MIN_SDK = Build.VERSION_CODES.O_MR1

        fun evaluate(
            route: InternalRoute,
            routeName: String,
            sdk: Int,
            nativeLoaded: Boolean,
            active: Boolean,
            probe: () -> InternalDirectStream.Probe?,
        ): InternalDirectAvailability {
            fun of(reason: InternalDirectReason, p: InternalDirectStream.Probe? = null) =
                InternalDirectAvailability(route, routeName, reason, p)
            if (sdk < MIN_SDK) return of(InternalDirectReason.ANDROID_TOO_OLD)
            if (!nativeLoaded) return of(InternalDirectReason.NATIVE_MISSING)
            when (route) {
                InternalRoute.BLUETOOTH -> return of(InternalDirectReason.BLUETOOTH)
                InternalRoute.USB -> return of(InternalDirectReason.USB)
                else -> Unit
            }
            if (active) return of(InternalDirectReason.ACTIVE)
            val p = probe() ?: return of(InternalDirectReason.NO_AAUDIO)
            return when {
                p.usable -> of(InternalDirectReason.AVAILABLE, p)
                !p.exclusive -> of(InternalDirectReason.EXCLUSIVE_REFUSED, p)
                else -> of(InternalDirectReason.MIXED_BY_ANDROID, p)
            }
        }

        fun routeOf(type: Int): InternalRoute = when (type) {
            AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, AudioDeviceInfo.TYPE_BUILTIN_EARPIECE -> InternalRoute.SPEAKER
            AudioDeviceInfo.TYPE_WIRED_HEADPHONES, AudioDeviceInfo.TYPE_WIRED_HEADSET,
            AudioDeviceInfo.TYPE_LINE_ANALOG -> InternalRoute.WIRED
            AudioDeviceInfo.TYPE_BLUETOOTH_A2DP, AudioDeviceInfo.TYPE_BLUETOOTH_SCO -> InternalRoute.BLUETOOTH
            AudioDeviceInfo.TYPE_USB_DEVICE, AudioDeviceInfo.TYPE_USB_HEADSET,
            AudioDeviceInfo.TYPE_USB_ACCESSORY -> InternalRoute.USB
            else -> InternalRoute.OTHER
        }

        /** The output Android plays to: an external device when one is attached, else the speaker. */
        private fun activeOutput(devices: Array<AudioDeviceInfo>): AudioDeviceInfo? {
            val priority = listOf(InternalRoute.USB, InternalRoute.WIRED, InternalRoute.BLUETOOTH, InternalRoute.SPEAKER)
            return devices.filter { it.isSink }
                .sortedBy { priority.indexOf(routeOf(it.type)).let { i -> if (i < 0) priority.size else i } }
                .firstOrNull()
        }
    }
}
