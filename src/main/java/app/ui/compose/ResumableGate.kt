package app.ui.compose

import androidx.compose.ui.Modifier
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Modifier element that suspends callers of [awaitResume] until [completed] is set.
 * Each new waiter takes the place of the stored one and resumes it once resumed itself.
 */
internal class ResumableGate : Modifier.Element {
    var completed: Boolean = false
    var continuation: Continuation<Unit>? = null

    suspend fun awaitResume() {
        // Once [completed] is true, callers return at once and never store a continuation.
        if (completed) {
            return
        }
        // The previous waiter is captured before suspending. It resumes only after this caller has
        // been resumed, so waiters are released one after another, newest first.
        val previous = continuation
        suspendCoroutine<Unit> { continuation = it }
        previous?.resume(Unit)
    }
}
