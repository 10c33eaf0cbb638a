/*
 * Suspends until the wrapped deferred finishes, then returns its value or rethrows its exception.
 */
package app.playlist3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

private class AwaitSignalGate(private val gate: Deferred<*>) {
    suspend fun run(scope: CoroutineScope): Any? {
        return gate.await()
    }
}
