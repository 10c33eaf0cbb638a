/*
 * Suspend block that animates the queue list to the current track's position.
 */
package com.garvinor.app.ui.player

// ── Auto-scroll queue to current track ──
internal class QueueScrollEffect(
    val listState: androidx.compose.foundation.lazy.LazyListState,
    val playerState: com.garvinor.app.playback.MusicPlayerState
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        // coerceAtLeast(0) turns a negative currentIndex such as -1 into item 0.
        listState.animateScrollToItem(playerState.currentIndex.coerceAtLeast(0))
    }
}
