/*
 * Runs one coroutine that has the view model's artwork repository fetch artwork for a key and
 * source, then calls reloadPlaylists(null) on the view model. invoke copies the lambda through
 * create and starts that copy. invokeSuspend is a two-state machine in which label 1 means the
 * fetch has begun, so a resume goes straight to the reload.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.playlist

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlin.throwOnFailure
import kotlinx.coroutines.CoroutineScope

class FetchArtworkCoroutine(
    private val viewModel: PlaylistViewModel,
    private val key: String,
    private val source: String,
    continuation: Continuation<Any?>?,
) : SuspendLambda(2, continuation), Function2<CoroutineScope, Continuation<Any?>, Any?> {
    private var label = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        FetchArtworkCoroutine(viewModel, key, source, completion as Continuation<Any?>)

    override fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? =
        (create(p1, p2) as FetchArtworkCoroutine).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        val vm = viewModel
        if (label != 0) {
            if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            // A failed fetch is rethrown here, which skips the reload.
            result.throwOnFailure()
        } else {
            result.throwOnFailure()
            val repo = vm.artworkRepository
            val key = key
            val source = source
            // Set before the call, so a resume after suspension takes the label 1 branch and never
            // fetches twice.
            label = 1
            if (repo.fetchArtwork(key, source, this) === coroutine_suspended) return coroutine_suspended
        }
        vm.reloadPlaylists(null)
        return Unit
    }
}
