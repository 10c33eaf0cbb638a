package com.garvinor.app.playback.resolve

import android.util.Log

/**
 * Trace of the deferred metadata jobs that follow a track start (recommendations, thumbnail,
 * canvas): each is delayed, then started, or skipped when a newer track replaced it.
 */
object MetadataLog {
    private const val TAG = "MetadataLog"

    fun delayed(kind: String, videoId: String?) = log("delayed", kind, videoId)

    fun started(kind: String, videoId: String?) = log("started", kind, videoId)

    fun skipped(kind: String, videoId: String?) = log("skipped", kind, videoId)

    private fun log(event: String, kind: String, videoId: String?) {
        runCatching { Log.d(TAG, "$kind $event videoId=${videoId ?: "-"}") }
    }
}
