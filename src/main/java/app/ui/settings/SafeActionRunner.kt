/*
 * Runs a suspend action and handles each failure by its type. Cancellation is rethrown, as is any
 * throwable that is neither an Exception nor a LinkageError. Exceptions and LinkageErrors are
 * logged with the description and swallowed.
 */
package app.ui.settings

import android.util.Log
import java.util.concurrent.CancellationException

internal class SafeActionRunner(private val action: suspend () -> Unit, private val actionDescription: String) {
    suspend operator fun invoke() {
        runCatching {
            action()
        }.onFailure { throwable ->
            when (throwable) {
                is CancellationException -> {
                    throw throwable
                }
                is Exception -> {
                    Log.e("ScrobblerApps", "Failed to $actionDescription", throwable)
                }
                is LinkageError -> {
                    // LinkageError is logged under its own message rather than rethrown.
                    Log.e("ScrobblerApps", "Unsupported platform action: $actionDescription", throwable)
                }
                else -> {
                    throw throwable
                }
            }
        }
    }
}
