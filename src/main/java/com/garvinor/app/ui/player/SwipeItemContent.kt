/*
 * Draws the card body of one queue row as a rounded surface and hands its inner content to
 * QueuePanelItemContent. The card's look rests on two flags fixed at construction. isCurrent picks
 * primary or neutral container colours, and isDragging lifts the card above its neighbours and
 * shifts it by the shared drag offset. The drag, menu and queue holders are passed through
 * unchanged, so the inner content can update them.
 */
package com.garvinor.app.ui.player

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.unit.dp

import com.garvinor.app.playback.MusicPlayer
import com.garvinor.app.playback.PlayableTrack
import com.garvinor.app.ui.theme.LocalLiquidGlass
import com.garvinor.app.ui.theme.liquidGlassChrome
import com.garvinor.app.ui.theme.LiquidGlassSurface

import kotlinx.coroutines.CoroutineScope

internal class SwipeItemContent(
    private val isCurrent: Boolean,
    private val isDragging: Boolean,
    private val player: MusicPlayer,
    private val currentQueueKeys: State<List<String>>,
    private val stableKey: String,
    private val currentIndex: State<Int>,
    private val dragOffsetY: MutableFloatState,
    private val index: Int,
    private val item: PlayableTrack,
    private val haptics: HapticFeedback,
    private val listState: LazyListState,
    private val currentQueue: State<List<PlayableTrack>>,
    private val scope: CoroutineScope,
    private val menuIndex: MutableState<Int?>,
    private val draggingIndex: MutableIntState,
) {
    @Composable
    fun RowScope.Content() {
        val shape = RoundedCornerShape(20.dp)
        // The first argument removes this track, found by its stable key in the latest queue keys
        // or, when the key is absent, by its last known index, matching SwipeDismissHandler's
        // lookup.
        LiquidGlassSurface(
            { player.removeQueueItem(currentQueueKeys.value.indexOf(stableKey).takeIf { key -> key >= 0 } ?: currentIndex.value) },
            Modifier.liquidGlassChrome(shape, LocalLiquidGlass.current),
            Modifier
                .zIndex(if (isDragging) 1f else 0f)
                .graphicsLayer {
                    // Only the dragged row is moved and enlarged to 1.05 times, while zIndex 1
                    // above draws it over the rows it passes. Other rows keep their laid-out
                    // place.
                    if (isDragging) {
                        translationY = dragOffsetY.floatValue
                        scaleX = 1.05f
                        scaleY = 1.05f
                    }
                },
            shape,
            if (isCurrent) {
                // With liquid glass on, the fill is partly see-through (alpha 0.85 for the current
                // track, 0.7 for others). Otherwise the opaque theme colour is used.
                if (LocalLiquidGlass.current) MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.85f) else MaterialTheme.colorScheme.primaryContainer
            } else {
                if (LocalLiquidGlass.current) MaterialTheme.colorScheme.surfaceContainerHighest.copy(alpha = 0.7f) else MaterialTheme.colorScheme.surfaceContainerHighest
            },
            if (isCurrent) MaterialTheme.colorScheme.onPrimaryContainer else MaterialTheme.colorScheme.onSurface,
        ) {
            // Receives every shared holder so menus, drag handles and reordering inside the row
            // act on the same state as the list.
            QueuePanelItemContent(
                index = index,
                isCurrent = isCurrent,
                item = item,
                currentQueueKeys = currentQueueKeys,
                stableKey = stableKey,
                currentIndex = currentIndex,
                isDragging = isDragging,
                haptics = haptics,
                listState = listState,
                currentQueue = currentQueue,
                player = player,
                scope = scope,
                menuIndex = menuIndex,
                draggingIndex = draggingIndex,
                dragOffsetY = dragOffsetY,
            )
        }
    }
}
