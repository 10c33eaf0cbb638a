package app.di

import android.util.Log
import app.importer.LikedSongsStartCoroutine
import com.garvinor.app.LastWaveApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class StartupCleanupTask(private val app: LastWaveApplication) : suspend CoroutineScope.() -> Unit {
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
            val manager = app.likedSongsManager.get()
            // The started flag keeps a second run from launching the liked-songs start again.
            if (!manager.started) {
                manager.started = true
                manager.scope.launch(Dispatchers.IO, block = LikedSongsStartCoroutine(manager, null))
            }
        }.onFailure {
            Log.e("LastWaveStartup", "Liked Songs startup disabled", it)
        }
    }
}
