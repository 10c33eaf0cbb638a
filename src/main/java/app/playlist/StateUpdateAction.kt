/*
 * Deferred action that dispatches one of six PlaylistViewModel operations on a stored key and
 * resets a Boolean state afterwards; one class covers several actions that differ only by
 * caseIndex.
 */
package app.playlist

import callbacks.Callback
import coroutines.CoroutineBuilders
import icons.AccountIcons
import kotlin.jvm.internal.Lambda
import runtime.MutableState

// Runs one playlist action for the given key, then clears the state flag.
class StateUpdateAction(
    val owner: PlaylistViewModel,
    val key: Long,
    val state: MutableState<Boolean>,
    val caseIndex: Int,
) : Lambda<Any?>(0), Callback {

    override fun invoke(): Any {
        // Indices 0 to 4 each pick one view-model call; any other value sets the artwork URL for
        // key to null and writes the state value directly.
        when (this.caseIndex) {
            0 -> { owner.selectPlaylist(key); AccountIcons.setFlag(state, false); return Unit }
            1 -> { owner.selectArtwork(key); AccountIcons.setFlag(state, false); return Unit }
            2 -> {
                val viewModel = owner
                // The flag is cleared as soon as the coroutine is launched, not when
                // MakePlaylistLocalCoroutine finishes.
                CoroutineBuilders.launch(androidx.lifecycle.Q_2.l(viewModel), null, null, MakePlaylistLocalCoroutine(viewModel, key, null), 3)
                AccountIcons.setFlag(state, false); return Unit
            }
            3 -> { owner.playTrack(key); AccountIcons.setFlag(state, false); return Unit }
            4 -> { owner.setTagFilter(key); AccountIcons.setFlag(state, false); return Unit }
            else -> { owner.setArtworkUrl(key, null); state.value = false; return Unit }
        }
    }
}
