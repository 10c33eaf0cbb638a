package com.garvinor.app.playback.resolve

import android.os.SystemClock
import android.util.Log

/**
 * Times a play request from player.prepare() until the first READY. The player reports
 * BUFFERING and READY after a prepare; only the first of them ends the prepare phase, and only
 * the first READY after a prepare is logged.
 */
object PlaybackStartupLog {
    private const val TAG = "PlaybackStartup"

    @Volatile private var prepareStartedAt = 0L
    @Volatile private var prepareEndedAt = 0L

    fun prepareStart() {
        prepareStartedAt = SystemClock.elapsedRealtime()
        prepareEndedAt = 0L
    }

    fun prepareEnd() {
        val start = prepareStartedAt
        if (start == 0L || prepareEndedAt != 0L) return
        prepareEndedAt = SystemClock.elapsedRealtime()
        runCatching { Log.d(TAG, "prepare took ${prepareEndedAt - start}ms") }
    }

    fun ready() {
        val start = prepareStartedAt
        if (start == 0L) return
        prepareStartedAt = 0L
        runCatching { Log.d(TAG, "ready ${SystemClock.elapsedRealtime() - start}ms after prepare") }
    }
}
