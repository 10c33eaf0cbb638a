package app.di

import java.io.File

/**
 * What [CrashLogger] works with: the crash log file, the handler it replaced, and the times of the
 * background crashes of the last minute. The application fills the first two when it installs the
 * logger.
 */
object CrashLog {
    @Volatile var logFile: File? = null

    @Volatile var previousHandler: Thread.UncaughtExceptionHandler? = null

    val recentBackgroundCrashes = ArrayDeque<Long>()
}
