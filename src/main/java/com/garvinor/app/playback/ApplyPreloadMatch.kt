/*
 * Writes a video id found during preloading back into a queued item that still lacks one, then
 * restarts preloading from that item.
 */
package com.garvinor.app.playback

internal suspend fun MusicPlayer.applyPreloadMatch(
    index: Int,
    trackAtIndex: PlayableTrack,
    resolvedVideoId: String,
) {
    // Only in-range items other than the one now playing are patched.
    if (index >= 0 && index < player.mediaItemCount && index != player.currentMediaItemIndex) {
        val currentMediaItem = player.getMediaItemAt(index)
        val currentTrack = currentMediaItem.toPlayableTrack()
        // An item that already has a video id needs nothing.
        if (!currentTrack.videoId.isNullOrBlank()) return

        val currentLocator = mediaIdKey(currentTrack)
        val resolvedLocator = mediaIdKey(trackAtIndex)
        // A differing key means the slot no longer holds the resolved track.
        if (currentLocator != resolvedLocator) return

        learnQueueVideoId(index, currentTrack, resolvedVideoId)
        val resolvedTrack = currentTrack.copy(videoId = resolvedVideoId)
        // Swap the item in place without touching timeline order/shuffle.
        replaceMediaItemPreservingShuffle(index, resolvedTrack.toMediaItem())
        preloadJob = null
        preloadNextTrack(index, resolvedTrack)
    }
}
