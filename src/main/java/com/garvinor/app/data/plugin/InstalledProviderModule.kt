package com.garvinor.app.data.plugin

import kotlinx.serialization.Serializable

/**
 * Represents an installed provider module with its state.
 */
@Serializable
data class InstalledProviderModule(
    val manifest: ProviderManifest,
    val enabled: Boolean = true,
    val installedAt: Long = 0,
)
