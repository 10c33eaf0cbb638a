/*
 * Translates lyric batches into the target language two requests at a time, awaiting each
 * concurrent pair before the next starts, so the answers keep the input batch order.
 */
package com.garvinor.app.data.lyrics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun CoroutineScope.translateAnswers(batches: List<LyricsTranslation.Batch>, target: String): List<LyricsTranslation.BatchAnswer> {
    val answers = mutableListOf<LyricsTranslation.BatchAnswer>()
    // Run the batches concurrently, two at a time
    batches.chunked(2).forEach { window ->
        val results = window.map { batch ->
            async { translateBatchAnswer(batch, target) }
        }.awaitAll()
        answers += results
    }
    return answers
}
