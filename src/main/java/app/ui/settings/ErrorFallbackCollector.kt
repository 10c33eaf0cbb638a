package app.ui.settings

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

// Logs a failed preference flow and emits the fallback value instead.
class ErrorFallbackCollector<T>(
  private val tag: String,
  private val fallback: T,
) {
  /**
   * This is used as a flow catch handler. It emits the fallback after logging, so the failed flow
   * still produces one usable value and then completes.
   */
  suspend operator fun invoke(collector: FlowCollector<T>, throwable: Throwable) {
    Log.e("SettingsViewModel", "$tag unavailable; using safe defaults", throwable)
    collector.emit(fallback)
  }
}
