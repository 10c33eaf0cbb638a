package com.garvinor.app.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvinor.app.data.addon.AddonHealth
import com.garvinor.app.data.local.HttpAddonConfig
import com.garvinor.app.data.local.SettingsPreferences
import com.garvinor.app.data.lossless.NativeSecrets
import com.garvinor.app.data.plugin.InstalledProviderModule
import com.garvinor.app.data.plugin.ModuleInstallResult
import com.garvinor.app.data.plugin.ModuleManager
import com.garvinor.app.data.plugin.ModuleStatus
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The provider modules and HTTP add-ons screen: installed modules (enable, remove, install from a
 * manifest, each with its status, "module key missing" included), the user's add-ons (add, edit,
 * enable, remove, check) and the "prefer modules" switch. [builtInBackendAvailable] says whether
 * the built-in backend's secrets are on this device.
 */
@HiltViewModel
class ModulesViewModel @Inject constructor(
    private val moduleManager: ModuleManager,
    private val settingsPreferences: SettingsPreferences,
    private val nativeSecrets: NativeSecrets,
) : ViewModel() {

    val modules: StateFlow<List<InstalledProviderModule>> = moduleManager.modules

    val addons: StateFlow<List<HttpAddonConfig>> = settingsPreferences.httpAddons
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    val preferModules: StateFlow<Boolean> = settingsPreferences.settings
        .map { it.preferProviderModules }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), true)

    private val _addonHealth = MutableStateFlow<Map<String, AddonHealth>>(emptyMap())

    /** Last check result per add-on id. */
    val addonHealth: StateFlow<Map<String, AddonHealth>> = _addonHealth.asStateFlow()

    private val _busy = MutableStateFlow(false)
    val busy: StateFlow<Boolean> = _busy.asStateFlow()

    private val _message = MutableStateFlow<String?>(null)

    /** A one-line outcome of the last install or add-on edit, for a snackbar. */
    val message: StateFlow<String?> = _message.asStateFlow()

    val builtInBackendAvailable: Boolean
        get() = nativeSecrets.get(NativeSecrets.LOSSLESS_BACKEND_URL) != null

    fun statusOf(module: InstalledProviderModule): ModuleStatus = moduleManager.statusOf(module)

    fun setEnabled(id: String, enabled: Boolean) {
        viewModelScope.launch { moduleManager.setEnabled(id, enabled) }
    }

    fun remove(id: String) {
        viewModelScope.launch { moduleManager.remove(id) }
    }

    fun setPreferModules(enabled: Boolean) {
        viewModelScope.launch { settingsPreferences.setPreferProviderModules(enabled) }
    }

    /** Installs a module from its manifest bytes (a picked file). */
    fun installModule(bytes: ByteArray) {
        viewModelScope.launch {
            _message.value = when (val result = moduleManager.install(bytes)) {
                is ModuleInstallResult.Installed -> when (result.status) {
                    ModuleStatus.KeyMissing -> "${result.module.manifest.name} installed, but the module key is missing on this device"
                    is ModuleStatus.Broken -> "${result.module.manifest.name} installed, but it is broken: ${(result.status as ModuleStatus.Broken).reason}"
                    else -> "${result.module.manifest.name} installed"
                }
                is ModuleInstallResult.Invalid -> result.reason
            }
        }
    }

    /**
     * Adds an add-on at [url], or changes the address of the one with [editingId]. A blank or
     * non-http(s) address is refused; the new address is checked right away.
     */
    fun saveAddon(url: String, editingId: String? = null, name: String = "") {
        val address = url.trim()
        if (!(address.startsWith("http://") || address.startsWith("https://"))) {
            _message.value = "Enter an http(s) address"
            return
        }
        viewModelScope.launch {
            val current = settingsPreferences.settings.first().httpAddons
            val id = editingId ?: UUID.randomUUID().toString()
            val updated = if (editingId != null && current.any { it.id == editingId }) {
                current.map { if (it.id == editingId) it.copy(url = address, name = name.ifBlank { it.name }) else it }
            } else {
                current + HttpAddonConfig(id = id, url = address, name = name.ifBlank { hostOf(address) })
            }
            settingsPreferences.setHttpAddons(updated)
            _addonHealth.update { it - id }
            check(id, address)
        }
    }

    fun removeAddon(id: String) {
        viewModelScope.launch {
            settingsPreferences.setHttpAddons(settingsPreferences.settings.first().httpAddons.filterNot { it.id == id })
            _addonHealth.update { it - id }
        }
    }

    fun toggleAddon(id: String, enabled: Boolean) {
        viewModelScope.launch {
            settingsPreferences.setHttpAddons(
                settingsPreferences.settings.first().httpAddons.map { if (it.id == id) it.copy(enabled = enabled) else it },
            )
        }
    }

    /** Checks the add-on with [id]; one check at a time. */
    fun testAddon(id: String) {
        if (_busy.value) return
        viewModelScope.launch {
            val addon = settingsPreferences.settings.first().httpAddons.firstOrNull { it.id == id } ?: return@launch
            check(addon.id, addon.url)
        }
    }

    private suspend fun check(id: String, url: String) {
        _busy.value = true
        try {
            val health = AddonHealth.check(url)
            _addonHealth.update { it + (id to health) }
        } finally {
            _busy.value = false
        }
    }

    fun clearMessage() {
        _message.value = null
    }

    private fun hostOf(url: String): String =
        url.substringAfter("://").substringBefore('/').substringBefore(':').ifBlank { "HTTP Addon" }
}
