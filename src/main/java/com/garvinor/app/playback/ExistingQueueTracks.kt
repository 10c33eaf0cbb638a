/*
 * Snapshots the player's queue as PlayableTrack values in playlist order, or an empty list before
 * the player exists.
 */
package com.garvinor.app.playback

internal fun MusicPlayer.existingQueueTracks(): List<PlayableTrack> = if (!playerDelegate.isInitialized()) {
    emptyList()
} else {
    buildList(player.mediaItemCount) {
        repeat(player.mediaItemCount) { index ->
            add(player.getMediaItemAt(index).toPlayableTrack())
        }
    }
}
