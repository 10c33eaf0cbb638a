/*
 * Track attribute object whose nowplaying value stays null when the key is missing.
 */
package com.garvinor.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class TrackAttr(
    val nowplaying: String? = null,
)
