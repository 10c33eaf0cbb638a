/*
 * After a 2.5 s delay, starts ytMusic sync once per manager: the started flag stops repeat
 * launches of the refresh-cache, startup-sync and periodic-sync jobs, and any failure is logged
 * instead of thrown to the caller.
 */
package app.di

import android.util.Log
import com.garvinor.app.LastWaveApplication
import com.garvinor.app.data.ytmusic.PeriodicSyncJob
import com.garvinor.app.data.ytmusic.RefreshCacheJob
import com.garvinor.app.data.ytmusic.StartupSyncJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class YtMusicSyncStartupTask(private val app: LastWaveApplication) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(2500L)
        runCatching {
            val manager = app.ytMusicSyncManager.get()
            if (!manager.started) {
                manager.started = true
                // The jobs run on manager.scope rather than the scope passed in, so they are not
                // children of the caller's scope.
                manager.scope.launch(block = RefreshCacheJob(manager))
                manager.scope.launch(block = StartupSyncJob(manager))
                manager.scope.launch(block = PeriodicSyncJob(manager))
            }
        }.onFailure {
            Log.e("LastWaveStartup", "YT sync startup disabled", it)
        }
    }
}
