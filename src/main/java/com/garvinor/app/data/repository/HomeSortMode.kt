/*
 * Names the six sort or view modes a caller can pick.
 */
package com.garvinor.app.data.repository

enum class HomeSortMode {
    RECENT,
    MOST_PLAYED,
    LAST_7_DAYS,
    LAST_30_DAYS,
    TOP_ALBUMS,
    TOP_ARTISTS,
}
