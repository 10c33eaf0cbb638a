/*
 * Coroutine body that turns snapshot reads of the captured flow, through PlayerAction, into a
 * snapshotFlow and collects it. Each value passes through ActionCollector and ConsumerAdapter to
 * the callback service. The stage field lets one invokeSuspend call start the collection and a
 * later call resume it after suspension.
 */
package app.home

import androidx.compose.runtime.snapshotFlow
import app.settings.ui.ActionCollector
import app.events.ConsumerAdapter
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class StreamCollector(
    private val flow: B.D_2,
    private val callback: StreamResolverService,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {

    /**
     * Stage 0 means not started and 1 means suspended in collect. Any other value on resume throws
     * IllegalStateException.
     */
    private var stage = 0

    /**
     * A fresh instance carries the same flow and callback but starts at stage 0, so each invoke
     * runs the collection from the beginning.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return StreamCollector(flow, callback, completion as Continuation<Any?>)
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? {
        return (create(p1, p2) as StreamCollector).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        if (stage != 0) {
            if (stage != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            kotlin.ResultKt.throwOnFailure(result)
        } else {
            kotlin.ResultKt.throwOnFailure(result)
            val collector = ConsumerAdapter(6, callback)
            // Stage is set to 1 before collect, so a resume after suspension takes the first
            // branch and only checks the result.
            stage = 1
            val outcome = snapshotFlow(PlayerAction(flow, 0)).collect(
                ActionCollector(collector, 1), this)
            // Returning the suspension marker hands control back to the caller. When collect later
            // completes, invokeSuspend runs again and returns Unit.
            if (outcome === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        }
        return Unit
    }
}
