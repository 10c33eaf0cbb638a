/*
 * Click handler that opens the given playlist by its id on the library view model; both kind
 * branches make that same call.
 */
package app.ui.settings

import com.garvinor.app.data.music.YouTubePlaylistSummary

class RemoveEntryAction(
    private val owner: LibraryViewModel,
    private val playlist: YouTubePlaylistSummary,
    private val kind: Int
): () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> owner.openPlaylist(playlist.id)
            else -> owner.openPlaylist(playlist.id)
        }
    }
}
