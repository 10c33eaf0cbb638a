/*
 * Turns a method on a view model or playback controller into a zero-argument callback, with kind
 * choosing which body runs against the bound receiver. Many kinds launch a coroutine task in the
 * receiver's viewModelScope, call a controller method directly, or replace UI state. Several kinds
 * check the current state first and do nothing when there is no input: empty genres, a blank
 * query, a null auth code or no current track. Kinds 4 and 9 replace state with a compare-and-set
 * loop. The auth kinds clear the pending request before changing the screen state.
 */
package app.home.ui

import androidx.lifecycle.viewModelScope
import app.auth.AuthIdle
import app.auth.AuthRefreshTask
import app.auth.AuthStarted
import app.auth.ui.AuthViewModel
import app.feed2.AuthRepository
import app.auth.model.AuthResult
import app.browse.BrowseUiState
import app.browse.BrowseViewModel
import app.home.HomeLoadTask
import app.home.HomeUiState
import app.home.HomeViewModel
import app.settings.ui.GenerateUiState
import app.mix.MixLoadTask
import app.mix.MixRefreshTask
import app.settings.ui.MixViewModel
import app.settings.ui.SearchArtistTask
import app.settings.ui.SearchTrackTask
import app.playback2.MusicPlayerState
import app.playback2.PlaybackActions
import app.playback2.PlaybackController
import app.player.ui.LoadTrackTask
import app.player.ui.PlayerViewModel
import app.ui.settings.ToggleAction
import coroutines.Builders
import coroutines.CoroutineDispatchers
import functions.Callback
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * kind picks the branch, and the other arguments go to FunctionReferenceImpl. The receiver must be
 * of the type the chosen branch casts to. Any kind above 28 falls through to the shuffle branch.
 */
