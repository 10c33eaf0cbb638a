/*
 * Fetches 12 YouTube radio tracks per seed, all seeds in parallel on the IO dispatcher,
 * concatenated in seed order.
 */
package com.garvinor.app.data.generate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun CoroutineScope.similarToYtTaste(
    ytSeeds: List<GeneratedTrack>,
    repository: GenerateRepository,
): List<GeneratedTrack> = ytSeeds
    .map { track -> async(Dispatchers.IO) { repository.ytRadioTracks(track, 12) } }
    .awaitAll().flatten()
