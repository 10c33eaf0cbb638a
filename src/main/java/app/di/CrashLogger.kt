package app.di

import android.os.Looper
import android.os.Process
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Uncaught-exception handler. Every crash is first appended to the local crash log. Up to five
 * background-thread crashes per minute are then swallowed so the process keeps running; any other
 * crash goes to the previously installed handler, and the process is killed if there is none or
 * that handler fails.
 */
class CrashLogger : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        val logFile = CrashLog.logFile
        if (logFile != null) {
            // The crash log is best-effort: a failure to write it must never prevent the original
            // crash from being handled.
            runCatching {
                // Locking on CrashLog keeps crashes on several threads at once from interleaving
                // their entries or racing the reset.
                synchronized(CrashLog) {
                    // Start the log over once it grows past 64 KiB.
                    if (logFile.length() > 65536L) {
                        logFile.writeText("")
                    }
                    // A new formatter per crash is used because SimpleDateFormat is not
                    // thread-safe.
                    val timestamp = SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
                    val builder = StringBuilder()
                    builder.append(timestamp)
                    builder.append(' ')
                    builder.append(thread.name)
                    builder.append('\n')
                    builder.append(throwable.toString())
                    builder.append('\n')
                    for (element in throwable.stackTrace.asList()) {
                        builder.append("  at ")
                        builder.append(element)
                        builder.append('\n')
                    }
                    // The extra blank line separates entries, for example a timestamp line, an
                    // exception line and one line per stack frame.
                    logFile.appendText(builder.append('\n').toString())
                }
            }
        }
        // Main-thread crashes are never swallowed, because the UI cannot continue after its looper
        // dies.
        if (thread != Looper.getMainLooper().thread) {
            synchronized(CrashLog.recentBackgroundCrashes) {
                val now = System.currentTimeMillis()
                // Forget background crashes older than one minute.
                while (CrashLog.recentBackgroundCrashes.isNotEmpty() &&
                    now - CrashLog.recentBackgroundCrashes.first() > 60_000L
                ) {
                    CrashLog.recentBackgroundCrashes.removeFirst()
                }
                // A sixth background crash within the same minute is not swallowed and falls
                // through to the previous handler.
                if (CrashLog.recentBackgroundCrashes.size < 5) {
                    CrashLog.recentBackgroundCrashes.addLast(now)
                    // Returning leaves the crashed thread dead while the process stays alive.
                    return
                }
            }
        }
        val previousHandler = CrashLog.previousHandler
        if (previousHandler != null) {
            // A throwing previous handler is treated like a missing one, so the process is still
            // killed.
            val result = runCatching { previousHandler.uncaughtException(thread, throwable) }
            if (result.exceptionOrNull() == null) {
                return
            }
        }
        Process.killProcess(Process.myPid())
        // The exit call backs up killProcess in case the process is still running after it.
        Runtime.getRuntime().exit(10)
    }
}
