/*
 * Wraps a runAction call as a no-argument function object, so it can be passed wherever a () ->
 * Unit is expected. Each invoke forwards the same captured scope, client and state holders, in
 * constructor order.
 */
package app.ui.settings

import app.playlist3.InnerTubeClient
import app.ui.action.runAction
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class ActionRunnerLambda(
    private val scope: CoroutineScope,
    private val query: MutableState<String>,
    private val filter: MutableState<Any>,
    private val sort: MutableState<Any>,
    private val state: InnerTubeClient,
    private val items: MutableState<Any>,
    private val selected: MutableState<Any>,
) : () -> Unit {
    override fun invoke() {
        runAction(
            scope,
            query,
            filter,
            sort,
            state,
            items,
            selected
        )
    }
}
