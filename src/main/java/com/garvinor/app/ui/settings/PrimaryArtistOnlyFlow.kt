package com.garvinor.app.ui.settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The "primary artist only" flag from the misc settings. */
val DownloadsViewModel.primaryArtistOnly: Flow<Boolean>
    get() = settingsPreferences.settings.map { it.primaryArtistOnly }
