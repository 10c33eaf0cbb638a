/*
 * Fetches an artist page through innerTube, returning null instead of throwing when the call
 * fails.
 */
package com.garvinor.app.data.repository

import com.garvinor.app.data.model.ArtistPageData

internal suspend fun ArtistRepository.fetchInnerTubeArtistPage(
    resolvedId: String?,
    cleanName: String,
    onLoaded: (ArtistPageData) -> Unit,
): ArtistPageData? = runCatching {
    // Without a resolved id, no request is made.
    if (resolvedId == null) {
        null
    } else {
        innerTube.fetchArtistPage(resolvedId, cleanName, onLoaded)
    }
}.getOrNull()
