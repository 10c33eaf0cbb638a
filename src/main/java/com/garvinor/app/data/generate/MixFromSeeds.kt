package com.garvinor.app.data.generate

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.json.jsonObject

/**
 * The YouTube Music mix, built from seed tracks: picks up to five valid,
 * distinct seeds, fetches similar songs for each in parallel, and mixes the
 * results. If that does not fill the mix, it tops up from this user's local
 * pool, then from public charts, and finally from Last.fm similar tracks.
 */
suspend fun GenerateRepository.generateMixFromSeeds(
    count: Int,
    onProgress: (String) -> Unit,
    seeds: List<GeneratedTrack>
): List<GeneratedTrack> = coroutineScope {
    // The target is clamped to 5..50, so a count of 0 still asks for 5 tracks and a count of 200
    // asks for 50.
    val target = count.coerceIn(5, 50)
    onProgress("Starting your mix with YouTube Music…")

    val validSeeds = seeds.filter { it.name.isNotBlank() && it.artist.isNotBlank() }
    val seedsUnique = validSeeds.distinctBy { it.key }
    // Shuffling before taking five means repeated runs with more than five seeds draw on different
    // seeds.
    val sampled = seedsUnique.shuffled().take(5)

    if (sampled.isEmpty()) {
        // Nothing valid to seed from: fall back to the local mix instead of failing.
        return@coroutineScope fetchLocalFallbackMix(target)
    }

    val responses = sampled.map { seed ->
        async(Dispatchers.IO) { similarForSeed(this@generateMixFromSeeds, seed) }
    }.awaitAll()

    val allResults = responses.flatten()
    val filtered = filterRecommendationExclusions(allResults)
    val deduped = deduplicate(filtered)

    val matched = deduped.toMutableList()

    // If precheck drains the pool, fall back to the unchecked, deduplicated list.
    fun finalize(): List<GeneratedTrack> {
        // Precheck runs only here, after every top-up, so it filters the whole pool once and the
        // result is then cut to the target.
        val checked = precheck(matched).take(target)
        return if (checked.isEmpty()) deduplicate(matched).take(target) else checked
    }

    if (matched.size < target) {
        onProgress("Adding local favorites…")
        // Top up from this user's own library first.
        val localPool = localSeedPool(target)
        val existingKeys = matched.map { it.key }.toMutableSet()
        for (track in localPool) {
            if (track.key !in existingKeys) {
                matched += track
            }
        }
    }

    // Still short: top up with public-charts tracks.
    if (matched.size < target) {
        val charts = publicChartsFallback(target * 2)
        // Chart tracks are checked against matched as it stands after the local top-up, so local
        // tracks already added are not repeated.
        val newCharts = charts.filter { track -> matched.none { it.key == track.key } }
        matched += newCharts
    }

    if (matched.size >= target) return@coroutineScope finalize()
    // If the availability check throws, it counts as unavailable and the mix is finalized with
    // what it has.
    if (!runCatching { isLastFmAvailable() }.getOrDefault(false)) return@coroutineScope finalize()

    // Finally, top up with Last.fm similar tracks for the first 2 seeds.
    for (seed in sampled.take(2)) {
        try {
            val obj = call(
                mapOf(
                    "method" to "track.getsimilar",
                    "track" to seed.name,
                    "artist" to seed.artist,
                    "limit" to "20"
                )
            )
            val arr = obj["similartracks"]?.jsonObject?.get("track")
            val fetched = GenerateJson.normalise(arr)
            // The key set is rebuilt for each seed, so tracks added from the first seed are not
            // added again by the second.
            val existingKeys = matched.map { it.key }.toMutableSet()
            for (track in fetched) {
                if (track.key !in existingKeys) {
                    matched += track
                }
            }
        } catch (e: Exception) {
            // skip this seed
        }
        // The loop stops once the target is reached, so the second seed's call is skipped when the
        // first fills the mix.
        if (matched.size >= target) break
    }

    finalize()
}
