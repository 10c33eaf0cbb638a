/*
 * Serializable list of installed provider modules; if the field is absent, it decodes as an empty
 * list.
 */
package com.garvinor.app.data.plugin

import kotlinx.serialization.Serializable

@Serializable
data class ProviderRegistry(
    val modules: List<InstalledProviderModule> = emptyList()
)
