/*
 * Appends radio tracks to the end of the player queue, dropping any whose queue key is already
 * present, then marks the queue truncated and enriches upcoming items from the given index. If
 * playback had ended on the old last item, it resumes at the first new track; otherwise the item
 * after the current one is preloaded.
 */
package com.garvinor.app.playback

import android.util.Log
import androidx.media3.common.Player
import kotlinx.coroutines.flow.update

internal suspend fun MusicPlayer.addRadioTracks(
    toAdd: List<PlayableTrack>,
    index: Int
) {
    if (!radioQueueActive || !playerDelegate.isInitialized()) return

    val existingKeys = buildSet {
        for (i in 0 until player.mediaItemCount) {
            add(queueKey(player.getMediaItemAt(i).toPlayableTrack()))
        }
    }
    val additions = toAdd.filter { queueKey(it) !in existingKeys }
    if (additions.isEmpty()) return
    val insertionStart = player.mediaItemCount
    player.addMediaItems(additions.map { it.toMediaItem() })
    refresh(player)

    _state.update {
        it.copy(
            queueTruncated = true
        )
    }
    enrichUpcomingQueue(index)
    // Ended at or past the old last item (index 4 when 5 existed before) means the appended tracks
    // should play next.
    if (player.playbackState == Player.STATE_ENDED &&
        player.currentMediaItemIndex >= insertionStart - 1
    ) {
        // With 5 items before adding, this resumes at index 5, the first appended track.
        val additionIndex = insertionStart.coerceIn(0, player.mediaItemCount - 1)
        Log.i("MusicPlayer", "End of queue reached: auto-resuming infinite playback at index $additionIndex")
        resolveAndPlayQueueItem(additionIndex)
        return
    }
    val nextIndex = player.currentMediaItemIndex + 1
    if (nextIndex in 0 until player.mediaItemCount) {
        preloadNextTrack(nextIndex, player.getMediaItemAt(nextIndex).toPlayableTrack())
    }
}
