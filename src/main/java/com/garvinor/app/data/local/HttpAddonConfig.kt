package com.garvinor.app.data.local

import kotlinx.serialization.Serializable

/**
 * One HTTP stream add-on, stored as an element of the JSON list under
 * [SettingsPreferences.Keys.HTTP_ADDONS_JSON].
 */
@Serializable
data class HttpAddonConfig(
    val id: String,
    val url: String,
    val name: String,
    val enabled: Boolean = true,
)
