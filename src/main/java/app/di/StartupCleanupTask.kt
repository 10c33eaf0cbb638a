package app.di

import android.util.Log
import com.garvinor.app.LastWaveApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class StartupCleanupTask(private val app: LastWaveApplication) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The delay keeps cleanup and warm-up out of the first seconds of startup.
        delay(2500L)
        runCatching {
            // Raw downloads older than six hours are left over from earlier sessions.
            val wall = System.currentTimeMillis() - 6 * 60 * 60 * 1000L
            app.cacheDir.listFiles(StaleDownloadFilter(wall))?.forEach {
                // Each delete is guarded on its own, so one failure does not stop the rest.
                runCatching { it.delete() }
            }
        }
        runCatching { app.streamExtractor.get().warmUp() }
        runCatching {
            // start() keeps its own started flag, so a second run does not start liked songs again.
            app.likedSongsManager.get().start()
        }.onFailure {
            Log.e("LastWaveStartup", "Liked Songs startup disabled", it)
        }
    }
}
