/*
 * Forwards one batch and its target language to the shared batch request.
 */
package com.garvinor.app.data.lyrics

internal suspend fun translateBatchAnswer(batch: LyricsTranslation.Batch, target: String): LyricsTranslation.BatchAnswer {
    return LyricsTranslation.requestBatch(batch, target)
}
