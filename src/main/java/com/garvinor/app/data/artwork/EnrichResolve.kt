/*
 * Resolves artwork for one name–artist pair through the repository's resolve.
 */
package com.garvinor.app.data.artwork

internal suspend fun ArtworkRepository.enrichResolve(name: String, artist: String) {
    resolve(name, artist)
}
