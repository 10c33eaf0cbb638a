/*
 * Keeps an in-memory ring of the latest 96 playback messages, each stamped with
 * SystemClock.elapsedRealtime and cut to 220 characters plus an ellipsis, and also sends them to
 * logcat when debugLogging is true. Writes to entries happen under lock, and startTimeMs records
 * when the object was first initialized.
 */
package app.playback2

import A0.LogEntry
import android.os.SystemClock
import android.util.Log
import java.util.ArrayDeque
import java.util.concurrent.atomic.AtomicLong

internal object PlaybackLog {
    @JvmField
    public val sequence: AtomicLong = AtomicLong()

    @JvmField
    public val startTimeMs: Long

    init {
        startTimeMs = SystemClock.elapsedRealtime()
    }

    @Volatile
    @JvmField
    public var debugLogging: Boolean? = null

    @JvmField
    public val lock: Any = Any()

    @JvmField
    public val entries: ArrayDeque<Any> = ArrayDeque(96)

    public fun log(tag: String?, message: String) {
        var message = message
        val messages = message.length > 220
        if (messages) {
            val substring = message.substring(0, 220)
            val stringBuilder = StringBuilder()
            stringBuilder.append(substring)
            stringBuilder.append("\u2026")
            message = stringBuilder.toString()
        }
        synchronized(lock) {
            // Evicting the oldest entry before adding one keeps the deque at 96 or fewer entries.
            if (entries.size >= 96) {
                entries.pollFirst()
            }
            entries.addLast(LogEntry(SystemClock.elapsedRealtime(), tag, message))
        }
        // A null debugLogging counts as off.
        if (debugLogging == true) {
            Log.d("DemoPlayerAudio", "[$tag] $message")
        }
    }
}
