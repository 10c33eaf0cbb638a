/*
 * Keeps a shuffled carousel order and a position as Compose state, so readers of current recompose
 * when either changes. advance cycles the position. onStop followed by onResume reshuffles and
 * restarts at zero. updateCampaigns merges a fresh list without disturbing the existing order.
 */
package com.garvinor.app.campaign

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

internal class CampaignCarouselStateImpl(initialCampaigns: List<CampaignCard>) : CampaignCarouselState {
    var order by mutableStateOf(initialCampaigns.shuffled())
    var index by mutableIntStateOf(0)

    override val current: CampaignCard? get() = order.getOrNull(index)

    fun advance() {
        if (order.isEmpty()) return
        // Wraps around, e.g. with size 3, index 2 becomes 0.
        index = (index + 1) % order.size
    }

    var wasStopped = false

    fun onStop() {
        wasStopped = true
    }

    fun onResume() {
        if (wasStopped) {
            order = order.shuffled()
            index = 0
            wasStopped = false
        }
    }

    fun updateCampaigns(campaigns: List<CampaignCard>) {
        val byId = campaigns.associateBy { it.id }
        // Remove no longer eligible, keep order
        val newOrder = order.mapNotNull { byId[it.id] }
        // Add any new ones not already present
        val newItems = campaigns.filter { newOrder.none { o -> o.id == it.id } }
        // New campaigns go at the end, unshuffled.
        order = newOrder + newItems
        if (order.isNotEmpty()) {
            // Clamps the index after removals; if the list is empty, the index stays and current
            // is null.
            index = index.coerceIn(0, order.size - 1)
        }
    }
}
