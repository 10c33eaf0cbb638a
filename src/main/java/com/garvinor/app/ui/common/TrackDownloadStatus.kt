package com.garvinor.app.ui.common

/** Where a track stands with the download manager, as the download menu shows it. */
enum class TrackDownloadStatus { NOT_DOWNLOADED, DOWNLOADING, DOWNLOADED }
