/*
 * Renders one lyric line as a full-width tappable box whose scale, vertical offset, blur and alpha
 * are set in a graphicsLayer block from the passed State and Animatable values. Because those
 * values are read inside the layer block, their changes redraw the layer without recomposing this
 * function. A tap seeks playback to the line's start time. The text itself is drawn by
 * ModernWordByWordLine, followed by an optional sub-line picked from subLines by the line's index.
 */
package com.garvinor.app.ui.player

import android.os.Build
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlurEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.garvinor.app.data.lyrics.LyricLine

// A single rendered lyric line. Applies scale/offset/blur/alpha through a
// graphicsLayer block, seeks to the line on tap, and renders the line's
// word-by-word text plus its optional sub-line.
@Composable
internal fun LyricLineItem(
    line: LyricLine,
    index: Int,
    isActive: Boolean,
    isBgRow: Boolean,
    totalScale: Float,
    translationY: State<Float>,
    trail: Animatable<Float, AnimationVector1D>,
    blurRadius: State<Float>,
    alpha: State<Float>,
    currentPositionMs: () -> Long,
    normalStyle: TextStyle,
    accompanimentStyle: TextStyle,
    subLines: List<String>?,
    subLineStyle: TextStyle?,
    /** Reveal progress of the sub-line, read lazily. */
    subReveal: () -> Float,
    isLineRtl: Boolean,
    onSeek: (Long) -> Unit,
) {
    // Remembered so the clickable keeps one interaction source across recompositions; with
    // indication null, taps show no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .graphicsLayer {
                // Pivots at the reading edge (right for RTL, left otherwise) and the vertical
                // centre, so scaling keeps the text anchored where it starts.
                transformOrigin = TransformOrigin(if (isLineRtl) 1f else 0f, 0.5f)
                scaleX = totalScale
                scaleY = totalScale
                // Both offsets are in dp and are converted to pixels here; for example, 10 plus a
                // trail of 2 at density 3 gives 36 px.
                this.translationY = (translationY.value + trail.value) * density
                // BlurEffect needs API 31 (S); on older devices the line is never blurred, but
                // alpha and scale still apply.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    val radiusPx = blurRadius.value * density
                    // A radius of 0.3 px or less clears the effect instead of applying an
                    // invisible blur.
                    renderEffect =
                        if (radiusPx > 0.3f) BlurEffect(radiusPx, radiusPx) else null
                }
                // 배경 보컬은 별도 알파 상향 규칙을 갖는다: 비활성 0.55, 활성만 0.85.
                val baseAlphaForLine = if (isBgRow) {
                    if (isActive) 0.85f else 0.55f
                } else {
                    1f
                }
                // For example, an alpha of 0.8 on an inactive background row gives 0.8 × 0.55 =
                // 0.44.
                this.alpha = alpha.value * baseAlphaForLine
            }
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { onSeek(line.timeMs) },
            )
            .padding(
                horizontal = 12.dp,
                vertical = if (isActive) {
                    8.dp
                } else {
                    6.dp
                },
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            val style = if (isBgRow) accompanimentStyle else normalStyle
            // The position is passed as a lambda, so word timing is read when needed rather than
            // fixed at composition.
            ModernWordByWordLine(
                line = line,
                getCurrentPositionMs = currentPositionMs,
                isActive = isActive,
                activeColor = Color.White,
                inactiveColor = Color.White.copy(alpha = 0.55f),
                style = style,
                isRtl = isLineRtl,
                modifier = Modifier.padding(
                    start = if (isBgRow) 14.dp else 0.dp,
                ),
            )
            // getOrNull yields null when index is outside subLines, so a short list simply shows
            // no sub-line.
            val shownSub = subLines?.getOrNull(index)
            if (shownSub != null && subLineStyle != null) {
                LyricSubLine(text = shownSub, style = subLineStyle, reveal = subReveal)
            }
        }
    }
}
