/*
 * A zero-argument function object that runs one of fourteen actions, chosen by kind: the explicit
 * cases 0 to 12, plus a fallback for any other value. The three captured values are untyped, and
 * each branch casts them to the types it needs. If the values don't match the branch's expected
 * types, the cast throws ClassCastException at invoke time. The secondary constructors fix the
 * kind and the slot order for two of the cases, so callers don't pass a kind for those.
 */
package app.ui.settings

import androidx.lifecycle.viewModelScope
import app.artist.model.AlbumDetails
import app.artist.model.ArtistAlbumItem
import app.navigation.NavigationDrawer
import app.pager.SelectPlaylistTab
import app.playback2.PlaybackController
import app.playback2.TrackMapper
import app.trackstats.DiscoverLoadCoroutine
import app.trackstats.DiscoverViewModel
import app.trackstats.PlaybackNavigationViewModel
import app.trackstats.TrackItem
import app.ui.common.CallbackLambda
import com.garvinor.app.playback.PlayableTrack
import kotlin.coroutines.resume
import kotlin.enums.EnumEntries
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Shared no-argument callback; [kind] selects which action runs on the captured values.
 */
@Suppress("UNCHECKED_CAST")
class PlaybackTask(
    @JvmField val subject: Any?,
    @JvmField val target: Any?,
    @JvmField val payload: Any?,
    @JvmField val kind: Int
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Always builds kind 4; the fourth argument is accepted but dropped.
     */
    constructor(composer: U.s_2, changes: V.a_2, reader: U.A0_2, unused: U.X_2) : this(composer, changes, reader, 4)

    /**
     * Arguments are reordered: the track goes to subject, onDismiss to target and onSelect to
     * payload, which is the layout kind 12 reads.
     */
    constructor(onSelect: (PlayableTrack) -> Unit, track: PlayableTrack, onDismiss: () -> Unit) : this(track, onDismiss, onSelect, 12)

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                (subject as v0.a_2).a(0)
                // The payload function is wrapped with tag 2 before it is registered on the target
                // host.
                val callback = CallbackLambda(2, payload as Function1<Any?, Any?>)
                (target as CallbackHost).register(callback)
            }
            1 -> {
                // The suspend block is built from the target and the enum entries, then launched
                // in the subject scope.
                val selectTab = SelectPlaylistTab(target as D.G_2, payload as EnumEntries<*>, null)
                (subject as CoroutineScope).launch(block = selectTab as suspend CoroutineScope.() -> Unit)
            }
            2 -> {
                val sheetState = subject as Q.S1_2
                // Nothing happens unless the check on Hidden returns true. The handler attached
                // with invokeOnCompletion fires once the launched job finishes, whether it
                // completes normally, fails or is cancelled.
                if (sheetState.c.d.invoke(Q.T1_2.Hidden) as Boolean) {
                    val hide = Q.S0_2(sheetState, null)
                    (target as CoroutineScope).launch(block = hide as suspend CoroutineScope.() -> Unit)
                        .invokeOnCompletion(Q.T0_2(sheetState, payload as () -> Any?, 0) as (Throwable?) -> Unit)
                }
            }
            3 -> {
                // The check reads the subject, but the launched block is built from the payload.
                // This branch returns true even when the check fails.
                if ((subject as Q.S1_2).c.d.invoke(Q.T1_2.Expanded) as Boolean) {
                    val expand = Q.X0_2(payload as Q.S1_2, null)
                    (target as CoroutineScope).launch(block = expand as suspend CoroutineScope.() -> Unit)
                }
                return true
            }
            4 -> {
                val composer = subject as U.s_2
                val writer = composer.L
                val changes = target as V.a_2
                val reader = payload as U.A0_2
                // Each field is saved just before it is overwritten, and nested finally blocks
                // restore them in reverse order. The thrown exception still reaches the caller,
                // but the composer and writer are left as they were before.
                val previousChanges = writer.b
                try {
                    writer.b = changes
                    val previousReader = composer.F
                    val previousCounts = composer.n
                    val previousUpdates = composer.u
                    // These two fields stay null for the whole wrapped block.
                    composer.n = null
                    composer.u = null
                    try {
                        composer.F = reader
                        val previousFlag = writer.e
                        try {
                            writer.e = false
                            // The wrapped block always fails; the state above is restored on the way out.
                            throw NullPointerException()
                        } finally {
                            writer.e = previousFlag
                        }
                    } finally {
                        composer.F = previousReader
                        composer.n = previousCounts
                        composer.u = previousUpdates
                    }
                } finally {
                    writer.b = previousChanges
                }
            }
            5 -> {
                val controller = subject as PlaybackController
                // Kind 5 does nothing when the player has no current item.
                val current = controller.player.currentMediaItem
                if (current != null) {
                    val currentTrack = TrackMapper.toPlayableTrack(current)
                    val requested = target as PlayableTrack
                    val videoId = requested.videoId
                    // A non-blank videoId decides identity on its own. Otherwise title and artist
                    // must both match, ignoring case. For example, a videoId of "" or of spaces
                    // falls back to title and artist.
                    val isSameTrack = if (videoId != null && !videoId.isBlank()) {
                        requested.videoId == currentTrack.videoId
                    } else {
                        requested.title.equals(currentTrack.title, ignoreCase = true) &&
                            requested.artist.equals(currentTrack.artist, ignoreCase = true)
                    }
                    // Tracks are appended only when the current track matches and the queue came
                    // from "Search".
                    if (isSameTrack && controller.uiState.value.queueSource == "Search") {
                        // The key set is seeded with every queued item, so the filter below
                        // rejects anything already in the queue.
                        val queuedKeys = LinkedHashSet<Any?>()
                        for (index in 0 until controller.player.mediaItemCount) {
                            val item = controller.player.getMediaItemAt(index)
                            queuedKeys.add(TrackMapper.trackKey(TrackMapper.toPlayableTrack(item)))
                        }
                        // Titles are normalised by lowercasing, turning separators into spaces and
                        // deleting the removed characters, so two spellings of one title collapse
                        // to a single entry.
                        val queuedTitles = LinkedHashSet<String>()
                        for (index in 0 until controller.player.mediaItemCount) {
                            val item = controller.player.getMediaItemAt(index)
                            val title = TrackMapper.toPlayableTrack(item).title.lowercase()
                            val spaced = TrackMapper.SEPARATOR_REGEX.replace(title, " ")
                            queuedTitles.add(TrackMapper.REMOVED_CHARS_REGEX.replace(spaced, ""))
                        }
                        // Keep only tracks that are neither queued already nor a duplicate title.
                        val newTracks = (payload as List<PlayableTrack>).filter { track ->
                            if (!track.title.isBlank() && !track.artist.isBlank() &&
                                queuedKeys.add(TrackMapper.trackKey(track))
                            ) {
                                // This is reached only when the key was new, and the result of
                                // adding the title decides whether the track is kept. A track
                                // rejected for its title still leaves its key recorded. Because
                                // both sets grow as the filter runs, duplicates within the payload
                                // list are rejected too.
                                val title = track.title.lowercase()
                                val spaced = TrackMapper.SEPARATOR_REGEX.replace(title, " ")
                                queuedTitles.add(TrackMapper.REMOVED_CHARS_REGEX.replace(spaced, ""))
                            } else {
                                // A blank title or artist, or a key that is already present,
                                // rejects the track.
                                false
                            }
                        }
                        if (!newTracks.isEmpty()) {
                            val player = controller.player
                            // New items go after everything already queued, keeping the filtered
                            // order.
                            player.addMediaItems(newTracks.map { TrackMapper.toMediaItem(it, null) })
                            // The queue is refreshed first, so the index read next reflects the
                            // grown queue.
                            controller.refreshQueue(controller.player)
                            val currentIndex = controller.player.currentMediaItemIndex
                            controller.updateCurrentIndex(currentIndex)
                            // With shuffle on, the player's own next index is used, which can be
                            // -1. Otherwise it is current + 1: with 6 items, current 4 gives 5,
                            // which is prepared, while current 5 gives 6, which is out of range
                            // and skipped.
                            val nextIndex = if (controller.player.shuffleModeEnabled) {
                                controller.player.nextMediaItemIndex
                            } else {
                                currentIndex + 1
                            }
                            if (nextIndex != -1 && nextIndex >= 0 && nextIndex < controller.player.mediaItemCount) {
                                val nextItem = controller.player.getMediaItemAt(nextIndex)
                                controller.prepareNextTrack(nextIndex, TrackMapper.toPlayableTrack(nextItem))
                            }
                        }
                    }
                }
            }
            6 -> {
                // The result is written into the ObjectRef, so the caller reads it after invoke
                // returns.
                val shape = (target as v.q_2).J
                val scope = payload as F0.I_2
                val outline = shape.w(scope.i.d(), scope.layoutDirection, scope)
                (subject as Ref.ObjectRef<Any?>).element = outline
            }
            7 -> {
                // The callback receives the title, the artist name and the browseId, in that
                // order.
                val album = target as ArtistAlbumItem
                val title = album.title
                val name = (payload as AlbumDetails).artistName
                (subject as Function3<Any?, Any?, Any?, Any?>).invoke(title, name, album.browseId)
            }
            8 -> {
                val node = subject as x.k_2
                val queue = node.K
                // The loop always works on the last entry. While the vector is non-empty, an entry
                // whose bounds are null, or pass P0, is removed and resumed with Unit. The first
                // non-null bounds that fail P0 stop the loop and leave that entry queued.
                while (queue.a.m()) {
                    val requests = queue.a
                    if (requests.l()) {
                        throw NoSuchElementException("MutableVector is empty.")
                    }
                    val bounds = (requests.i[requests.v - 1] as x.h_2).a.invoke() as m0.d_2?
                    if (bounds != null && !node.P0(bounds, node.O)) {
                        break
                    }
                    (requests.o(requests.v - 1) as x.h_2).b.resume(Unit)
                }
                // The flag is cleared only when O0 yields non-null bounds that pass P0.
                if (node.N) {
                    val bounds = node.O0()
                    if (bounds != null && node.P0(bounds, node.O)) {
                        node.N = false
                    }
                }
                (target as x.e1_2).e = x.k_2.N0(node, payload as x.d_2)
            }
            9 -> {
                // The target string is the destination, and the payload string is passed as the
                // second argument.
                val state = payload as String
                (subject as NavigationDrawer).onNavigate(target as String, state)
            }
            10 -> {
                val track = target as TrackItem
                // The text joins name and artist with an em dash, for example "Song — Band". The
                // payload callback runs after the text is handed over.
                val text = O0.f_2("${track.trackName} — ${track.artistName}", null, 6)
                (subject as G0.o0_2).b(text)
                (payload as () -> Any?).invoke()
            }
            11 -> {
                val track = target as TrackItem
                val trackName = track.trackName
                val viewModel = subject as DiscoverViewModel
                val artistName = track.artistName
                val load = DiscoverLoadCoroutine(viewModel, trackName, artistName, null)
                // The load runs in viewModelScope, so it is tied to the view model. The payload
                // callback runs immediately afterwards, without waiting for the load to finish.
                viewModel.viewModelScope.launch(block = load as suspend CoroutineScope.() -> Unit)
                (payload as () -> Any?).invoke()
            }
            // The selection callback runs before the dismiss callback.
            12 -> {
                (payload as (PlayableTrack) -> Any?).invoke(subject as PlayableTrack)
                (target as () -> Any?).invoke()
            }
            else -> {
                (subject as PlaybackNavigationViewModel).navigate(target as String)
                (payload as () -> Any?).invoke()
            }
        }
        // Every branch except kind 3 ends here, so callers receive Unit. The fallback branch
        // handles any kind outside 0 to 12 by navigating to the target and then invoking the
        // payload.
        return Unit
    }
}
