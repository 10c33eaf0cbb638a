/*
 * Drives the AutoEQ settings screen by passing the controller's flows straight through and adding
 * local state for catalogue search, the active entry's measurement and one-shot messages. Search
 * state runs from loadIndex, which fills the entries list, to setQuery, which debounces calls to
 * runSearch. Profile, device and correction actions launch in viewModelScope and go to the
 * controller. Manual band and preamp edits all go through editSettings, which reads the
 * controller's current settings and pushes only changed results back.
 */
package com.garvinor.app.ui.settings.autoeq

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.garvinor.app.R
import com.garvinor.app.data.autoeq.AutoEqCatalog
import com.garvinor.app.data.autoeq.AutoEqController
import com.garvinor.app.data.autoeq.AutoEqEntry
import com.garvinor.app.data.autoeq.AutoEqIndexParser
import com.garvinor.app.data.autoeq.AutoEqMeasurement
import com.garvinor.app.data.autoeq.AutoEqState
import com.garvinor.app.data.autoeq.AutoEqTarget
import com.garvinor.app.data.autoeq.OutputDevice
import com.garvinor.app.data.autoeq.PeqFilter
import com.garvinor.app.data.autoeq.PeqFilterType
import com.garvinor.app.data.autoeq.PeqMath
import com.garvinor.app.data.autoeq.PeqSettings

import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Backs the AutoEQ screen: drives the catalogue search and the profile/correction
 * actions. The controller holds the state; this just shapes it for the screen and
 * surfaces one-shot messages.
 */
