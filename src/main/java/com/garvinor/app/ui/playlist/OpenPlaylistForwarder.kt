/*
 * Wraps an open-playlist callback, passing each received id straight through to it.
 */
package com.garvinor.app.ui.playlist

internal class OpenPlaylistForwarder(
    private val onOpenPlaylist: (Long) -> Unit,
) : (Long) -> Unit {
    override fun invoke(it: Long) {
        onOpenPlaylist(it)

    }
}
