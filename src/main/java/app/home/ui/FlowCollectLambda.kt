/*
 * Starts collecting the owner's repository recommendations, sending each emitted list to a kind-0
 * StateCollector.
 */
package app.home.ui

import kotlinx.coroutines.CoroutineScope

class FlowCollectLambda(val owner: RecommendationsViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.repository.recommendations.collect(StateCollector(0, owner))
    }
}
