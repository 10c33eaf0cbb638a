package com.garvinor.app.data.lyrics

import com.garvinor.app.data.lyrics.LyricsTranslation.Batch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Rewrites each batch into the source language's native script and requests its translation again.
 * Returns null for English or blank sources, or when any batch fails.
 */
internal suspend fun CoroutineScope.retryRomanizedTranslation(
    sourceLanguage: String,
    batches: List<Batch>,
    target: String,
): List<String>? {
    // Canonicalizing first lets variant codes for English also hit the early return.
    val source = LyricsTranslation.canonicalLanguage(sourceLanguage)
    if (source.isBlank() || source == "en") return null
    // Batches run two at a time; each chunk is awaited before the next one starts.
    val answers = batches.chunked(2).flatMap { chunk ->
        chunk.map { batch -> async {
            // A null native-script answer makes this batch null, which voids the whole retry.
            val native = LyricsTranslation.requestNativeScript(batch.payload, source) ?: return@async null
            LyricsTranslation.requestBatch(batch.copy(currentPayload = native), target, source)
        } }.awaitAll()
    }
    // Any null batch result gives null overall; otherwise translations are concatenated in
    // original batch order, e.g. batches of 3 and 2 lines give 5.
    return answers.takeIf { answer -> answer.all { it != null } }?.filterNotNull()?.flatMap { it.translations }
}
