/*
 * Holds track info, cleaned share lines and the index of the line highlighted at start.
 */
package com.garvinor.app.ui.player.lyricsshare

data class LyricsSnapshot(
    val trackInfo: TrackInfo,
    val lines: List<ShareLine>,
    val initialActiveLineIndex: Int = -1
)
