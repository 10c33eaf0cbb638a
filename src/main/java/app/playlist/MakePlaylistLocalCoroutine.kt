/*
 * Runs the coroutine behind making one playlist local. It runs YtMusicRepositoryEvict with the
 * view model's generateRepository and the playlist id on Dispatchers.IO, then writes a result
 * message into the view model's UI state flow and, on success, reloads the playlists.
 * invokeSuspend is a two-state machine whose label 1 marks the IO call as started, so a resume
 * delivers that call's value through result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.playlist

import app.importer.SavedPlaylist
import com.garvinor.app.data.ytmusic.YtMusicRepositoryEvict
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.BuildersKt
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlin.throwOnFailure

class MakePlaylistLocalCoroutine(
    private val viewModel: PlaylistViewModel,
    private val playlistId: Long,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {
    private var label = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        MakePlaylistLocalCoroutine(viewModel, playlistId, completion as Continuation<Any?>)

    override fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? =
        (create(p1, p2) as MakePlaylistLocalCoroutine).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        val vm = viewModel
        val outcome: Any?
        if (label != 0) {
            if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            result.throwOnFailure()
            outcome = result.getOrNull()
        } else {
            result.throwOnFailure()
            val repo = vm.generateRepository
            val pid = playlistId
            label = 1
            outcome = BuildersKt.withContext(Dispatchers.IO, YtMusicRepositoryEvict(repo, pid, null), this)
            if (outcome === coroutine_suspended) return coroutine_suspended
        }
        // A null outcome counts as failure: it picks the error message, keeps
        // current.detailPlaylist and skips the reload.
        val saved = outcome as SavedPlaylist?
        val state = vm.uiStateFlow
        var current: PlaylistUiState
        var next: PlaylistUiState
        // The new state is built from the value just read and stored only if the flow still holds
        // that value; if another writer got in first, the copy is rebuilt from the newer state.
        do {
            val value = state.value
            next = value as PlaylistUiState
            current = value
        } while (!state.compareAndSet(next, PlaylistUiState.copy(
                current, false, null, null, null, null, false, null, null, null,
                if (saved != null) "${saved.title} is now available locally" else "Couldn't make playlist local",
                false, false, null, false, null, if (saved == null) current.detailPlaylist else saved, false, 97791,
            )))
        // Runs only after the state update has landed, with the id of the saved playlist.
        if (saved != null) vm.reloadPlaylists(saved.id)
        return Unit
    }
}
