/*
 * Returns every player media item in index order as tracks, or empty if uninitialized.
 */
package com.garvinor.app.playback

internal suspend fun MusicPlayer.currentQueueSnapshot(): List<PlayableTrack> {
    if (!playerDelegate.isInitialized()) return emptyList()
    return (0 until player.mediaItemCount).map { index ->
        player.getMediaItemAt(index).toPlayableTrack()
    }
}
