package app.di

import android.util.Log
import com.garvinor.app.LastWaveApplication
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import com.garvinor.app.widget.WidgetUpdater

class WidgetThemeObserverTask(private val app: LastWaveApplication) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Waits like the other startup tasks so the theme repository is not reached during
        // startup.
        delay(2500L)
        try {
            val themeFlow = app.themeRepository.get().uiState
            // Only the primary and secondary colours reach the widget; distinctUntilChanged drops
            // repeated equal pairs, so the widget is refreshed only on a colour change.
            themeFlow.map { it.colorScheme.primary to it.colorScheme.secondary }
                .distinctUntilChanged()
                .collect { WidgetUpdater.refreshTheme(app) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Log.e("LastWaveStartup", "Widget theme observer disabled", e)
        }
    }
}
