package com.garvinor.app.ui.settings

import com.garvinor.app.data.local.MiscSettings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Projects the "Use Album Artist for folders" setting out of [MiscSettings].
 */
internal fun useAlbumArtistFlow(source: Flow<MiscSettings>): Flow<Boolean> =
    source.map { it.useAlbumArtistForFolders }
