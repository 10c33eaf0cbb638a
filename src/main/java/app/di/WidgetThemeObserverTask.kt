package app.di

import android.util.Log
import app.player.ui.IndexedFlow
import app.home.ui.StateCollector
import com.garvinor.app.LastWaveApplication
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged

class WidgetThemeObserverTask(private val app: LastWaveApplication) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Waits like the other startup tasks so the theme repository is not reached during
        // startup.
        delay(2500L)
        try {
            val themeFlow = app.themeRepository.get().themeFlow
            // distinctUntilChanged drops repeated equal values, so the collector sees only theme
            // changes.
            IndexedFlow(themeFlow, 6).distinctUntilChanged().collect(StateCollector(9, app))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Log.e("LastWaveStartup", "Widget theme observer disabled", e)
        }
    }
}
