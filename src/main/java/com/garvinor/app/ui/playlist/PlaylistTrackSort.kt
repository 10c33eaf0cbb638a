/*
 * Track orderings, each carrying its label's string resource.
 */
package com.garvinor.app.ui.playlist

import com.garvinor.app.R

enum class PlaylistTrackSort(val labelRes: Int) {
    /**
     * PlaylistSortMemory's fallback; saving it ascending deletes the stored entry.
     */
    CUSTOM(R.string.pd_sort_custom),
    DATE_ADDED(R.string.pd_sort_date),
    NAME(R.string.pd_sort_name),
    ARTIST(R.string.pd_sort_artist),
    PLAY_TIME(R.string.pd_sort_playtime),
}
