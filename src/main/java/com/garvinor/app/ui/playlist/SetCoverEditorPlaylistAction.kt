/*
 * Marks this playlist as the cover editor's target by storing its id in the shared nullable state
 * through setCoverEditorPlaylistId.
 */
package com.garvinor.app.ui.playlist

import androidx.compose.runtime.MutableState
import com.garvinor.app.data.playlist.SavedPlaylist

internal class SetCoverEditorPlaylistAction(
    private val playlist: SavedPlaylist,
    private val coverEditorPlaylistId: MutableState<Long?>,
) : () -> Unit {
    override fun invoke() {
        setCoverEditorPlaylistId(coverEditorPlaylistId, playlist.id)
    }
}
