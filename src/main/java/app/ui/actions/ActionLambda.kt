/*
 * Dispatches one of many small UI actions from a single callback object: the constructor stores up
 * to three untyped values plus a caseId, and invoke casts receiver, argument and extra to the
 * types that case expects and runs it. Several cases change view-model state with compareAndSet
 * retry loops, call playback, playlist or import view models, or forward to passed-in callbacks.
 * Cases 0 to 28 are matched explicitly, and any other caseId falls into the final file-picker
 * branch. Callers must pair each caseId with values of the matching types, because a mismatch
 * fails with ClassCastException when invoked, not when constructed.
 */
package app.ui.actions

import android.util.Log
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import app.home.HomeUiState
import app.home.HomeViewModel
import app.importer.SavedPlaylist
import app.player.ui.PlayerTab
import app.playback.PlaybackController
import app.playback.PlaybackState2
import app.playback2.TrackMapper
import app.playlist.PlaylistViewModel
import app.playlist.ValueConversionLambda
import app.prefs.AudioQuality
import app.prefs.EqPreset
import com.garvinor.app.data.generate.GeneratedTrack
import app.search2.SearchUiState
import app.search3.SearchMode
import app.search3.SearchRequest
import app.settings.ui.GenerateMode
import app.settings.ui.GenerateUiState
import app.settings.ui.MixViewModel
import app.ui.settings.DownloadsViewModel
import app.ui.settings.ImportTab
import app.ui.settings.ImportUiState
import app.ui.settings.ImportViewModel
import com.garvinor.app.data.local.db.DownloadedTrackEntity
import com.garvinor.app.data.model.FriendEntry
import com.garvinor.app.playback.PlayableTrack
import java.security.cert.X509Certificate
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Shared callback body: caseId selects which of the small actions below runs.
class ActionLambda : () -> Any? {

    /**
     * General constructor; the receiver may be any object, including null, and only the chosen
     * case decides how it is read.
     */
    constructor(receiver: Any?, argument: Any?, extra: Any?, caseId: Int) {
        this.caseId = caseId
        this.receiver = receiver
        this.argument = argument
        this.extra = extra
    }

    /**
     * Takes caseId first and a State as receiver, but fills the same four fields, so this
     * constructor can back any case whose receiver is a State.
     */
    constructor(caseId: Int, state: State<*>, argument: Any?, extra: Any?) {
        this.caseId = caseId
        this.argument = argument
        this.extra = extra
        this.receiver = state
    }

    /**
     * Fixed at construction; it picks the branch of invoke that runs on every call.
     */
    val caseId: Int
    val receiver: Any?
    val argument: Any?
    val extra: Any?

