/*
 * Scrolls the settings list, after an 80 ms delay, to the section holding the highlighted setting.
 * It does nothing when no setting is highlighted or no tab is given.
 */
package com.garvinor.app.ui.settings

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun scrollToHighlightedSetting(
    tab: SettingsTab?,
    listState: LazyListState,
    highlightedSettingId: MutableState<String?>,
) {
    val settingId = highlightedSettingId.value ?: return
    if (tab == null) return
    val targetIndex = getTargetSectionIndex(settingId)
    // A non-positive index means scrolling to the top.
    if (targetIndex <= 0) {
        // The list is already at the top, so no scroll is needed.
        if (listState.firstVisibleItemIndex <= 0 && listState.firstVisibleItemScrollOffset <= 0) return
        delay(80)
        listState.animateScrollToItem(0)
    } else {
        delay(80)
        listState.animateScrollToItem(targetIndex)
    }
}
