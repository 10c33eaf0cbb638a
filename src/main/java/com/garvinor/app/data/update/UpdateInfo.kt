package com.garvinor.app.data.update

import kotlinx.serialization.Serializable

/**
 * A release newer than the installed app: its version name, the page or file the update is
 * opened from, and optional release notes.
 */
@Serializable
data class UpdateInfo(
    val version: String,
    val url: String,
    val notes: String = "",
)
