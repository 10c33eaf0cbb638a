package com.garvinor.app.data.plugin

import android.content.Context
import android.util.Base64
import android.util.Log
import com.garvinor.app.data.lossless.AddonCredential
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/** Whether an installed module can serve streams now. */
sealed interface ModuleStatus {
    data object Ready : ModuleStatus
    data object Disabled : ModuleStatus
    /** The module is sealed and the module key is not available on this device. */
    data object KeyMissing : ModuleStatus
    data class Broken(val reason: String) : ModuleStatus
}

/** Outcome of installing a module package. */
sealed interface ModuleInstallResult {
    data class Installed(val module: InstalledProviderModule, val status: ModuleStatus) : ModuleInstallResult
    data class Invalid(val reason: String) : ModuleInstallResult
}

/**
 * Keeps the installed provider modules in `files/provider_modules/registry.json` (a
 * [ProviderRegistry]): install from a manifest package, enable, disable, remove, and hand the
 * enabled ones to [com.garvinor.app.data.lossless.LosslessMusicApi] as backend credentials. A sealed
 * module is opened through [ModuleCrypto]; without the module key it stays installed but reports
 * [ModuleStatus.KeyMissing] and serves nothing.
 */
@Singleton
class ModuleManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val crypto: ModuleCrypto,
) {
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }
    private val mutex = Mutex()
    private val registryFile: File get() = File(File(context.filesDir, DIR), REGISTRY_FILE)

    private val _modules = MutableStateFlow(readRegistry().modules)
    val modules: StateFlow<List<InstalledProviderModule>> = _modules.asStateFlow()

    /** Installs (or replaces, by manifest id) the module described by the JSON [bytes]. */
    suspend fun install(bytes: ByteArray): ModuleInstallResult = withContext(Dispatchers.IO) {
        val manifest = runCatching {
            json.decodeFromString(ProviderManifest.serializer(), bytes.decodeToString())
        }.getOrElse { return@withContext ModuleInstallResult.Invalid("Not a module manifest: ${it.message}") }
        if (manifest.id.isBlank()) return@withContext ModuleInstallResult.Invalid("Module has no id")
        if (!manifest.isSealed && manifest.baseUrl.isNullOrBlank()) {
            return@withContext ModuleInstallResult.Invalid("Module names no backend")
        }
        val module = InstalledProviderModule(manifest, enabled = true, installedAt = System.currentTimeMillis())
        mutate { list -> list.filterNot { it.manifest.id == manifest.id } + module }
        ModuleInstallResult.Installed(module, statusOf(module))
    }

    suspend fun setEnabled(id: String, enabled: Boolean) = mutate { list ->
        list.map { if (it.manifest.id == id) it.copy(enabled = enabled) else it }
    }

    suspend fun remove(id: String) = mutate { list -> list.filterNot { it.manifest.id == id } }

    fun statusOf(module: InstalledProviderModule): ModuleStatus = when {
        !module.enabled -> ModuleStatus.Disabled
        !module.manifest.isSealed -> ModuleStatus.Ready
        else -> when (val opened = openConfig(module.manifest)) {
            is Opened.Config -> ModuleStatus.Ready
            is Opened.Failure -> opened.status
        }
    }

    /** The config of a module, opening its sealed part when it has one; null when it cannot be used. */
    fun configOf(module: InstalledProviderModule): ModuleConfig? {
        val manifest = module.manifest
        if (!manifest.isSealed) return manifest.baseUrl?.takeIf { it.isNotBlank() }?.let { ModuleConfig(it) }
        return (openConfig(manifest) as? Opened.Config)?.config
    }

    /** Enabled modules that can serve now, as backend credentials, in install order. */
    fun enabledCredentials(): List<AddonCredential> = _modules.value
        .filter { it.enabled }
        .mapNotNull { module ->
            val config = configOf(module)
            if (config == null) {
                Log.w(TAG, "module '${module.manifest.id}' skipped: ${statusOf(module)}")
                null
            } else {
                AddonCredential(
                    id = "module:${module.manifest.id}",
                    name = module.manifest.name,
                    baseUrl = config.baseUrl,
                    headers = config.headers,
                    licenseUrl = config.licenseUrl,
                )
            }
        }

    private sealed interface Opened {
        data class Config(val config: ModuleConfig) : Opened
        data class Failure(val status: ModuleStatus) : Opened
    }

    private fun openConfig(manifest: ProviderManifest): Opened {
        val sealed = runCatching { Base64.decode(manifest.sealedConfig, Base64.DEFAULT) }
            .getOrElse { return Opened.Failure(ModuleStatus.Broken("Sealed config is not Base64")) }
        val opened = try {
            crypto.open(sealed)
        } catch (e: ModuleKeyMissingException) {
            return Opened.Failure(ModuleStatus.KeyMissing)
        }
        return runCatching { json.decodeFromString(ModuleConfig.serializer(), opened.decodeToString()) }
            .map { Opened.Config(it) as Opened }
            .getOrElse { Opened.Failure(ModuleStatus.Broken("Sealed config unreadable")) }
    }

    private suspend fun mutate(change: (List<InstalledProviderModule>) -> List<InstalledProviderModule>) {
        mutex.withLock {
            _modules.update(change)
            withContext(Dispatchers.IO) { writeRegistry(ProviderRegistry(_modules.value)) }
        }
    }

    private fun readRegistry(): ProviderRegistry = runCatching {
        registryFile.takeIf { it.exists() }
            ?.let { json.decodeFromString(ProviderRegistry.serializer(), it.readText()) }
    }.getOrNull() ?: ProviderRegistry()

    private fun writeRegistry(registry: ProviderRegistry) {
        val file = registryFile
        file.parentFile?.mkdirs()
        val tmp = File(file.parentFile, "$REGISTRY_FILE.tmp")
        tmp.writeText(json.encodeToString(ProviderRegistry.serializer(), registry))
        if (!tmp.renameTo(file)) {
            file.writeText(tmp.readText())
            tmp.delete()
        }
    }

    private companion object {
        const val TAG = "ModuleManager"
        const val DIR = "provider_modules"
        const val REGISTRY_FILE = "registry.json"
    }
}
