/*
 * Sets menuIndex to this row's position, looked up in the live key list when invoked, and falls
 * back to the current index when the key is absent.
 */
package com.garvinor.app.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

private class MenuIndexUpdate(
    private val stableKey: String,
    private val currentQueueKeys: State<List<String>>,
    private val currentIndex: State<Int>,
    private val menuIndex: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        val index = currentQueueKeys.value.indexOf(stableKey).takeIf { it >= 0 }
            ?: currentIndex.value
        menuIndex.value = index
    }
}
