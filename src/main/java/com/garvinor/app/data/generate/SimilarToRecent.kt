/*
 * Fetches similar tracks for up to four recent seeds in parallel, concatenated in seed order.
 */
package com.garvinor.app.data.generate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Blank seeds are dropped after take(4), so they shrink the batch.
 */
internal suspend fun CoroutineScope.similarToRecent(
    recentSeeds: List<GeneratedTrack>,
    repository: GenerateRepository,
    total: Int,
): List<GeneratedTrack> = recentSeeds
    .take(4)
    .filter { it.name.isNotBlank() && it.artist.isNotBlank() }
    .map { track -> async { repository.similarRecentTrack(track, total) } }
    .awaitAll()
    .flatten()
