package com.garvinor.app.data.ytmusic

/** Sync stopped with an error. */
data class Failed(
    val message: String,
) : SyncOutcome
