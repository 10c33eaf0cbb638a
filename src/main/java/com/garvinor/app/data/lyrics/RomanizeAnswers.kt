/*
 * Romanizes lyric batches two at a time, running each pair concurrently and awaiting it before
 * starting the next, so the answers follow the input batch order.
 */
package com.garvinor.app.data.lyrics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun CoroutineScope.romanizeAnswers(batches: List<LyricsTranslation.Batch>): List<LyricsTranslation.BatchAnswer> {
    val answers = mutableListOf<LyricsTranslation.BatchAnswer>()
    // Run the batches concurrently, two at a time
    batches.chunked(2).forEach { windows ->
        val results = windows.map { batch ->
            async { romanizeBatchAnswer(batch) }
        }.awaitAll()
        answers += results
    }
    return answers
}
