package com.garvinor.app.data.generate

import com.garvinor.app.data.music.YtMusicTasteSignals

/**
 * Reads the user's YouTube Music taste signals through the InnerTube
 * client; any failure yields null.
 */
suspend fun fetchYtTaste(provider: TasteProfileProvider): YtMusicTasteSignals? =
    runCatching { provider.innerTube.fetchTasteSignals() }.getOrNull()
