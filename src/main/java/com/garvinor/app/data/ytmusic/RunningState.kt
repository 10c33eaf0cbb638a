package com.garvinor.app.data.ytmusic

/** Progress of a running sync. */
data class Running(
    val current: Int,
    val total: Int,
    val label: String,
) : SyncOutcome
