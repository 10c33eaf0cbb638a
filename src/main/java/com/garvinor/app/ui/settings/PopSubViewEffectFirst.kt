package com.garvinor.app.ui.settings

import androidx.compose.runtime.MutableState

/**
 * Suspending wrapper that passes the sub-view stack state to popSubView.
 */
internal suspend fun popSubViewEffectFirst(
    subViewStack: MutableState<List<DownloadSubView>>
) {
    popSubView(subViewStack)
}
