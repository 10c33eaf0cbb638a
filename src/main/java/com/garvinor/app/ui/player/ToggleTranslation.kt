/*
 * Runs one translation request into targetLanguage and applies its outcome: on success it stores
 * the translated lines and switches to Translated mode; otherwise a toast reports that the lyrics
 * are already in the target language or that translation is unavailable. The caller records the
 * job and raises the loading flag; this function clears both only while its own job is still the
 * one recorded.
 */
package com.garvinor.app.ui.player

import android.content.Context
import androidx.compose.runtime.MutableState
import com.garvinor.app.R
import com.garvinor.app.data.lyrics.LyricLine
import com.garvinor.app.data.lyrics.LyricsTranslation
import com.garvinor.app.data.lyrics.translationLanguageName
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal suspend fun CoroutineScope.toggleTranslation(
    translationTrackKey: String,
    lines: List<LyricLine>,
    targetLanguage: String,
    translationContext: Context,
    translationReady: MutableState<List<String>?>,
    displayMode: MutableState<LyricsDisplayMode>,
    translationJob: MutableState<Job?>,
    translationLoading: MutableState<Boolean>,
) {
    try {
        // The when covers the Translated, SameLanguage and Unavailable results; an exception from
        // translate skips all three branches but still reaches finally.
        when (val result = LyricsTranslation.translate(translationTrackKey, lines, targetLanguage)) {
            is LyricsTranslation.Result.Translated -> {
                translationReady.value = result.subLines
                // Set after translationReady, so Translated mode is never entered before its lines
                // are stored.
                displayMode.value = LyricsDisplayMode.Translated
            }
            is LyricsTranslation.Result.SameLanguage -> showLyricsToast(
                translationContext,
                translationContext.getString(
                    R.string.ly_toast_already_language,
                    translationLanguageName(result.language, Locale.getDefault()),
                ),
            )
            LyricsTranslation.Result.Unavailable ->
                showLyricsToast(translationContext, translationContext.getString(R.string.ly_toast_translation_unavailable))
        }
    } finally {
        // Only the job that is still current clears the loading state.
        if (translationJob.value === coroutineContext[Job]) {
            // When a newer job has replaced this one, the check is false and the newer job's
            // spinner stays on.
            translationLoading.value = false
            translationJob.value = null
        }
    }
}
