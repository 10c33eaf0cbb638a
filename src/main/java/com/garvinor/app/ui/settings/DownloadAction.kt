package com.garvinor.app.ui.settings

import android.util.Log

import java.util.concurrent.CancellationException

/**
 * Runs a single downloads-management action: invokes the supplied suspend [block] and
 * swallows non-cancellation failures so one bad action never crashes the app.
 *
 * [CancellationException] is always rethrown — swallowing it would break structured
 * concurrency when the ViewModel's scope is cancelled mid-action. Other failures are logged
 * under the `DownloadsViewModel` tag; a [LinkageError] is reported as an unsupported
 * platform action.
 */
internal suspend fun runDownloadAction(block: suspend () -> Unit, action: String) {
    try {
        block()
    } catch (e: CancellationException) {
        // Rethrown before the Exception branch, which would otherwise catch it and leave a
        // cancelled scope running.
        throw e
    } catch (e: Exception) {
        Log.e("DownloadsViewModel", "Failed to $action", e)
    } catch (e: LinkageError) {
        Log.e("DownloadsViewModel", "Unsupported platform action: $action", e)
    }
}
