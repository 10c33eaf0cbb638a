/*
 * Handles flow emissions by type: 0 refreshes playlists, 1 merges incoming playlists with stored
 * custom and liked ones into m3uPlaylists, and any other value loads a mix for the current track.
 * Paths 0 and 1 act only while the repository's retryMixQueue is true.
 */
package app.player.ui

import app.importer.SavedPlaylist
import app.playback2.PlaybackChromeState
import app.genres.SortComparator
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class PlaylistCollector(
    val instance: PlaybackRepository,
    val type: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (this.type) {
            0 -> {
                if (this.instance.retryMixQueue) {
                    val owner = this.instance
                    owner.refreshPlaylists()
                }
            }
            1 -> {
                // The cast selects the List overload below instead of recursing into this method.
                this.emit(value as List<SavedPlaylist>)
            }
            else -> {
                val state = value as PlaybackChromeState
                val track = state.current
                // E.g. artist A and title B give "A|B"; emitting that same track again matches
                // lastQuery and launches nothing.
                val key = if (track != null) "${track.artist}|${track.title}" else null
                val repo = this.instance
                if (key != repo.lastQuery) {
                    repo.lastQuery = key
                    if (track != null) {
                        repo.viewModelScope.launch(block = LoadMixJob(repo, track, false, null))
                    } else {
                        // This runs only once per switch to no track, because lastQuery stays null
                        // afterwards.
                        repo.mixSeeds.value = EmptyMixState
                    }
                }
            }
        }
    }

    suspend fun emit(playlists: List<SavedPlaylist>) {
        val owner = this.instance
        if (!owner.retryMixQueue) {
            return
        }
        val target = owner.m3uPlaylists
        val storedList = owner.playlistRepository.loadPlaylists()
        // 过滤出 mode 为 "custom" 或 "liked" 的项
        val filtered = storedList.filter { m ->
            val mode = m.mode
            mode == "custom" || mode == "liked"
        }
        val sortedFiltered = filtered.sortedWith(SortComparator(6))
        // Incoming playlists come first, then the stored ones in comparator order.
        target.value = playlists + sortedFiltered
    }
}
