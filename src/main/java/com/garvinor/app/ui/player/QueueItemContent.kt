/*
 * Renders one row of the player's queue list. For a given index it reads the track, decides
 * whether the row is the playing track or the dragged one, and wraps the row in a swipe-to-dismiss
 * box. That box's confirm callback removes the track from the player. The shared mutable holders
 * (dragging index, drag offset, open menu index) are passed down unchanged to SwipeItemContent, so
 * every row reads and writes the same drag and menu state.
 */
package com.garvinor.app.ui.player

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback

import com.garvinor.app.playback.MusicPlayer
import com.garvinor.app.playback.MusicPlayerState
import com.garvinor.app.playback.PlayableTrack

import kotlinx.coroutines.CoroutineScope

class QueueItemContent(
    private val items: List<PlayableTrack>,
    private val state: MusicPlayerState,
    private val queueKeys: List<String>,
    private val currentQueueKeys: State<List<String>>,
    private val player: MusicPlayer,
    private val draggingIndex: MutableIntState,
    private val dragOffsetY: MutableFloatState,
    private val haptics: HapticFeedback,
    private val listState: LazyListState,
    private val currentQueue: State<List<PlayableTrack>>,
    private val scope: CoroutineScope,
    private val menuIndex: MutableState<Int?>,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        val item = items[index]
        // rememberUpdatedState keeps returning the same State object while updating its value, so
        // the remembered dismiss handler reads the row's latest position without being rebuilt.
        val currentIndex = rememberUpdatedState(index)
        val isCurrent = index == state.currentIndex
        val isDragging = index == queueDraggingIndex(draggingIndex)
        // When queueKeys has no entry at this index, the index itself becomes the key, so the
        // handler and row always get a string.
        val stableKey = queueKeys.getOrNull(index) ?: index.toString()
        // All remember keys except stableKey and player are State holders that stay the same
        // object. The handler is therefore rebuilt only when those two change, and it reads fresh
        // values at swipe time.
        val dismissState = rememberSwipeToDismissBoxState(
            confirmValueChange = remember(currentQueueKeys, stableKey, currentIndex, player) {
                SwipeDismissHandler(stableKey, player, currentQueueKeys, currentIndex)
            }
        )

        SwipeToDismissBox(
            state = dismissState,
            backgroundContent = { DismissBackground(dismissState = dismissState) },
            modifier = Modifier.animateItem(),
        ) {
            SwipeItemContent(
                isCurrent = isCurrent,
                isDragging = isDragging,
                player = player,
                currentQueueKeys = currentQueueKeys,
                stableKey = stableKey,
                currentIndex = currentIndex,
                dragOffsetY = dragOffsetY,
                index = index,
                item = item,
                haptics = haptics,
                listState = listState,
                currentQueue = currentQueue,
                scope = scope,
                menuIndex = menuIndex,
                draggingIndex = draggingIndex,
            ).apply { Content() }
        }
    }
}
