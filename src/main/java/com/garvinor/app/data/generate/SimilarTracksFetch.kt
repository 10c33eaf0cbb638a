package com.garvinor.app.data.generate

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

// Each cycle picks a fresh batch of seed tracks and pulls their similar tracks.
//
// Cycle 1: seeds from the recent tracks ("mood").
// Cycle 2+: seeds from the top tracks ("taste").
suspend fun CoroutineScope.fetchSimilarTracks(ctx: RecoContext, cycle: Int, engine: RecommendationEngine) {
    // All seeds are queried in one parallel batch.
    val seedSpecs: List<Seed> = buildList {
        val primary = if (cycle == 1) ctx.profile.recentTracksRaw else ctx.profile.topTracksRaw
        // Shuffling anew each cycle means the drop offset does not reliably skip seeds used in
        // earlier cycles.
        primary.shuffled().drop((cycle - 1) * 3).take(3).forEach {
            add(Seed(it, weight = if (cycle == 1) 4 else 3, source = if (cycle == 1) "mood" else "taste"))
        }
        // YouTube Music seed (cycles 1–2 only): one track from the recent,
        // liked and feed pool; tagged "yt-feed-similar" when it came from the feed.
        if (cycle <= 2) {
            val p = ctx.profile
            val pool = (p.ytMusicRecentRaw + p.ytMusicLikedRaw + p.ytMusicFeedRaw)
                .distinctBy { it.key }
            val feedKeys = p.ytMusicFeedRaw.map { it.key }.toSet()
            // Cycle 1 takes the first shuffled pool track, cycle 2 the third.
            pool.shuffled().drop((cycle - 1) * 2).firstOrNull()?.let {
                add(Seed(it, weight = 3, source = if (it.key in feedKeys) "yt-feed-similar" else "yt-taste"))
            }
        }
    }.distinctBy { it.track.key }

    val trackLists = seedSpecs.map { seed ->
        async {
            // Blank name or artist skips the network call and contributes nothing.
            if (seed.track.name.isBlank() || seed.track.artist.isBlank()) {
                seed to emptyList<GeneratedTrack>()
            } else {
                try {
                    val response = engine.rawCall(
                        mapOf(
                            "method" to "track.getsimilar",
                            "track" to seed.track.name,
                            "artist" to seed.track.artist,
                            "limit" to "30",
                        )
                    )
                    seed to engine.jsonTracks(response, "similartracks", "track")
                } catch (e: Exception) {
                    Log.d("RecommendationEngine", "srcSimilarTracks miss for ${seed.track.name}", e)
                    seed to emptyList()
                }
            }
        }
    }.awaitAll()

    for ((seed, tracks) in trackLists) {
        if (tracks.isNotEmpty()) ctx.addAll(tracks, seed.weight, seed.source)
    }
}
