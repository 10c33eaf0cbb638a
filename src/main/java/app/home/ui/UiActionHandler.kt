/*
 * Bundles many unrelated zero-argument callbacks into one function object. The kind code fixed at
 * construction picks a branch in invoke, and first and second hold that branch's inputs, each cast
 * to the type the branch expects. Most branches perform an action and return Unit; kinds 0 and 6
 * return a Boolean threshold test, kind 4 returns a name-to-index map, kind 28 returns content or
 * the fallback in second, and unmatched kinds return true. The secondary constructors fix kind to
 * 1 or 8 and put their arguments into the slots those branches read. Nothing is checked at
 * construction, so a kind paired with arguments of the wrong types fails with ClassCastException
 * only when invoke runs.
 */
package app.home.ui

import android.view.KeyEvent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import com.garvinor.app.data.repository.HomeTrack
import app.genres.GenresUiState
import app.genres.GenresViewModel
import app.home.HomeViewModel
import app.home.TrackSection
import app.importer.SavedPlaylist
import app.playback2.PlaybackController
import app.playback2.TrackMapper
import app.playlist.PlaylistExportViewModel
import com.garvinor.app.data.generate.GeneratedTrack
import app.recommendation.GenreStat
import app.settings.ui.MixViewModel
import com.garvinor.app.data.lyrics.LyricLine
import com.garvinor.app.data.model.FriendEntry
import com.garvinor.app.playback.PlayableTrack
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNames
import java.util.Locale
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class UiActionHandler(
    val first: Any?,
    val kind: Int,
    val second: Any?
) : Lambda<Any?>(0), () -> Any? {

    /**
     * Fixes kind to 1; that branch reads backStack as first and entry as second.
     */
    constructor(backStack: B3.q_2, entry: B3.m_2, flag: Boolean) : this(backStack, 1, entry)

    /**
     * Fixes kind to 8, with the order flipped: owner becomes first and state becomes second.
     */
    constructor(state: U.F_2, owner: D.G_2) : this(owner, 8, state)

    override fun invoke(): Any? {
        return when (kind) {
            // True once lastVisible's a (or 0 when lastVisible is null) reaches within 3 of the
            // paged item count; with 20 items it turns true at 17. An empty list gives a threshold
            // of -3, so the test is true at once.
            0 -> {
                val lastVisible = L6.m_2.I0((first as B.D_2).g().j) as B.u_2?
                (lastVisible?.a ?: 0) >= ((second as State<*>).value as PagedListState).items.size - 3
            }
            1 -> {
                (first as B3.q_2).d(second as B3.m_2)
                Unit
            }
            2 -> {
                val manager = first as MixViewModel; val value = second as String
                // update applies the copy atomically, so the chosen artist name and the cleared
                // suggestion list land in a single state change.
                manager.generationStatus.update { u -> u.copy(seedArtistName = value, artistSuggestions = emptyList()) }
                Unit
            }
            3 -> {
                val manager = first as MixViewModel; val value = second as GeneratedTrack
                // The picked track's name and artist become the seed, and the track suggestion
                // list is emptied in the same update.
                manager.generationStatus.update { u -> u.copy(seedTrackName = value.name, seedTrackArtist = value.artist, trackSuggestions = emptyList()) }
                Unit
            }
            4 -> {
                // Builds the lookup from accepted JSON names to element indices for descriptor.
                val linkedMap = LinkedHashMap<String, Int>(); val json = second as Json; val descriptor = first as SerialDescriptor
                // enum element names are matched in lower case when case-insensitive decoding is on
                val defaultCaseSensitivity = json.configuration.decodeEnumsCaseInsensitive && descriptor.kind == SerialKind.ENUM
                B7.p_2.r(descriptor, json)
                val count = descriptor.elementsCount
                var i = 0
                while (i < count) {
                    // For each element, every JsonNames alternative is registered, lower-cased
                    // with Locale.ROOT when the flag is set. The element's own name is added only
                    // under that flag. For example, an enum element Red at index 0 with
                    // case-insensitive decoding maps key red to 0. Locale.ROOT keeps the
                    // lower-casing independent of the device locale.
                    val annotation = L6.m_2.V0(descriptor.getElementAnnotations(i).filterIsInstance<JsonNames>()) as JsonNames?; if (annotation != null) { val names = annotation.names; val iterator = names.iterator(); while (iterator.hasNext()) { val shift = iterator.next(); val th = (if (defaultCaseSensitivity) shift.lowercase(Locale.ROOT) else shift); B7.p_2.f(linkedMap, descriptor, th, i) } }; val na: String? = if (defaultCaseSensitivity) descriptor.getElementName(i).lowercase(Locale.ROOT) else null; if (na != null) { B7.p_2.f(linkedMap, descriptor, na, i) }
                    i++
                }
                // When no names were registered, the shared emptyMap is returned instead of the
                // empty LinkedHashMap.
                if (linkedMap.isEmpty()) emptyMap<String, Int>() else linkedMap
            }
            5 -> {
                (first as C3.p_2).e(second as B3.m_2, false)
                Unit
            }
            6 -> {
                // Same test as kind 0, but with a margin of 5 against the genre list; with 30
                // genres it turns true at 25.
                val lastVisible = L6.m_2.I0((first as B.D_2).g().j) as B.u_2?
                (lastVisible?.a ?: 0) >= (second as GenresUiState).genres.size - 5
            }
            7 -> {
                // The selection is keyed by the genre name taken from the stat, not by the stat
                // object.
                val name = (second as GenreStat).name
                (first as GenresViewModel).selectGenre(name)
                Unit
            }
            8 -> {
                val state = (second as State<*>).value as D.u_2; val owner = first as D.G_2; val layoutState = B7.r_2(owner.c.f.value as e7.g_2, state); D.v_2(owner, state, layoutState)
            }
            9 -> {
                // The stream resolver job is cancelled before the refresh is launched.
                val vm = first as HomeViewModel; val callback = second as () -> Any?; vm.streamResolver.job.cancel(null)
                // The username is read now, so the launched refresh uses the value current at
                // invocation even if the state changes before the coroutine runs.
                val username = vm.uiState.value.username
                vm.viewModelScope.launch(j7.Q_2.c) { vm.refreshScrobbles(username) }
                // The callback runs right after the launch and does not wait for the refresh to
                // finish.
                callback.invoke()
                Unit
            }
            10 -> {
                val viewProfile = (second as FriendEntry).name; (first as HomeViewModel).viewProfile(viewProfile)
                Unit
            }
            11 -> {
                // Only the name, artist and artwork URL are copied from the section's track into
                // the PlayableTrack handed to the callback.
                val track = (second as TrackSection).track; val playable = PlayableTrack(track.name, track.artist, artworkUrl = track.artworkUrl); (first as (PlayableTrack) -> Unit).invoke(playable)
                Unit
            }
            12 -> {
                // Unlike kind 11, the section is in first here and the state is in second.
                val track = (first as TrackSection).track; val mutableState = (second as MutableState<HomeTrack>); mutableState.value = track
                Unit
            }
            13 -> {
                (first as m0.d_2?) ?: (second as D0.t_2).let { if (it.v()) it else null }?.let { T4.i_2.g(0L, T0.I_2.V(it.O())) }
            }
            14 -> {
                val nodes = (first as F0.G_2).P
                // The whole walk is skipped unless bit 8 is set in w of nodes.f.
                if (((nodes.f as g0.p_2).w and 8) != 0) {
                    var node: g0.p_2? = nodes.e as F0.s0_2
                    while (node != null) {
                        // Only nodes with bit 8 set in v_3 are explored; from each such node, an
                        // inner walk runs over current and its matching children.
                        if ((node.v_3 and 8) != 0) {
                            var current: g0.p_2? = node
                            // The stack stays null until some node has two or more matching
                            // children.
                            var stack: W.d_2? = null
                            while (current != null) {
                                if (current is F0.r0_2) {
                                    val semanticsNode = current
                                    val config = second as Ref.ObjectRef<M0.i_2>
                                    // When l0() is true, a new M0.i_2 with v set replaces
                                    // config.element. The p0() step below then sets u on that new
                                    // element before it is passed to v.
                                    if (semanticsNode.l0()) {
                                        val merged = M0.i_2()
                                        config.element = merged
                                        merged.v = true
                                    }
                                    if (semanticsNode.p0()) {
                                        config.element.u = true
                                    }
                                    semanticsNode.v(config.element)
                                } else if ((current.v_3 and 8) != 0 && current is F0.n_2) {
                                    var child: g0.p_2? = current.H
                                    var matched = 0
                                    while (child != null) {
                                        if ((child.v_3 and 8) != 0) {
                                            // The first matching child becomes current. From the
                                            // second match on, current is pushed once and each
                                            // further child is pushed as well, so every branch is
                                            // visited later.
                                            if (++matched == 1) {
                                                current = child
                                            } else {
                                                if (stack == null) {
                                                    stack = W.d_2(arrayOfNulls<g0.p_2>(16))
                                                }
                                                if (current != null) {
                                                    stack.c(current)
                                                    current = null
                                                }
                                                stack.c(child)
                                            }
                                        }
                                        child = child.y
                                    }
                                    // a single matching child is visited directly without using the stack
                                    if (matched == 1) {
                                        continue
                                    }
                                }
                                // Reached unless current was a branch with exactly one matching
                                // child. The next current is taken from F0.f_2.f(stack), and a
                                // null result ends this inner loop.
                                current = F0.f_2.f(stack)
                            }
                        }
                        // Moves along the x_3 chain until it reaches null.
                        node = node.x_3
                    }
                }
                Unit
            }
            15 -> {
                val request = first as F0.O; val value: D0.T_2 = request.a().H?.B ?: (F0.J_2.a(request.a) as G0.y_2).placementScope; val node = second as F0.M; val layerBlock = node.T; val layer = node.U
                // A non-null layer wins and is placed with o0. Otherwise m0 is used with
                // layerBlock, which may be null.
                if (layer != null) {
                    val placeable: F0.e0_2 = request.a()
                    val position = node.V
                    val zIndex = node.W
                    D0.T_2.a(value, placeable)
                    placeable.o0(a1.h_2.d(position, placeable.x), zIndex, layer)
                } else if (layerBlock == null) {
                    val placeable: D0.U_2 = request.a()
                    val position = node.V
                    val zIndex = node.W
                    D0.T_2.a(value, placeable)
                    placeable.m0(a1.h_2.d(position, placeable.x), zIndex, null)
                } else {
                    val placeable: D0.U_2 = request.a()
                    val position = node.V
                    val zIndex = node.W
                    D0.T_2.a(value, placeable)
                    placeable.m0(a1.h_2.d(position, placeable.x), zIndex, layerBlock)
                }
                Unit
            }
            16 -> {
                // Nothing happens when o() yields null.
                val function = (first as F0.o0_2).i.o() as ((F0.P_2) -> Any?)?; if (function != null) { val coordinates = second as F0.Q_2; function.invoke(F0.P_2(coordinates)) }
                Unit
            }
            17 -> {
                val lyricLine = second as LyricLine; (first as (Long?) -> Unit).invoke(lyricLine.timeMs)
                Unit
            }
            18 -> {
                (first as MutableState<Boolean>).value = false; (second as U.d0_2).l(0.0f)
                Unit
            }
            19 -> {
                (first as U.d0_2).l(0.0f); (second as U.d0_2).l(0.0f)
                Unit
            }
            20 -> G0.y_2.d(first as G0.y_2, second as KeyEvent)
            21 -> {
                val composeView = first as G0.y_2; val view = second as d1.i_2; composeView.`getAndroidViewsHandler$ui_release`().removeViewInLayout(view)
                // holderToLayoutNode.remove(view) yields the node mapped to the view, which is
                // then removed as a key from layoutNodeToHolder, so both maps drop the pair.
                // Setting importantForAccessibility to 0 is View.IMPORTANT_FOR_ACCESSIBILITY_AUTO.
                val remove = composeView.`getAndroidViewsHandler$ui_release`().layoutNodeToHolder; val handler = composeView.`getAndroidViewsHandler$ui_release`(); remove.remove(handler.holderToLayoutNode.remove(view)); view.importantForAccessibility = 0
                Unit
            }
            22 -> {
                val scrollObservation = first as G0.W0_2
                val horizontal = scrollObservation.x
                val vertical = scrollObservation.y
                val oldX = scrollObservation.v
                val oldY = scrollObservation.w
                // Each delta is the axis's current value minus its stored one; an absent axis or a
                // missing stored value gives 0. With a stored 100 and a current 140, deltaX is 40.
                val deltaX = if (horizontal != null && oldX != null) (horizontal.a.invoke() as Number).toFloat() - oldX else 0.0f
                val deltaY = if (vertical != null && oldY != null) (vertical.a.invoke() as Number).toFloat() - oldY else 0.0f
                // The accessibility work below runs only when at least one axis moved.
                if (deltaX != 0.0f || deltaY != 0.0f) {
                    val delegate = second as G0.J_2
                    val virtualId = delegate.E(scrollObservation.i)
                    val oldNode = delegate.t().f(delegate.n) as G0.Y0_2?
                    if (oldNode != null) {
                        // An IllegalStateException thrown while setting the bounds is caught, and
                        // the remaining work continues.
                        try {
                            val info = delegate.o
                            if (info != null) {
                                val rect = delegate.k(oldNode)
                                info.a.setBoundsInScreen(rect)
                            }
                        } catch (e: IllegalStateException) {
                        }
                    }
                    // invalidate on d is called whether or not the old node was found.
                    delegate.d.invalidate()
                    val newNode = delegate.t().f(virtualId) as G0.Y0_2?
                    if (newNode != null) {
                        val semanticsNode = newNode.a
                        if (semanticsNode != null) {
                            val layoutNode = semanticsNode.c
                            if (layoutNode != null) {
                                // Each axis that is present is recorded under virtualId before A
                                // is called with the layout node.
                                if (horizontal != null) {
                                    delegate.q.i(virtualId, horizontal)
                                }
                                if (vertical != null) {
                                    delegate.r_3.i(virtualId, vertical)
                                }
                                delegate.A(layoutNode)
                            }
                        }
                    }
                }
                // The stored values are refreshed on every call, whether or not the axes moved, so
                // the next call measures from here.
                if (horizontal != null) {
                    scrollObservation.v = horizontal.a.invoke() as Float?
                }
                if (vertical != null) {
                    scrollObservation.w = vertical.a.invoke() as Float?
                }
                Unit
            }
            23 -> {
                // refreshSelected is called before the callback runs.
                val viewModel = first as PlaylistExportViewModel; viewModel.refreshSelected()
                val callback = second as () -> Any?; callback.invoke()
                Unit
            }
            24 -> {
                val value = (second as SavedPlaylist).id; (first as (Long?) -> Unit).invoke(value)
                Unit
            }
            25 -> {
                // Unlike kind 24, the playlist is in first and the target state is in second.
                val value = (first as SavedPlaylist).id; (second as MutableState<Long?>).value = value
                Unit
            }
            26 -> {
                // Every track is mapped with TrackMapper.fromVideo, and playback starts at index 0
                // under the playlist title.
                val playlist = second as SavedPlaylist; val list = playlist.tracks.map { TrackMapper.fromVideo(it) }
                val title = playlist.title; (first as PlaybackController).play(list, 0, title)
                Unit
            }
            27 -> {
                // The state is written only when O0.G_2.a reports that the selections differ or
                // when c changed; otherwise no write occurs.
                val input = first as U0.C_2; val selection = input.b; val mutableState = (second as MutableState<U0.C_2>); if (!O0.G_2.a(selection, mutableState.value.b) || input.c != mutableState.value.c) mutableState.value = input
                Unit
            }
            28 -> {
                val request = first as H.H0?
                if (request != null) {
                    val builders = request.d
                    // With no builders, the cached c is reused. Otherwise the content is rebuilt
                    // from a and each builder in list order, then cached back into c.
                    val content = if (builders.isEmpty()) request.c else { val contentBuilder = O0.c_2(); contentBuilder.b(request.a); val contentScope = H.k0_2(contentBuilder); for (i in 0 until builders.size) (builders[i] as (H.k0_2) -> Unit).invoke(contentScope); contentBuilder.e() }
                    request.c = content
                    if (content != null) {
                        return content
                    }
                }
                // A null request, or built content that is null, falls back to second.
                second as O0.f_2?
            }
            else -> {
                // Reached for any kind outside 0 through 28. It passes imeAction, wrapped in
                // U0.n_2, to u and always returns true.
                val onAction = (first as H.a0_2).u; val imeAction = (second as U0.o_2).e; onAction.invoke(U0.n_2(imeAction))
                true
            }
        }
    }
}
