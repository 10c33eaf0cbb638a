/*
 * Runs a settings action and turns its failure into a message in importResultMessage instead of
 * letting it escape the caller.
 */
package com.garvinor.app.ui.settings

import android.util.Log
import com.garvinor.app.R
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update

internal suspend fun SettingsViewModel.launchSettingsAction(
    actionName: String,
    block: suspend () -> Unit,
) {
    try {
        block()
    } catch (cancellation: CancellationException) {
        // Cancellation is rethrown so the coroutine still stops instead of showing a failure
        // message.
        throw cancellation
    } catch (error: Exception) {
        Log.e("SettingsViewModel", "Failed to $actionName", error)
        // The resource lookup is guarded so a failing lookup still leaves an English fallback
        // message.
        val message = runCatching {
            appContext.getString(R.string.toast_action_fail, actionName)
        }.getOrDefault("Couldn't $actionName. Please try again.")
        _uiState.update { it.copy(importResultMessage = message) }
    } catch (error: LinkageError) {
        // LinkageError is not an Exception, so only this branch catches it; it is reported as an
        // unsupported action.
        Log.e("SettingsViewModel", "Unsupported platform action: $actionName", error)
        val message = runCatching {
            appContext.getString(R.string.toast_unsupported)
        }.getOrDefault("This action isn't supported on this device.")
        _uiState.update { it.copy(importResultMessage = message) }
    }
}
