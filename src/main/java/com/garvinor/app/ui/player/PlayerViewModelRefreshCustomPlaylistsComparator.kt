/*
 * Reloads custom playlists with mode "liked" first; the stable sort keeps repository order
 * otherwise.
 */
package com.garvinor.app.ui.player

internal suspend fun PlayerViewModel.refreshCustomPlaylists() {
        _customPlaylists.value = playlistRepository.playlists()
            .sortedByDescending { it.mode == "liked" }
    }
