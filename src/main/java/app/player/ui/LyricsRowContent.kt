/*
 * Flow-row content that emits one Text per syllable of a lyric line, animated against the playback
 * position. Each syllable is active while the position lies in [timeMs, timeMs + durationMs), past
 * once the position reaches the end, and upcoming otherwise. That state, together with the
 * animation style's ordinal, picks targets for scale, lift, alpha and color. Each target is
 * animated under a label that includes the syllable index, so every syllable keeps its own
 * animation state. The three float values feed a remembered graphics-layer block that is applied
 * to the syllable's text.
 */
package app.player.ui

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.TextStyle
import colors.ColorStates
import com.garvinor.app.data.lyrics.LyricLine
import com.garvinor.app.prefs.AnimationStyle
import graphics.ColorValue
import io.ktor.utils.io.ConcatHelper
import kotlin.Unit
import kotlin.jvm.functions.Function3
import motion.AnimationSpecs
import motion.FloatStates
import theme.ColorPalette
import theme.PaletteLocals
import theme.TextComponents

class LyricsRowContent(
    val lyrics: LyricLine,
    val positionMs: Long,
    val style: AnimationStyle,
    val animated: Boolean,
    val activeColor: Long,
    val doneColor: Long,
    val idleColor: Long,
    val textStyle: TextStyle,
) : Function3<FlowRowScope, Composer, Int, Unit> {

    override fun invoke(scope: FlowRowScope, composer: Composer, flags: Int): Unit {
        // Compose skip check: when the changed bits report nothing new and the composer is
        // skipping, the whole group is skipped.
        if ((flags and 0x51) == 16 && (composer as ComposerImpl).skipping) {
            composer.skipToGroupEnd()
        } else {
            lyrics.syllables.forEachIndexed { index, syllable ->
                val start = syllable.timeMs
                val end = syllable.durationMs + start
                // Example: timeMs 1000 and durationMs 250 give end 1250. Position 1249 is active,
                // 1250 is past, and 999 is upcoming.
                val active = start <= positionMs && positionMs < end
                val past = positionMs >= end

                // Only an active syllable grows; for example, ordinal 1 targets 1.13. An ordinal
                // outside 0..7 throws.
                val scaleTarget = if (active) {
                    when (style.ordinal) {
                        0 -> 1.08f
                        1 -> 1.13f
                        2, 5 -> 1.07f
                        3 -> 1.05f
                        4 -> 1.09f
                        6 -> 1.11f
                        7 -> 1.02f
                        else -> throw NoWhenBranchMatchedException()
                    }
                } else {
                    1.0f
                }
                // The spec depends only on the style, not on whether the syllable is active.
                // Ordinal 7 uses a 70 ms tween, and ordinals 2 to 5 share the default spring.
                val scaleSpec = when (style.ordinal) {
                    0, 6 -> AnimationSpecs.spring(0.72f, 400.0f, null, 4)
                    1 -> AnimationSpecs.spring(0.55f, 200.0f, null, 4)
                    7 -> AnimationSpecs.tween(70, 0, null, 6)
                    else -> AnimationSpecs.spring(0.78f, 400.0f, null, 4)
                }
                val scale = FloatStates.animateFloat(
                    scaleTarget, scaleSpec, ConcatHelper.joinIndex("sylScale_", index), composer, 64, 20
                )

                // Negative values lift an active syllable; for ordinal 7 the target stays 0 even
                // when active.
                val liftTarget = if (active) {
                    when (style.ordinal) {
                        0, 2, 4 -> -2.0f
                        1, 5, 6 -> -3.0f
                        3 -> -1.0f
                        7 -> 0.0f
                        else -> throw NoWhenBranchMatchedException()
                    }
                } else {
                    0.0f
                }
                val lift = FloatStates.animateFloat(
                    liftTarget,
                    if (style == AnimationStyle.MINIMAL_WAVE) AnimationSpecs.tween(70, 0, null, 6)
                    else AnimationSpecs.spring(0.76f, 400.0f, null, 4),
                    ConcatHelper.joinIndex("sylLift_", index), composer, 64, 20
                )

                // Past syllables stay nearly opaque at 0.96, while upcoming ones dim to a
                // style-dependent value, such as 0.28 for ordinal 3.
                val alphaTarget = if (active) {
                    1.0f
                } else if (past) {
                    0.96f
                } else {
                    when (style.ordinal) {
                        3 -> 0.28f
                        6 -> 0.34f
                        7 -> 0.52f
                        else -> 0.4f
                    }
                }
                val alpha = FloatStates.animateFloat(
                    alphaTarget, AnimationSpecs.tween(60, 0, null, 6),
                    ConcatHelper.joinIndex("sylAlpha_", index), composer, 48, 20
                )

                val s = composer as ComposerImpl
                // The palette is read in only one branch, so a replace group wraps the conditional
                // read and keeps the slot table consistent between recompositions.
                s.startReplaceGroup(2042576211)
                // An active syllable takes the palette highlight when animated is true and the
                // fixed activeColor otherwise. Upcoming syllables use idleColor at 0.4 alpha.
                val targetColor = if (active) {
                    if (animated) (s.consume(PaletteLocals.LocalPalette) as ColorPalette).highlight else activeColor
                } else if (past) {
                    doneColor
                } else {
                    ColorValue.withAlpha(idleColor, 0.4f)
                }
                s.end(false)
                val color = (ColorStates.animateColor(
                    targetColor, AnimationSpecs.tween(80, 0, null, 6),
                    ConcatHelper.joinIndex("sylColor_", index), s, 48, 8
                ).value as ColorValue).packed

                val modifier: Modifier = Modifier
                s.startReplaceGroup(1368324820)
                // The layer block is rebuilt only when one of the three animated values changes or
                // nothing is remembered yet; otherwise the stored block is reused.
                val changed = s.changed(scale) or s.changed(lift) or s.changed(alpha)
                var block = s.rememberedValue()
                if (changed || block === Composer.Empty) {
                    block = SyllableLayerTransform(scale, lift, alpha, 0)
                    s.updateRememberedValue(block)
                }
                val function = block as GraphicsLayerScope.() -> Unit
                s.end(false)
                val layerModifier = modifier.graphicsLayer(function)
                // The text gets the layer modifier, the animated color and textStyle.
                TextComponents.text(
                    syllable.text, layerModifier, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, textStyle, s, 0, 0, 65528
                )
            }
        }
        return Unit
    }
}
