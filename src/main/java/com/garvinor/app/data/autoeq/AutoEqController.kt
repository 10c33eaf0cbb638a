package com.garvinor.app.data.autoeq

import android.content.Context
import android.util.Log
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.garvinor.app.playback.eq.ParametricEqNative
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

// Preferences DataStore delegate exposed as the `Context.autoEqDataStore` extension
internal val Context.autoEqDataStore by preferencesDataStore("autoeq_prefs")

/**
 * The app-side AutoEQ feature: owns the current profile, the per-device memory, the DataStore
 * persistence, and the bridge to the native PEQ engine.
 *
 * **[publish] is the only code that pokes the engine.** Everything else recomputes a
 * [PeqSettings], stores it, and the live collector hands it over.
 */
@Singleton
class AutoEqController @Inject constructor(
    @ApplicationContext private val context: Context,
    private val catalog: AutoEqCatalog,
    internal val targets: AutoEqTargets,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }
    private val deviceMapSerializer =
        MapSerializer(String.serializer(), AutoEqState.serializer())

    private val store get() = context.applicationContext.autoEqDataStore
    /**
     * A read error becomes empty preferences, so every flow below falls back to its default and
     * does not fail. Any other exception still reaches the collector.
     */
    private val data: Flow<Preferences> = store.data.catch { if (it is IOException) emit(emptyPreferences()) else throw it }

    // ---------------------------------------------------------------- persisted state ---------

    /** Whether AutoEQ is applied at all. */
    val enabled: StateFlow<Boolean> = data.map { it[KEY_ENABLED] ?: false }.stateIn(scope, SharingStarted.Eagerly, false)
    /**
     * A stored state that can't be decoded is replaced by an empty AutoEqState instead of failing
     * the flow.
     */
    val state: StateFlow<AutoEqState> = data.map { prefs ->
        prefs[KEY_STATE]?.let { runCatching { json.decodeFromString(AutoEqState.serializer(), it) }.getOrNull() }
            ?: AutoEqState()
    }.stateIn(scope, SharingStarted.Eagerly, AutoEqState())
    /**
     * Per-device switching defaults to on when it has never been set.
     */
    val autoPerDevice: StateFlow<Boolean> = data.map { it[KEY_AUTO_DEVICE] ?: true }.stateIn(scope, SharingStarted.Eagerly, true)
    val deviceProfiles: StateFlow<Map<String, AutoEqState>> =
        data.map { prefs ->
            prefs[KEY_DEVICES]?.let { runCatching { json.decodeFromString(deviceMapSerializer, it) }.getOrNull() }
                ?: emptyMap()
        }.stateIn(scope, SharingStarted.Eagerly, emptyMap())

    /** Friendly names for stored device profiles (key → label). */
    private val _deviceLabels = MutableStateFlow<Map<String, String>>(emptyMap())
    val knownDeviceLabels: StateFlow<Map<String, String>> = _deviceLabels.asStateFlow()

    // ---------------------------------------------------------------- transient state ---------

    /** The output route the app is currently playing through, or null when none could be read. */
    private val _currentDevice = MutableStateFlow<OutputDevice?>(null)
    val currentDevice: StateFlow<OutputDevice?> = _currentDevice.asStateFlow()

    /** True while a [runBusy] action (catalogue fetch or computation) is running. */
    private val _busy = MutableStateFlow(false)
    val busy: StateFlow<Boolean> = _busy.asStateFlow()

    private val audioManager =
        context.getSystemService(android.media.AudioManager::class.java)

    init {
        // Push the enabled flag and the stored settings to the engine whenever either changes.
        scope.launch {
            // The pair is compared as a whole. Changing bass, target or entry without changing the
            // enabled flag or the settings sends nothing to the engine.
            combine(enabled, state) { on, profile -> on to profile.settings }
                .distinctUntilChanged()
                .collect { (on, settings) -> publish(on, settings) }
        }

        // Restore the friendly device labels the first time the store is read.
        scope.launch {
            // Labels are read once, at start-up. After that, only saveForCurrentDevice changes
            // them, in memory and on disk.
            _deviceLabels.value = data.first()[KEY_DEVICE_LABELS]?.let {
                runCatching { json.decodeFromString(MapSerializer(String.serializer(), String.serializer()), it) }
                    .getOrDefault(emptyMap())
            } ?: emptyMap()
        }

        // Watch the output route. Re-check on every connect/disconnect so a headphone that
        // already has a saved profile gets its correction without touching the app.
        runCatching {
            // Registration is wrapped so that a failure here still lets the controller start, and
            // the first route check below still runs.
            audioManager?.registerAudioDeviceCallback(object : android.media.AudioDeviceCallback() {
                override fun onAudioDevicesAdded(addedDevices: Array<out android.media.AudioDeviceInfo>) {
                    refreshDevice()
                }

                override fun onAudioDevicesRemoved(removedDevices: Array<out android.media.AudioDeviceInfo>) {
                    refreshDevice()
                }
            }, android.os.Handler(android.os.Looper.getMainLooper()))
        }
        // Reads the route that is already active at start-up, since the callback only reports
        // later changes.
        refreshDevice()
    }

    // ---------------------------------------------------------------- publishing -------------

    /**
     * The funnel into the native engine. The engine is only active when AutoEQ is switched on and
     * the settings are not flat; at most 20 filters are sent.
     */
    internal fun publish(on: Boolean, settings: PeqSettings) {
        // The engine gets "off" when the settings are flat, even if AutoEQ is enabled. Only the
        // first 20 filters are sent, even if the stored settings hold more.
        ParametricEqNative.publish(on && !settings.isFlat, settings.preampDb.toFloat(), settings.filters.take(20).map {
            ParametricEqNative.NativeFilter(it.type.nativeId, it.frequencyHz.toFloat(), it.gainDb.toFloat(), it.q.toFloat(), it.enabled)
        })
    }

    /** Flip AutoEQ on/off. The profile survives the switch. */
    fun setEnabled(on: Boolean) = scope.launch { store.edit { it[KEY_ENABLED] = on } }

    /** Whether saved per-device profiles are applied automatically when the output changes. */
    fun setAutoPerDevice(on: Boolean) = scope.launch { store.edit { it[KEY_AUTO_DEVICE] = on } }

    // ---------------------------------------------------------------- selecting a profile ----

    /**
     * Commit a measured profile: fetch it, bake it at the current target and store the result.
     *
     * @return success, or the failure — the caller decides how to show it.
     */
    suspend fun selectProfile(entry: AutoEqEntry): Result<Unit> = runBusy {
        val settings = catalog.profile(entry)
        // The fresh profile settings go in as the base that computeSettings adjusts.
        val next = state.value.copy(entry, settings, manual = false)
        val compensated = computeSettings(next)
        writeState(next.copy(settings = compensated))
        // Choosing a profile also switches AutoEQ on. This only happens after the state has been
        // written, and it is skipped if fetching or computing fails.
        store.edit { it[KEY_ENABLED] = true }
    }

    // ---------------------------------------------------------------- target & user controls --
    // ------------------------------------

    /** Switch the target curve without re-fetching and re-bake. */
    suspend fun setTarget(targetId: String) = updateComputed { it.copy(targetId = targetId) }

    /** Set the bass adjustment in dB, clamped to ±12 dB. */
    suspend fun setBass(db: Double) = updateComputed { it.copy(bassDb = db.coerceIn(-12.0, 12.0)) }

    /** Set the tilt in dB/octave, clamped to ±1.5. */
    suspend fun setTilt(dbPerOctave: Double) =
        updateComputed { it.copy(tiltDbPerOctave = dbPerOctave.coerceIn(-1.5, 1.5)) }

    /** Recompute the settings from the stored profile as it is. */
    suspend fun resetToProfile() = updateComputed { it }

    /** Store hand-edited settings as a manual curve, keeping at most 20 filters. */
    suspend fun setCustomSettings(settings: PeqSettings) {
        // The 20-filter limit is applied when storing, matching what publish sends. Bass, tilt and
        // target are kept but have no effect while manual is set.
        val next = state.value.copy(manual = true, settings = settings.copy(filters = settings.filters.take(20)))
        writeState(next)
    }

    /** Switch to the manual editor, starting from the current filters or a three-band seed. */
    suspend fun startManual() {
        val current = state.value
        val seed = if (current.settings.filters.isNotEmpty()) {
            current.settings
        } else {
            // Three flat bands to build from.
            PeqSettings(
                filters = listOf(
                    PeqFilter(PeqFilterType.LOW_SHELF, 105.0, 0.0, 0.7),
                    PeqFilter(PeqFilterType.PEAKING, 1_000.0, 0.0, 1.0),
                    PeqFilter(PeqFilterType.HIGH_SHELF, 10_000.0, 0.0, 0.7),
                ),
            )
        }
        // Manual mode starts from the current filters, including computed ones, so the editor
        // opens on what is already heard.
        writeState(current.copy(manual = true, settings = seed))
        store.edit { it[KEY_ENABLED] = true }
    }

    /** Forget the current profile entirely. */
    suspend fun clearProfile() {
        // The enabled flag stays as it is. With empty default settings the engine is expected to
        // go inactive through the flat check in publish.
        writeState(AutoEqState())
    }

    /** Fetch a measurement for an entry, or null when it can't be fetched. */
    suspend fun measurement(entry: AutoEqEntry): AutoEqMeasurement? =
        runCatching { catalog.measurement(entry) }.getOrNull()

    // ---------------------------------------------------------------- per-device memory -------

    /** Remember the current state and the device's label for the current output. */
    suspend fun saveForCurrentDevice() {
        val device = currentDevice.value ?: return
        val updated = deviceProfiles.value.toMutableMap()
        // The state is saved as it is, including its current settings, so switching back to this
        // device restores them without recomputing.
        updated[device.key] = state.value
        // Labels are updated in memory before the write. If the edit fails, they can differ from
        // the stored labels until the next launch.
        val labels = _deviceLabels.value.toMutableMap().also { it[device.key] = device.label }
        _deviceLabels.value = labels
        store.edit {
            it[KEY_DEVICES] = json.encodeToString(deviceMapSerializer, updated)
            it[KEY_DEVICE_LABELS] =
                json.encodeToString(MapSerializer(String.serializer(), String.serializer()), labels)
        }
    }

    /** Forget one device's profile. */
    suspend fun forgetDevice(key: String) {
        // Only the profile is removed. The label entry stays in the stored labels map.
        val updated = deviceProfiles.value - key
        store.edit { it[KEY_DEVICES] = json.encodeToString(deviceMapSerializer, updated) }
    }

    /** The target's delta for the state's form factor, or null without an entry or a known target. */
    fun targetDelta(state: AutoEqState): List<Double>? {
        val entry = state.entry ?: return null
        val target = targets.byId(state.targetId) ?: return null
        return target.delta(entry.formFactor)
    }

    /** The target curves that can be picked. */
    fun availableTargets(): List<AutoEqTarget> = targets.file.targets

    // ---------------------------------------------------------------- internals ---------------

    /** Apply [change], recompute the settings and store the result, behind the busy flag. */
    private suspend fun updateComputed(change: (AutoEqState) -> AutoEqState) {
        runBusy {
            val next = change(state.value)
            writeState(next.copy(settings = computeSettings(next)))
        }
    }

    /** Recompute the correction for a profile with the target, bass and tilt applied, off the main thread. */
    internal suspend fun computeSettings(s: AutoEqState): PeqSettings =
        withContext(Dispatchers.Default) {
            val entry = s.entry
            // Manual curves and states without an entry are passed through unchanged. Bass, tilt
            // and target never alter them.
            if (s.manual || entry == null) return@withContext s.settings
            AutoEqSettingsComputer(s, this@AutoEqController).compute()
        }

    internal suspend fun writeState(next: AutoEqState) {
        store.edit { it[KEY_STATE] = json.encodeToString(AutoEqState.serializer(), next) }
    }

    /** Run a slow action behind the busy flag, logging instead of crashing on failure. */
    private suspend fun <T> runBusy(block: suspend () -> T): Result<T> {
        _busy.value = true
        return try {
            Result.success(block())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "AutoEQ action failed", e)
            Result.failure(e)
        } finally {
            // This is a single flag, not a counter. If two busy actions overlap, the first to
            // finish clears it while the other is still running.
            _busy.value = false
        }
    }

    /**
     * Read the route and, when it changed to a device with a saved profile and per-device
     * switching is on, apply that profile.
     */
    private fun refreshDevice() {
        val picked = runCatching { pickOutput() }.getOrNull()
        val previous = _currentDevice.value
        _currentDevice.value = picked
        // An unchanged key means the same device was reported again, so the user's current edits
        // are kept. A null route keeps the profile that was last active.
        if (picked == null || picked.key == previous?.key) return
        scope.launch {
            // These flags are read when the job runs, not when the route changed. A profile saved
            // or forgotten in between is taken into account.
            if (!autoPerDevice.value) return@launch
            val saved = deviceProfiles.value[picked.key] ?: return@launch
            Log.i(TAG, "Output ${picked.label}: applying its AutoEQ profile")
            writeState(saved)
        }
    }

    /** Map the best routed output to a DataStore key + readable label, or null when none is found. */
    private fun pickOutput(): OutputDevice? {
        val manager = audioManager ?: return null
        val devices = manager.getDevices(android.media.AudioManager.GET_DEVICES_OUTPUTS) ?: return null
        val best = devices
            .filter { deviceTypeRank(it.type) < 9 }
            .minByOrNull { deviceTypeRank(it.type) } ?: return null
        val name = best.productName?.toString()?.trim().orEmpty()
        val label = when (val kind = deviceKind(best.type)) {
            "bt" -> name.ifBlank { kind.uppercase() }
            "usb" -> name.ifBlank { kind.uppercase() }
            "wired" -> name.ifBlank { "Wired headphones" }
            else -> "Phone speaker"
        }
        val key = when (val kind = deviceKind(best.type)) {
            "speaker" -> "speaker"
            "wired" -> "wired"
            else -> "$kind:${name.lowercase()}"
        }
        return OutputDevice(key, label)
    }

    private fun deviceKind(t: Int): String = when (deviceTypeRank(t)) {
        0 -> "bt"
        1 -> "usb"
        2 -> "wired"
        else -> "speaker"
    }

    /** Lower rank wins: Bluetooth, then USB, then wired, then the built-in speaker; 9 means ignored. */
    private fun deviceTypeRank(t: Int): Int = when (t) {
        android.media.AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> 3
        android.media.AudioDeviceInfo.TYPE_WIRED_HEADSET,
        android.media.AudioDeviceInfo.TYPE_WIRED_HEADPHONES -> 2
        android.media.AudioDeviceInfo.TYPE_BLUETOOTH_A2DP -> 0
        android.media.AudioDeviceInfo.TYPE_USB_HEADSET,
        android.media.AudioDeviceInfo.TYPE_USB_DEVICE,
        android.media.AudioDeviceInfo.TYPE_USB_ACCESSORY -> 1
        android.media.AudioDeviceInfo.TYPE_BLE_HEADSET,
        android.media.AudioDeviceInfo.TYPE_BLE_SPEAKER -> 0
        else -> 9
    }

    companion object {
        private const val TAG = "AutoEqController"
        internal val KEY_ENABLED = booleanPreferencesKey("enabled")
        internal val KEY_STATE = stringPreferencesKey("state")
        internal val KEY_AUTO_DEVICE = booleanPreferencesKey("auto_per_device")
        internal val KEY_DEVICES = stringPreferencesKey("device_profiles")
        internal val KEY_DEVICE_LABELS = stringPreferencesKey("device_labels")
    }
}