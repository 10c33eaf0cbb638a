/*
 * Runs one romanization request for the lyric lines and applies its outcome: on success it stores
 * the romanized lines and switches to Romanized mode, otherwise a toast says why nothing changed.
 * The caller records the job and raises the loading flag; this function lowers both when it ends.
 */
package com.garvinor.app.ui.player

import android.content.Context
import androidx.compose.runtime.MutableState
import com.garvinor.app.R
import com.garvinor.app.data.lyrics.LyricLine
import com.garvinor.app.data.lyrics.LyricsTranslation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal suspend fun CoroutineScope.toggleRomanization(
    translationTrackKey: String,
    lines: List<LyricLine>,
    translationContext: Context,
    romanizationReady: MutableState<List<String>?>,
    displayMode: MutableState<LyricsDisplayMode>,
    romanizationJob: MutableState<Job?>,
    romanizationLoading: MutableState<Boolean>,
) {
    try {
        when (val result = LyricsTranslation.romanize(translationTrackKey, lines)) {
            is LyricsTranslation.RomanizationResult.Romanized -> {
                // The lines are stored before the mode is set, so code reacting to Romanized mode
                // finds them already in place.
                romanizationReady.value = result.subLines
                displayMode.value = LyricsDisplayMode.Romanized
            }
            LyricsTranslation.RomanizationResult.AlreadyRomanized ->
                showLyricsToast(translationContext, translationContext.getString(R.string.ly_toast_already_romanized))
            LyricsTranslation.RomanizationResult.Unavailable ->
                showLyricsToast(translationContext, translationContext.getString(R.string.ly_toast_romanization_unavailable))
        }
    } finally {
        // Only the job that is still current clears the loading state.
        if (romanizationJob.value === coroutineContext[Job]) {
            romanizationLoading.value = false
            romanizationJob.value = null
        }
    }
}
