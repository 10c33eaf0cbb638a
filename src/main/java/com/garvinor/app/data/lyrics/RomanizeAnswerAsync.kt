package com.garvinor.app.data.lyrics

import com.garvinor.app.data.lyrics.LyricsTranslation.Batch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/** Starts a romanization request for one batch. */
internal fun CoroutineScope.romanizeAnswerAsync(batch: Batch) = async { LyricsTranslation.requestRomanizationBatch(batch) }