    override fun invoke(): Any? {
        when (caseId) {
            0 -> {
                val content = (receiver as State<*>).value as B.i_2
                val state = argument as B.D_2
                // The IntRange is read from state.d.e, which must hold a C.X_2, and B7.r_2
                // combines it with the content read from the receiver State before B.j receives
                // them.
                val keyIndexMap = B7.r_2((state.d.e as C.X_2).value as IntRange, content)
                return B.j(state, content, extra as B.c_2, keyIndexMap)
            }
            1 -> {
                // The outer check reads the receiver State and the inner one reads the view
                // model's own status, so the toggle is ignored whenever either reports a
                // generation in progress.
                if (!((receiver as State<*>).value as GenerateUiState).isGenerating) {
                    val viewModel = argument as MixViewModel
                    val mode = extra as GenerateMode
                    val status = viewModel.generationStatus
                    if (!(status.value as GenerateUiState).isGenerating) {
                        // Picking the selected mode again clears it; a new mode resets the lists and the error.
                        do {
                            // Each pass reads a fresh snapshot; compareAndSet fails if another
                            // writer changed status in between, and the loop then rebuilds the
                            // update from the newer value.
                            val current = status.value
                            val state = current as GenerateUiState
                            val updated = if (state.mode == mode) {
                                state.copy(mode = null)
                            } else {
                                state.copy(
                                    mode = mode,
                                    results = emptyList(),
                                    suggestions = emptyList(),
                                    errorMessage = null,
                                )
                            }
                        } while (!status.compareAndSet(current, updated))
                    }
                }
                return Unit
            }
            // The callback runs first and the flag is cleared afterwards, so if the callback
            // throws, the flag keeps its old value.
            2 -> {
                (receiver as (String) -> Unit).invoke(argument as String)
                (extra as MutableState<Boolean>).value = false
                return Unit
            }
            // Both State values are read when the action fires, and extra is called each time; its
            // Number result is cut to Int by toInt, so 2.9 becomes 2.
            3 -> return D.u_2(
                (receiver as State<*>).value as Function4<*, *, *, *, *>,
                (argument as State<*>).value as Function1<*, *>,
                ((extra as Function0<*>).invoke() as Number).toInt(),
            )
            4 -> {
                val host = receiver as HomeViewModel
                val entry = argument as FriendEntry
                // Hides friend actions with the same retry loop as case 1, so a concurrent change
                // to homeUiState is not overwritten.
                do {
                    val uiState = host.homeUiState
                    val value = uiState.value
                } while (!uiState.compareAndSet(value, (value as HomeUiState).copy(showFriendActions = false)))
                val name = entry.name
                // The local unfollow runs synchronously on the calling thread; only syncUnfollow
                // moves to Dispatchers.IO inside viewModelScope, so it is cancelled if that scope
                // ends.
                host.viewingProfileState.repository.unfollow(name)
                val friendName = entry.name
                host.viewModelScope.launch(Dispatchers.IO) {
                    host.syncUnfollow(friendName)
                }
                (extra as Function0<*>).invoke()
                return Unit
            }
            5 -> {
                val cleaner = (receiver as D7.k_2).b
                var certificates: List<*> = argument as List<*>
                // With no cleaner, the argument list is returned as is apart from the element
                // cast; otherwise it is replaced by what u returns for the extra string.
                if (cleaner != null) {
                    certificates = cleaner.u(extra as String, certificates)
                }
                // Every element must be an X509Certificate; any other element makes map throw
                // ClassCastException.
                return certificates.map { it as X509Certificate }
            }
            6 -> {
                val scope = receiver as E.i_2
                val rect = E.i_2.N0(scope, argument as D0.t_2, extra as Function0<*>)
                var result: m0.d_2? = null
                // A null rect from N0 skips everything below, and the case returns null.
                if (rect != null) {
                    val scrollNode = scope.G
                    // Throws with the message below, instead of computing a result, when a1.j.a
                    // reports that scrollNode.O equals 0L.
                    if (a1.j.a(scrollNode.O, 0L)) {
                        throw IllegalStateException("Expected BringIntoViewRequester to not be used before parents are placed.")
                    }
                    result = rect.i(scrollNode.R0(rect, scrollNode.O) xor -0x7fffffff80000000L)
                }
                return result
            }
            7 -> {
                // Works in a fixed order over the children of layoutDelegate.a: save and reset
                // each child's A_3, clear J.d, copy the coordinator flag to the child
                // coordinators, call G0().n() on the argument, clear that flag, compare old and
                // new A_3, then copy J.d into J.e.
                val delegate = receiver as F0.L_2
                val layoutDelegate = delegate.Q
                layoutDelegate.j = 0
                val children = layoutDelegate.a.v()
                val childCount = children.v
                // Each children loop is guarded by a count above zero because the do-while body
                // would otherwise run once on an empty list; s!! throws if a child has no s.
                if (childCount > 0) {
                    val items = children.i
                    var index = 0
                    do {
                        val child = (items[index] as F0.G_2).Q.s!!
                        // The previous A_3 is kept in z so the later pass can tell which children
                        // had it changed during the n() call.
                        child.z = child.A_3
                        child.A_3 = Int.MAX_VALUE
                        // Only a B of 2 moves to 3; every other value is left as it is.
                        if (child.B == 2) {
                            child.B = 3
                        }
                    } while (++index < childCount)
                }
                val layoutDelegate2 = delegate.Q
                val children2 = layoutDelegate2.a.v()
                val childCount2 = children2.v
                if (childCount2 > 0) {
                    val items = children2.i
                    var index = 0
                    do {
                        val child = (items[index] as F0.G_2).Q.s!!
                        child.J.d = false
                    } while (++index < childCount2)
                }
                val coordinator = delegate.k().f0
                val parentDelegate = extra as F0.O
                // The flag is copied to child coordinators only when f0 exists, and it is reset to
                // false after n() under the same check, read again.
                if (coordinator != null) {
                    val flag = coordinator.A_3
                    val nodes = parentDelegate.a.n()
                    val size = nodes.size
                    for (index in 0 until size) {
                        val childCoordinator = ((nodes[index] as F0.G_2).P.d as F0.e0_2).V0()
                        if (childCoordinator != null) {
                            childCoordinator.A_3 = flag
                        }
                    }
                }
                (argument as F0.S_2).G0().n()
                if (delegate.k().f0 != null) {
                    val nodes = parentDelegate.a.n()
                    val size = nodes.size
                    for (index in 0 until size) {
                        val childCoordinator = ((nodes[index] as F0.G_2).P.d as F0.e0_2).V0()
                        if (childCoordinator != null) {
                            childCoordinator.A_3 = false
                        }
                    }
                }
                val node = layoutDelegate2.a
                val children3 = node.v()
                val childCount3 = children3.v
                if (childCount3 > 0) {
                    val items = children3.i
                    var index = 0
                    do {
                        val child = (items[index] as F0.G_2).Q.s!!
                        val previous = child.z
                        val current = child.A_3
                        // v0 runs only for a child whose A_3 is Int.MAX_VALUE after n() but was
                        // something else before; a child whose value did not change is skipped.
                        if (previous != current && current == Int.MAX_VALUE) {
                            child.v0()
                        }
                    } while (++index < childCount3)
                }
                val children4 = node.v()
                val childCount4 = children4.v
                if (childCount4 > 0) {
                    val items = children4.i
                    var index = 0
                    do {
                        val child = (items[index] as F0.G_2).Q.s!!
                        val alignment = child.J
                        // Done last, after every earlier pass, so e ends up holding the J.d value
                        // left by this run.
                        alignment.e = alignment.d
                    } while (++index < childCount4)
                }
                return Unit
            }
            8 -> {
                (receiver as F0.e0_2).R0(argument as n0.t_2, extra as q0.b_2)
                return Unit
            }
            9 -> {
                // The k() result is widened to Long for seekTo, and the flag is cleared only after
                // seekTo returns.
                val position = (argument as U.d0_2).k().toLong()
                (receiver as PlaybackController).seekTo(position)
                (extra as MutableState<Boolean>).value = false
                return Unit
            }
            10 -> {
                // Both sets are read when the action fires, so the callback gets their current
                // contents rather than those from construction time.
                val value = (argument as MutableState<*>).value as Set<*>
                val value1 = (extra as MutableState<*>).value as Set<*>
                (receiver as (Set<*>, Set<*>) -> Unit).invoke(value, value1)
                return Unit
            }
            11 -> {
                val nowPlaying = PlayerTab.NOW_PLAYING
                // Any tab other than NOW_PLAYING switches to it; if NOW_PLAYING is already shown,
                // extra runs instead.
                if ((receiver as PlayerTab) != nowPlaying) {
                    (argument as (PlayerTab) -> Unit).invoke(nowPlaying)
                } else {
                    (extra as Function0<*>).invoke()
                }
                return Unit
            }
            12 -> {
                // The label is read from the playback state in extra at invoke time, not when the
                // action was built.
                val label = (extra as PlaybackState2).sourceLabel
                (receiver as PlaybackController).playTrack(argument as PlayableTrack, label)
                return Unit
            }
            13 -> {
                val view: View = receiver as G0.a_2
                // Removes the attach-state listener from the view, and the extra listener from the
                // collection S3.a_2.s returns for that same view.
                view.removeOnAttachStateChangeListener(argument as G0.B_2)
                val listener = extra as E2.c_2
                S3.a_2.s(view).a.remove(listener)
                return Unit
            }
            14 -> {
                (receiver as v0.b_2).a(0)
                val playlist = argument as SavedPlaylist
                // An empty playlist does nothing, since indices.random throws on an empty range;
                // with 5 tracks the start index is one of 0 to 4.
                if (!playlist.tracks.isEmpty()) {
                    val tracks = playlist.tracks.map { TrackMapper.toPlayable(it) }
                    val index = tracks.indices.random(Random)
                    val controller = extra as PlaybackController
                    val label = playlist.name
                    controller.playQueue(tracks, index, false, label, true)
                }
                return Unit
            }
            15 -> {
                (receiver as v0.b_2).a(0)
                (extra as MutableState<GeneratedTrack>).value = argument as GeneratedTrack
                return Unit
            }
            // Sets the argument flag to true and the extra flag to false before calling G, so both
            // changes are in place even if that call throws.
            16 -> {
                (argument as MutableState<Boolean>).value = true
                (extra as MutableState<Boolean>).value = false
                val mimeTypes = arrayOf("image/*")
                (receiver as d.g_2).G(mimeTypes)
                return Unit
            }
            17 -> {
                (receiver as v0.b_2).a(0)
                val text = O0.f_2((extra as SavedPlaylist).name, null, 6)
                (argument as G0.h_2).b(text)
                return Unit
            }
            18 -> {
                // After the delete, extra is cleared to null; deletePlaylist gets null as its
                // second argument.
                val id = (argument as SavedPlaylist).id
                (receiver as PlaylistViewModel).deletePlaylist(id, null)
                (extra as MutableState<Any?>).value = null
                return Unit
            }
            19 -> {
                val id = (argument as SavedPlaylist).id
                val callback = ValueConversionLambda(1, extra as (Long) -> Unit)
                (receiver as PlaylistViewModel).fetchPlaylist(id, callback)
                return Unit
            }
            20 -> {
                val link = (argument as O0.d_2).a as O0.l_2
                val uriHandler = extra as G0.g0_2
                // Only a link of type O0.k_2 is opened; an IllegalArgumentException from the
                // handler is dropped, so a link it cannot open does nothing.
                if (link is O0.k_2) {
                    try {
                        uriHandler.a(link.a)
                    } catch (e: IllegalArgumentException) {
                    }
                } else if (link is O0.j) {
                }
                return Unit
            }
            21 -> {
                // Acts only in TRACKS mode; a null artist becomes an empty string, and the
                // request's other fields pass through as they are.
                if (((receiver as State<*>).value as SearchUiState).mode == SearchMode.TRACKS) {
                    val result = extra as SearchRequest
                    val track = PlayableTrack(result.title, result.artist ?: "", result.album, result.artworkUrl, result.sourceId)
                    (argument as (PlayableTrack) -> Unit).invoke(track)
                }
                return Unit
            }
            22 -> {
                // Unlike case 5, a missing cleaner throws NullPointerException here instead of
                // returning the list unchanged.
                val cleaner = (receiver as D7.k_2).b!!
                val certificates = (argument as D7.s_2).a()
                return cleaner.u((extra as D7.a_2).i.d, certificates)
            }
            23 -> {
                (receiver as v0.b_2).a(0)
                val viewModel = argument as DownloadsViewModel
                val entity = extra as DownloadedTrackEntity
                // The URI prefers mediaStoreUri and falls back to filePath when it is null.
                val track = PlayableTrack(
                    entity.title,
                    entity.artist,
                    entity.album,
                    entity.artworkUrl,
                    uri = entity.mediaStoreUri ?: entity.filePath,
                )
                // The default message is kept only for a LinkageError; any Exception replaces it,
                // and both paths log the caught throwable.
                var message = "Playback unsupported on this device"
                val error: Throwable
                try {
                    viewModel.playback.playTrack(track, "Downloads")
                    return Unit
                } catch (e: Exception) {
                    error = e
                    message = "Could not play download"
                } catch (e: LinkageError) {
                    error = e
                }
                Log.e("DownloadsViewModel", message, error)
                return Unit
            }
            24 -> {
                (receiver as v0.b_2).a(0)
                (extra as MutableState<DownloadedTrackEntity>).value = argument as DownloadedTrackEntity
                return Unit
            }
            25 -> {
                (receiver as v0.b_2).a(0)
                val presetName = (extra as EqPreset).name
                (argument as (String) -> Unit).invoke(presetName)
                return Unit
            }
            26 -> {
                (receiver as v0.b_2).a(9)
                (argument as (AudioQuality) -> Unit).invoke(extra as AudioQuality)
                return Unit
            }
            27 -> {
                (receiver as v0.b_2).a(0)
                (argument as ImportViewModel).selectTab(extra as ImportTab)
                return Unit
            }
            28 -> {
                (receiver as v0.b_2).a(0)
                // A null keyboard is skipped; a non-null one must also be a G0.u0_2, or the cast
                // throws.
                val keyboard = argument as G0.Z0_2?
                if (keyboard != null) {
                    (keyboard as G0.u0_2).a()
                }
                val viewModel = extra as ImportViewModel
                val link = (viewModel.uiState.value as ImportUiState).link
                // A blank link, for example one made only of spaces, stops here; otherwise it is
                // trimmed before parseLink.
                if (!link.isBlank()) {
                    val trimmed = link.trim()
                    viewModel.importLink(viewModel.client.parseLink(trimmed))
                }
                return Unit
            }
            else -> {
                // Reached by every caseId not matched above, including negative values and values
                // above 28.
                val viewModel = extra as ImportViewModel
                (receiver as v0.b_2).a(0)
                // Same pattern as case 23: a LinkageError keeps this message, any Exception swaps
                // it, and only a launch that returns normally skips showError.
                var message = "File picking isn't supported by this ROM"
                try {
                    (argument as d.g_2).G(
                        arrayOf(
                            "text/*",
                            "text/csv",
                            "application/csv",
                            "audio/x-mpegurl",
                            "application/x-mpegurl",
                            "application/vnd.apple.mpegurl",
                            "*/*",
                        ),
                    )
                    return Unit
                } catch (e: Exception) {
                    message = "No file picker is available"
                } catch (e: LinkageError) {
                }
                viewModel.showError(message)
                return Unit
            }
        }
    }
}
