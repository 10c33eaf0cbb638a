package com.garvinor.app.diagnostics

import android.util.Log

/**
 * The app's log front: every line goes to logcat and into a small in-memory ring that diagnostics
 * screens and bug reports can read back.
 */
object AppLog {
    private const val MAX_LINES = 500
    private val lines = ArrayDeque<String>()

    fun d(tag: String, message: String) {
        Log.d(tag, message)
        remember("D", tag, message)
    }

    fun i(tag: String, message: String) {
        Log.i(tag, message)
        remember("I", tag, message)
    }

    fun w(tag: String, message: String, error: Throwable? = null) {
        if (error != null) Log.w(tag, message, error) else Log.w(tag, message)
        remember("W", tag, message)
    }

    fun e(tag: String, message: String, error: Throwable? = null) {
        if (error != null) Log.e(tag, message, error) else Log.e(tag, message)
        remember("E", tag, message)
    }

    /** The remembered lines, oldest first. */
    fun recent(): List<String> = synchronized(lines) { lines.toList() }

    private fun remember(level: String, tag: String, message: String) {
        synchronized(lines) {
            if (lines.size == MAX_LINES) lines.removeFirst()
            lines.addLast("${System.currentTimeMillis()} $level/$tag: $message")
        }
    }
}
