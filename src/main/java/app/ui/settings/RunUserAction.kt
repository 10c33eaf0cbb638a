/*
 * Wraps a suspend action so that its failures are logged under its name instead of propagating,
 * for launching from a coroutine scope.
 */
package app.ui.settings

import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

private class RunUserAction(
    private val action: suspend () -> Unit,
    private val actionName: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            this.action()
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (throwable: Exception) {
            Log.e("DownloadsViewModel", "Failed to $actionName", throwable)
        } catch (throwable: LinkageError) {
            Log.e(
                    "DownloadsViewModel",
                    "Unsupported platform action: $actionName",
                    throwable
            )
        }
    }
}
