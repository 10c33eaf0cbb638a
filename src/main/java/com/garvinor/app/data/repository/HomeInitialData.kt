/*
 * Groups the stats, a page of recent tracks and the list of top tracks into one value.
 */
package com.garvinor.app.data.repository

data class HomeInitialData(
    val stats: HomeStats,
    val recent: RecentTracksPage,
    val topTracks: List<HomeTrack>,
)