class ViewModelFunctionRef(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Callback {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val receiver = this.receiver as GenreViewModel
                val genres = (receiver.uiState.value as GenreUiState).genres
                // With no genres there is nothing to apply, so no task is launched.
                if (!genres.isEmpty()) {
                    // The task captures the genres list read here, not whatever the state holds
                    // later.
                    Builders.launch(receiver.viewModelScope, null, null, ApplyGenresTask(receiver, genres, null), 3)
                }
                return Unit
            }

            1 -> {
                val receiver = this.receiver as GenreViewModel
                Builders.launch(receiver.viewModelScope, null, null, GenreRefreshTask(receiver, null), 3)
                return Unit
            }

            2 -> {
                val receiver = this.receiver as GenreViewModel
                Builders.launch(receiver.viewModelScope, null, null, GenreLoadTask(receiver, null), 3)
                return Unit
            }

            3 -> {
                (this.receiver as MixViewModel).generatePlaylist()
                return Unit
            }

            4 -> {
                val flow = (this.receiver as MixViewModel).uiState
                // Retry until the state was replaced without a concurrent update
                while (true) {
                    val value = flow.value
                    if (flow.compareAndSet(
                            value,
                            GenerateUiState.copyWith(
                                value as GenerateUiState, null, 0, null, null, null, null, null, null, null,
                                false, false, null, null, 4095,
                            ),
                        )
                    ) {
                        break
                    }
                }
                return Unit
            }

            5 -> {
                val receiver = this.receiver as MixViewModel
                val value = receiver.uiState.value as GenerateUiState
                // isBlank treats a whitespace-only query as empty, so "  " launches nothing.
                // Otherwise the task gets the whole state snapshot read above.
                if (!value.artistQuery.isBlank()) {
                    Builders.launch(receiver.viewModelScope, null, null, SearchArtistTask(receiver, value, null), 3)
                }
                return Unit
            }

            6 -> {
                val receiver = this.receiver as MixViewModel
                Builders.launch(receiver.viewModelScope, null, null, MixRefreshTask(receiver, null), 3)
                return Unit
            }

            7 -> {
                val receiver = this.receiver as MixViewModel
                val value = receiver.uiState.value as GenerateUiState
                // Same guard as kind 5, applied to the track query instead of the artist query.
                if (!value.trackQuery.isBlank()) {
                    Builders.launch(receiver.viewModelScope, null, null, SearchTrackTask(receiver, value, null), 3)
                }
                return Unit
            }

            8 -> {
                val receiver = this.receiver as MixViewModel
                Builders.launch(receiver.viewModelScope, null, null, MixLoadTask(receiver, null), 3)
                return Unit
            }

            9 -> {
                val flow = (this.receiver as BrowseViewModel).uiState
                // Uses the same compare-and-set retry as kind 4. The replacement BrowseUiState is
                // rebuilt from the value read in each attempt, so a lost race recomputes it from
                // the newer value.
                while (true) {
                    val value = flow.value
                    if (flow.compareAndSet(
                            value,
                            BrowseUiState.copyWith(
                                value as BrowseUiState, false, null, null, null, null, emptyList<Any>(), false,
                                false, 0, null, false, false, 3983,
                            ),
                        )
                    ) {
                        break
                    }
                }
                return Unit
            }

            10 -> {
                val receiver = this.receiver as HomeViewModel
                val query = (receiver.uiState.value as HomeUiState).query
                // This is the only kind that passes a dispatcher, CoroutineDispatchers.io, and it
                // uses 2 as the last argument instead of 3. The query is read before launch, so
                // the task gets the value current at invoke time.
                Builders.launch(
                    receiver.viewModelScope,
                    CoroutineDispatchers.io,
                    null,
                    HomeLoadTask(receiver, query, null),
                    2,
                )
                return Unit
            }

            11 -> {
                val receiver = this.receiver as AuthViewModel
                // The pending request is dropped before AuthStarted is published, so the new
                // session starts with no request attached.
                receiver.pendingRequest = null
                // Every call makes a fresh session id, so repeating this kind replaces the
                // previous AuthStarted state.
                val sessionId = AuthRepository.newSessionId()
                val started = AuthStarted(sessionId)
                receiver.screenState.value = started
                return Unit
            }

            12 -> {
                val receiver = this.receiver as AuthViewModel
                // authCode may be null, and submitCode runs only when a code is stored.
                val value = receiver.settings.store.authCode.value as String?
                if (value != null) {
                    receiver.submitCode(value)
                }
                return Unit
            }

            13 -> {
                val receiver = this.receiver as AuthViewModel
                receiver.pendingRequest = null
                receiver.screenState.value = AuthIdle
                return Unit
            }

            14 -> {
                val receiver = this.receiver as AuthViewModel
                Builders.launch(receiver.viewModelScope, null, null, AuthRefreshTask(receiver, null), 3)
                return Unit
            }

            15 -> {
                val receiver = this.receiver as AuthViewModel
                receiver.pendingRequest = null
                val authState = receiver.repository.authState
                // Only an AuthResult in authState is cleared; any other value is left in place
                // before the screen goes idle.
                if (authState.value is AuthResult) {
                    authState.value = null
                }
                receiver.screenState.value = AuthIdle
                return Unit
            }

            16 -> {
                (this.receiver as PlaybackController).togglePlayback()
                return Unit
            }

            17 -> {
                val receiver = this.receiver as PlaybackController
                // Kinds 17, 22 and 24 each perform PlaybackActions with code 10.
                receiver.perform(PlaybackActions(receiver, 10))
                return Unit
            }

            18 -> {
                (this.receiver as PlaybackController).skipToNext()
                return Unit
            }

            19 -> {
                val receiver = this.receiver as PlaybackController
                // Kind 19 passes code 8 and kind 27 passes code 9, both through perform like the
                // other action kinds.
                receiver.perform(PlaybackActions(receiver, 8))
                return Unit
            }

            20 -> {
                (this.receiver as PlaybackController).skipToPrevious()
                return Unit
            }

            21 -> {
                (this.receiver as PlaybackController).togglePlayback()
                return Unit
            }

            22 -> {
                val receiver = this.receiver as PlaybackController
                receiver.perform(PlaybackActions(receiver, 10))
                return Unit
            }

            23 -> {
                (this.receiver as PlaybackController).skipToNext()
                return Unit
            }

            24 -> {
                val receiver = this.receiver as PlaybackController
                receiver.perform(PlaybackActions(receiver, 10))
                return Unit
            }

            25 -> {
                (this.receiver as PlaybackController).togglePlayback()
                return Unit
            }

            26 -> {
                (this.receiver as PlaybackController).skipToNext()
                return Unit
            }

            27 -> {
                val receiver = this.receiver as PlaybackController
                receiver.perform(PlaybackActions(receiver, 9))
                return Unit
            }

            28 -> {
                val receiver = this.receiver as PlayerViewModel
                // The current track is read from the player session's state. With no current track
                // nothing is launched; otherwise LoadTrackTask gets the track and true.
                val track = (receiver.playback.session.state.value as MusicPlayerState).currentTrack
                if (track != null) {
                    Builders.launch(receiver.viewModelScope, null, null, LoadTrackTask(receiver, track, true, null), 3)
                }
                return Unit
            }

            else -> {
                val receiver = this.receiver as PlaybackController
                // The new shuffle value is the inverse of the current one; for example,
                // shuffleEnabled true sends false in ToggleAction(2, receiver, false).
                val shuffle = !(receiver.session.state.value as MusicPlayerState).shuffleEnabled
                receiver.perform(ToggleAction(2, receiver, shuffle))
                return Unit
            }
        }
    }
}
