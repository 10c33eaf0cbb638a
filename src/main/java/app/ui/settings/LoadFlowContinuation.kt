/*
 * Runs source.repository.load(key) as a suspending step and returns once that call completes.
 */
package app.ui.settings

import kotlinx.coroutines.CoroutineScope

class LoadFlowContinuation(
    private val source: GenerateViewModel,
    private val key: String,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        source.repository.load(key)
    }
}
