package app.importer

import androidx.datastore.preferences.core.edit
import com.garvinor.app.data.ytmusic.ReadPlaylistMappingsJob
import com.garvinor.app.data.ytmusic.SaveLongSetAction
import com.garvinor.app.data.ytmusic.YtPlaylistMapping
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import app.playlist3.PlaylistResult

/**
 * Saves the tracks of a Playlist3 [PlaylistResult] as a [SavedPlaylist] (via
 * [TrackMatcher] on IO), stores a [YtPlaylistMapping] for it keyed by the saved
 * playlist's id, and adds that id to the stored id set if the set exists and
 * lacks it.
 */
suspend fun syncPlaylistMapping(
    deps: ImportDependencies,
    imported: PlaylistResult,
): SavedPlaylist {
    val matchedTracks = imported.tracks
    val saved = withContext(Dispatchers.IO) {
        TrackMatcher(matchedTracks, deps, imported)()
    }

    // The mappings are read after saving because the key is the id assigned by the save.
    val raw = withContext(Dispatchers.IO) {
        ReadPlaylistMappingsJob(deps.ytMusicStore)()
    }
    // The stored map is copied, so an existing entry for this id is replaced and all other entries
    // are written back unchanged.
    val mapping = raw.toMutableMap()
    mapping[saved.id] = YtPlaylistMapping(
        imported.id,
        imported.title,
        System.currentTimeMillis(),
        matchedTracks.map { it.videoId },
        false,
    )
    // The whole map is written at once, so mappings saved by others between the read and this
    // write are lost.
    deps.ytMusicStore.saveMappings(mapping)

    // Add the saved playlist's id to the stored id set when it is missing.
    val currentSet = deps.ytMusicStore.syncFlow.first()
    // A null set is left null rather than created, and an id already present causes no write.
    if (currentSet != null && !currentSet.contains(saved.id)) {
        val newSet = currentSet + saved.id
        deps.ytMusicStore.dataStore.edit(SaveLongSetAction(newSet, deps.ytMusicStore))
    }

    return saved
}