class AutoEqViewModel @Inject constructor(
    private val controller: AutoEqController,
    private val catalog: AutoEqCatalog,
) : ViewModel() {

    /** Whether the EQ is enabled. */
    val enabled: StateFlow<Boolean> = controller.enabled

    /**
     * These are the controller's own flows, not copies, so changes made elsewhere through the
     * controller also reach the screen.
     */
    val state: StateFlow<AutoEqState> = controller.state
    val busy: StateFlow<Boolean> = controller.busy
    val currentDevice: StateFlow<OutputDevice?> = controller.currentDevice
    val deviceProfiles: StateFlow<Map<String, AutoEqState>> = controller.deviceProfiles
    val deviceLabels: StateFlow<Map<String, String>> = controller.knownDeviceLabels
    val autoPerDevice: StateFlow<Boolean> = controller.autoPerDevice
    /**
     * Read once at construction; later changes in the controller's target list are not reflected
     * here.
     */
    val targets: List<AutoEqTarget> = controller.availableTargets()

    /** Measurement of the active profile's entry, reloaded when the entry changes. */
    private val _measurement = MutableStateFlow<AutoEqMeasurement?>(null)
    /**
     * Null while no entry is active and while a new entry's measurement is loading.
     */
    val measurement: StateFlow<AutoEqMeasurement?> = _measurement.asStateFlow()

    /**
     * Holds the typed text immediately, while results only catch up after the debounce delay.
     */
    private val _query = MutableStateFlow("")
    val query: StateFlow<String> = _query.asStateFlow()

    private val _results = MutableStateFlow<List<AutoEqEntry>>(emptyList())
    val results: StateFlow<List<AutoEqEntry>> = _results.asStateFlow()

    private val _indexState = MutableStateFlow(IndexState.IDLE)
    val indexState: StateFlow<IndexState> = _indexState.asStateFlow()

    /** One-shot, user-visible outcomes (as string-resource ids). */
    private val _messages = MutableSharedFlow<Int>(extraBufferCapacity = 4)
    /**
     * tryEmit never suspends: with no collector the message is lost, and once four are waiting for
     * a slow collector further ones are dropped.
     */
    val messages: SharedFlow<Int> = _messages.asSharedFlow()

    /**
     * Empty until the first successful loadIndex; searches before that run against the empty list.
     */
    private var entries: List<AutoEqEntry> = emptyList()
    private var searchJob: Job? = null

    init {
        // Reload the measurement whenever the active profile's entry changes.
        viewModelScope.launch {
            // distinctUntilChanged keeps settings-only changes (for example moving the bass
            // slider) from reloading the measurement, and clearing it first stops the previous
            // entry's curve from showing while the new one loads.
            state
                .map { it.entry }
                .distinctUntilChanged()
                .collect { entry ->
                    _measurement.value = null
                    if (entry != null) _measurement.value = controller.measurement(entry)
                }
        }
    }

    fun loadIndex(force: Boolean = false) {
        // A load in progress is never started twice; a READY index is refetched only when force is
        // true.
        if (_indexState.value == IndexState.LOADING) return
        if (_indexState.value == IndexState.READY && !force) return
        _indexState.value = IndexState.LOADING
        viewModelScope.launch {
            try {
                // Assigned only on success, so a failed refresh keeps the previously loaded
                // entries while the state reads ERROR.
                entries = catalog.entries(force)
                _indexState.value = IndexState.READY
                runSearch(_query.value) // reapply any active query to fresh data
            } catch (e: CancellationException) {
                // Rethrown so that cancelling viewModelScope ends the job instead of being
                // reported as an ERROR state.
                throw e
            } catch (e: Exception) {
                _indexState.value = IndexState.ERROR
            }
        }
    }

    fun setQuery(text: String) {
        _query.value = text
        // Each keystroke cancels the pending search, so typing three characters within 150 ms of
        // each other runs only one search for the final text.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            delay(SEARCH_DEBOUNCE_MS)
            runSearch(text)
        }
    }

    private fun runSearch(text: String) {
        // Runs synchronously on the caller's thread, both after the debounce and after an index
        // load.
        _results.value = AutoEqIndexParser.search(entries, text)
    }

    fun select(entry: AutoEqEntry, onDone: () -> Unit) {
        viewModelScope.launch {
            // onDone runs only on success, before the loaded message; a failure emits only the
            // download-failed message.
            controller.selectProfile(entry)
                .onSuccess {
                    onDone()
                    _messages.tryEmit(R.string.autoeq_msg_loaded)
                }
                .onFailure { _messages.tryEmit(R.string.autoeq_msg_download_failed) }
        }
    }

    fun setEnabled(on: Boolean) = controller.setEnabled(on)

    fun setAutoPerDevice(on: Boolean) = controller.setAutoPerDevice(on)

    fun setTarget(id: String) = viewModelScope.launch { controller.setTarget(id) }

    fun setBass(db: Double) = viewModelScope.launch { controller.setBass(db) }

    fun setTilt(value: Double) = viewModelScope.launch { controller.setTilt(value) }

    fun resetToProfile() = viewModelScope.launch { controller.resetToProfile() }

    fun startManual() = viewModelScope.launch { controller.startManual() }

    fun clearProfile() = viewModelScope.launch { controller.clearProfile() }

    // --- Manual parametric editing --------------------------------------------
    // Each edit reads the ACTIVE settings, applies the change, and pushes the result
    // as the custom curve.

    fun updateFilter(index: Int, filter: PeqFilter) = editSettings { s ->
        if (index !in s.filters.indices) return@editSettings s
        // An index outside the list leaves the settings equal, so editSettings pushes nothing.
        s.copy(filters = s.filters.toMutableList().apply { this[index] = filter })
    }

    fun addFilter() = editSettings { s ->
        if (s.filters.size >= MAX_BANDS) return@editSettings s
        // At 20 bands the call changes nothing; otherwise a peaking band with the fixed values
        // shown is appended.
        s.copy(filters = s.filters + PeqFilter(PeqFilterType.PEAKING, 1000.0, 0.0, 1.0))
    }

    fun removeFilter(index: Int) = editSettings { s ->
        if (index !in s.filters.indices) return@editSettings s
        s.copy(filters = s.filters.toMutableList().apply { removeAt(index) })
    }

    /**
     * The value goes through PeqMath.roundTo with a step of 0.1 before it is stored.
     */
    fun setPreamp(db: Double) = editSettings { it.copy(preampDb = PeqMath.roundTo(db, 0.1)) }

    fun autoPreamp() = editSettings { it.copy(preampDb = PeqMath.autoPreampDb(it.filters)) }

    /** Save the active settings for the connected output device. */
    fun saveForCurrentDevice() = viewModelScope.launch {
        controller.saveForCurrentDevice()
        // Emitted unconditionally once saveForCurrentDevice returns.
        _messages.tryEmit(R.string.autoeq_msg_device_saved)
    }

    fun forgetDevice(key: String) = viewModelScope.launch { controller.forgetDevice(key) }

    /** Difference between the given state's curve and its target, as computed by the controller. */
    fun targetDelta(state: AutoEqState): List<Double> = controller.targetDelta(state).orEmpty()

    /** Apply a change to the active settings and push the result as custom settings if it changed. */
    private fun editSettings(transform: (PeqSettings) -> PeqSettings) =
        viewModelScope.launch {
            // The transform sees the settings as they are when this coroutine runs, not when the
            // edit was requested.
            val current = state.value.settings
            val updated = transform(current)
            // Early returns in the edits hand back the same value, so they reach this check as
            // unchanged and push nothing.
            if (updated != current) controller.setCustomSettings(updated)
        }

    enum class IndexState { IDLE, LOADING, READY, ERROR }

    private companion object {
        const val SEARCH_DEBOUNCE_MS = 150L
        const val MAX_BANDS = 20
    }
}
