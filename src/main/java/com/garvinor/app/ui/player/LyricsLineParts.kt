package com.garvinor.app.ui.player

import android.content.Context
import android.widget.Toast
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.withFrameMillis
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.garvinor.app.data.lyrics.LyricLine

/** The accent of the lyrics page (retry button, offset pill). */
internal val listenAccent = Color(0xFFFF6F61)

/** Ease of the lyric lines' scale. */
internal val LYRIC_EASE = CubicBezierEasing(0.2f, 0f, 0f, 1f)

/** Alpha and blur of a line by its distance from the active one. */
internal val LINE_FALLOFF_ALPHA = floatArrayOf(1f, 0.62f, 0.46f, 0.36f, 0.3f)
internal val LINE_FALLOFF_BLUR_DP = floatArrayOf(0f, 1.2f, 2f, 2.6f, 3f)

/** Length of the active line's scale ride. */
internal const val RIDE_DURATION_MS = 1_800

/** What the synced lines show under each line: nothing, the translation or the romanization. */
enum class LyricsDisplayMode { Original, Translated, Romanized }

/** A translated or romanized line shown under its original. */
data class LyricSubLine(val text: String)

internal fun showLyricsToast(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

/**
 * The line being sung at [positionMs]: the last line starting at or before it, shifted by
 * [offsetMs] (a positive offset shows lines early). -1 before the first line.
 */
fun activeLyricIndex(lines: List<LyricLine>, positionMs: Long, offsetMs: Long = 0L): Int {
    val at = positionMs + offsetMs
    var low = 0
    var high = lines.lastIndex
    var found = -1
    while (low <= high) {
        val mid = (low + high) ushr 1
        if (lines[mid].timeMs <= at) {
            found = mid
            low = mid + 1
        } else {
            high = mid - 1
        }
    }
    return found
}

/**
 * A line's text; with word timing, each word fills from [inactiveColor] to [activeColor] as the
 * playhead passes it, otherwise the whole line takes the active colour while active.
 */
@Composable
internal fun ModernWordByWordLine(
    line: LyricLine,
    getCurrentPositionMs: () -> Long,
    isActive: Boolean,
    activeColor: Color,
    inactiveColor: Color,
    style: TextStyle,
    isRtl: Boolean,
    modifier: Modifier = Modifier,
) {
    val align = if (isRtl) TextAlign.End else TextAlign.Start
    if (!line.hasSyllables || !isActive) {
        Text(
            text = line.text,
            style = style,
            color = if (isActive) activeColor else inactiveColor,
            textAlign = align,
            modifier = modifier,
        )
        return
    }
    // Redrawn every frame while the line is active, so the fill follows the playhead smoothly.
    var frameMs by remember { mutableLongStateOf(getCurrentPositionMs()) }
    val position by rememberUpdatedState(getCurrentPositionMs)
    LaunchedEffect(line) {
        while (true) withFrameMillis { frameMs = position() }
    }
    val text: AnnotatedString = buildAnnotatedString {
        line.syllables.forEach { syllable ->
            val progress = when {
                frameMs >= syllable.timeMs + syllable.durationMs -> 1f
                frameMs <= syllable.timeMs || syllable.durationMs <= 0L -> 0f
                else -> (frameMs - syllable.timeMs).toFloat() / syllable.durationMs
            }
            withStyle(SpanStyle(color = lerp(inactiveColor, activeColor, progress))) { append(syllable.text) }
        }
    }
    Text(text = text, style = style, textAlign = align, modifier = modifier)
}

/** The translation or romanization under a line, fading in with [reveal]. */
@Composable
internal fun LyricSubLine(text: String, style: TextStyle, reveal: () -> Float) {
    Text(
        text = text,
        style = style,
        modifier = Modifier
            .padding(top = 2.dp)
            .graphicsLayer { alpha = reveal().coerceIn(0f, 1f) },
    )
}

/**
 * The line body [ModernSyncedLyricsItemContent] lays out: the animated values it computed go to
 * [LyricLineItem] (the push pulse lifts the line as its trail).
 */
@Composable
internal fun ModernLyricsLineContent(
    isRtl: Boolean,
    displayScale: Float,
    translationY: Float,
    pushProgress: Animatable<Float, AnimationVector1D>,
    blurRadius: Float,
    alpha: Float,
    isBgLine: Boolean,
    isActive: Boolean,
    onSeek: (Long) -> Unit,
    line: LyricLine,
    accompanimentStyle: TextStyle,
    normalStyle: TextStyle,
    currentPositionMs: () -> Long,
    subLines: List<LyricSubLine>,
    index: Int,
    subLineStyle: TextStyle,
    subReveal: () -> Float,
) {
    val translation = rememberUpdatedState(translationY)
    val blur = rememberUpdatedState(blurRadius)
    val lineAlpha = rememberUpdatedState(alpha)
    LyricLineItem(
        line = line,
        index = index,
        isActive = isActive,
        isBgRow = isBgLine,
        totalScale = displayScale,
        translationY = translation,
        trail = pushProgress,
        blurRadius = blur,
        alpha = lineAlpha,
        currentPositionMs = currentPositionMs,
        normalStyle = normalStyle,
        accompanimentStyle = accompanimentStyle,
        subLines = subLines.takeIf { it.isNotEmpty() }?.map { it.text },
        subLineStyle = subLineStyle,
        subReveal = subReveal,
        isLineRtl = isRtl,
        onSeek = onSeek,
    )
}
