/*
 * Runs a suspend action and turns its failures into a log entry and a user toast, with a separate
 * message when the action hits a LinkageError from the platform.
 */
package app.ui.settings

import android.util.Log
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update

class PlatformActionRunner(
    private val action: suspend () -> Unit,
    private val actionName: String,
    private val viewModel: SettingsViewModel
) {
    suspend fun run() {
        try {
            action()
        } catch (error: CancellationException) {
            // Rethrown so the enclosing coroutine still stops instead of showing an error toast.
            throw error
        } catch (error: Exception) {
            Log.e("SettingsViewModel", "Failed to $actionName", error)
            viewModel.uiState.update { it.copy(toastMessage = "Couldn't $actionName. Please try again.") }
        } catch (error: LinkageError) {
            // LinkageError is an Error, not an Exception, so only this branch sees it.
            Log.e("SettingsViewModel", "Unsupported platform action: $actionName", error)
            viewModel.uiState.update {
                it.copy(toastMessage = "This action isn't supported on this device.")
            }
        }
    }
}
