package com.garvinor.app.ui.settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The "download lyrics" flag from the misc settings. */
val DownloadsViewModel.downloadLyrics: Flow<Boolean>
    get() = settingsPreferences.settings.map { it.downloadLyrics }
