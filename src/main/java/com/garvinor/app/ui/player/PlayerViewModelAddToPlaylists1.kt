/*
 * Adds one track to every selected playlist, sending negative ids to the YouTube Music library
 * manager and the rest to the local repository, then refreshes playlists only if a YouTube Music
 * add succeeded and emits one toast.
 */
package com.garvinor.app.ui.player

import com.garvinor.app.playback.PlayableTrack
import com.garvinor.app.playback.toGeneratedTrack

internal suspend fun PlayerViewModel.addToPlaylistsInternal(track: PlayableTrack, playlistIds: Set<Long>, duplicatePlaylistIds: Set<Long>) {
    // An exception anywhere inside is caught and discarded, so no toast is emitted in that case.
    runCatching {
        val generatedTrack = track.toGeneratedTrack()
        var anyAdded = false
        var anyYtAdded = false
        playlistIds.forEach { playlistId ->
            val allowDuplicate = playlistId in duplicatePlaylistIds
            // Negative ids belong to YouTube Music playlists, the rest are local ones
            if (playlistId < 0) {
                val added = ytMusicLibraryManager.addTrack(playlistId, generatedTrack, allowDuplicate)
                anyAdded = anyAdded || added
                anyYtAdded = anyYtAdded || added
            } else {
                val updated = playlistRepository.addTrack(playlistId, generatedTrack, allowDuplicate)
                // A null result from the repository counts as not added.
                anyAdded = (updated != null) || anyAdded
            }
        }
        if (anyYtAdded) {
            ytMusicLibraryManager.refresh()
            refreshCustomPlaylists()
        }
        _toastMessage.emit(if (anyAdded) "Added to playlist" else "Couldn't add to playlist")
    }
}
