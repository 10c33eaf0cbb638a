/*
 * Snapshot of one download's state by key: byte counts, percent, format badge, finish flag,
 * optional error.
 */
package com.garvinor.app.data.download

data class DownloadProgress(
    val key: String,
    val title: String,
    val artist: String,
    val progressPercent: Int = 0,
    val bytesDownloaded: Long = 0L,
    val totalBytes: Long = -1L,
    val formatBadge: String = "AUDIO",
    val isFinished: Boolean = false,
    val error: String? = null
)
