package com.garvinor.app.data.plugin

import kotlinx.serialization.Serializable

/**
 * Describes a provider module: who it is, which backend it talks to and what it can do. A module
 * either names its backend in [baseUrl] or carries it, with any request headers, in [sealedConfig]
 * (Base64), which only [ModuleCrypto] can open.
 */
@Serializable
data class ProviderManifest(
    val id: String,
    val name: String,
    val version: String = "1",
    val author: String = "",
    val description: String = "",
    val baseUrl: String? = null,
    val sealedConfig: String? = null,
    val capabilities: List<String> = listOf(CAPABILITY_STREAM),
) {
    val isSealed: Boolean get() = !sealedConfig.isNullOrBlank()

    companion object {
        const val CAPABILITY_STREAM = "stream"
        const val CAPABILITY_DOWNLOAD = "download"
        const val CAPABILITY_DRM = "drm"
    }
}

/** The opened form of [ProviderManifest.sealedConfig]. */
@Serializable
data class ModuleConfig(
    val baseUrl: String,
    val headers: Map<String, String> = emptyMap(),
    val licenseUrl: String? = null,
)
