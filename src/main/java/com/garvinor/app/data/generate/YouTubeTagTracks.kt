package com.garvinor.app.data.generate

import android.util.Log
import java.util.concurrent.CancellationException

internal suspend fun youTubeTagTracks(repository: GenerateRepository, tag: String, limit: Int): List<GeneratedTrack> = try {
    // Requests twice the limit, capped at 60, so limit 40 asks for 60.
    repository.innerTube.searchSongs("$tag music", minOf(limit * 2, 60), false).map { repository.toGeneratedTrack(it) }.shuffled()
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    Log.d("GenerateRepository", "YouTube tag source unavailable", e)
    emptyList<GeneratedTrack>()
}
