/*
 * Builds the content of a playlist detail lazy list. A header item always comes first. It is
 * followed either by a single empty-state item when there are no tracks, or by one item per track.
 * The class is itself a function of LazyListScope, so it can be passed wherever list content is
 * expected.
 */
package app.playlist

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.importer.SavedPlaylist
import app.playback2.PlaybackController
import com.garvinor.app.data.generate.GeneratedTrack
import app.settings.ui.PlaylistImportContent
import app.home.ui.ItemKeyFunction

class PlaylistLazyListBuilder(
    private val items: List<GeneratedTrack>,
    private val playlist: SavedPlaylist,
    private val resources: v0.a_2,
    private val navigator: PlaybackController,
    private val isPinned: Boolean,
    private val trackSelection: MutableState<Any?>,
    private val playlistSelection: MutableState<Any?>,
    private val heroState: MutableState<Any?>,
    private val emptyState: MutableState<Any?>,
    private val tracksState: State<Any?>,
    private val selectedIndexState: State<Any?>,
    private val listState: MutableState<Any?>,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        // The fixed key keeps the header's identity stable across recompositions, so its item
        // state is kept when the track list changes.
        scope.item(key = "hero_section") {
            PlaylistHeaderItem(playlist, resources, navigator, items, isPinned, trackSelection, playlistSelection, heroState, emptyState)
        }

        // The two branches exclude each other, so the "empty_tracks" key never sits beside track
        // keys.
        if (items.isEmpty()) {
            scope.item(key = "empty_tracks", contentType = "empty") {
                PlaylistImportContent(tracksState, 1)
            }
        } else {
            // One PlaylistTrackItemContent with kind 0 is built per invoke and shared by every
            // track row. The same items list is passed both as the rows' source and as the list
            // handed to the play action, so an index means the same track in both.
            val itemContent = PlaylistTrackItemContent(0, items, selectedIndexState, items, resources, playlist, listState, navigator)
            // The count is tied to items.size, so every index handed to itemContent is a valid
            // position in items.
            scope.items(
                count = items.size,
                key = ItemKeyFunction(25, items),
                contentType = ItemKeyFunction(26, items),
                itemContent = { index -> itemContent(this, index) },
            )
        }
    }
}
