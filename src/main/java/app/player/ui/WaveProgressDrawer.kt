/*
 * Draws a playback bar: a full-width track, three sine waves clipped to the played part, a
 * gradient line over them and an optional round head at the current position. Each call derives
 * the played width from progress and rebuilds the stored Path objects through drawWave. It then
 * strokes those paths with horizontal gradients. Amplitudes are read from their states on every
 * draw, while wavelengths, phases and colors come fixed from the constructor.
 */
package app.player.ui

import brushes.BrushRectFactory
import common.CornerRadiusFactory
import drawing.DrawScope
import drawing.Stroke
import geometry.RoundRect
import geometry.SizeUtils
import graphics.ColorUtils
import graphics.Path
import graphics.PlatformPath
import io.ktor.utils.io.Utilities
import offsets.OffsetFactory
import platform.NativeCanvasHolder
import render.DrawContext
import runtime.ReadableState
import util.MathUtils
import kotlin.math.PI
import kotlin.math.min
import kotlin.math.sin

/**
 * Each wave owns two Path objects that drawWave resets and rebuilds, so repeated invoke calls
 * reuse the same instances.
 */
class WaveProgressDrawer(
    val progress: Float,
    val strokeWidth: Float,
    val lineColor: Long,
    val wavePath: Path,
    val highlightColor: Long,
    val highlightLineColor: Long,
    val highlightRadius: Float,
    val waveStrokeA: Path,
    val waveFillA: Path,
    val waveLengthA: Float,
    val wavePhaseA: Float,
    val waveStrokeB: Path,
    val waveFillB: Path,
    val waveLengthB: Float,
    val wavePhaseB: Float,
    val waveStrokeC: Path,
    val waveFillC: Path,
    val waveLengthC: Float,
    val wavePhaseC: Float,
    val gradientColorA: Long,
    val isDarkTheme: Boolean,
    val gradientColorB: Long,
    val gradientColorC: Long,
    val gradientColorD: Long,
    val gradientColorE: Long,
    val gradientColorF: Long,
    val amplitudeStateA: ReadableState,
    val waveEdgeFade: Float,
    val waveStep: Float,
    val amplitudeStateB: ReadableState,
    val amplitudeStateC: ReadableState,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val width = SizeUtils.width(drawScope.size())
        val crossAxis = SizeUtils.height(drawScope.size())
        // The center line sits 7 units, converted by toPx, past the vertical middle. topY and
        // bottomY lie halfStroke on either side of it, with topY at the larger y.
        val centerY = crossAxis / 2f + drawScope.toPx(7f)
        // The played width is clamped to the track: width 200 with progress 0.25 gives 50,
        // progress 1.3 gives 200, and a negative progress gives 0.
        val currentWidth = MathUtils.clamp(width * progress, 0f, width)
        val halfStroke = strokeWidth / 2f
        val topY = centerY + halfStroke
        val bottomY = centerY - halfStroke
        val lineOffset = OffsetFactory.offset(0f, centerY)
        val lineEnd = OffsetFactory.offset(width, centerY)
        drawScope.drawLine(lineColor, lineOffset, lineEnd, strokeWidth, 1)
        // With nothing played, the waves and the played line are skipped, but the head may still
        // be drawn at x = 0.
        if (currentWidth > 0f) {
            (wavePath as PlatformPath).reset()
            val clipRect =
                CornerRadiusFactory.radius(halfStroke, halfStroke) to CornerRadiusFactory.radius(
                    halfStroke,
                    halfStroke
                )
            // The clip spans x from -halfStroke to currentWidth + halfStroke over the full height,
            // with corners rounded by halfStroke. For example, strokeWidth 4 and currentWidth 50
            // give x from -2 to 52.
            Path.addRoundRect(
                wavePath, RoundRect(
                    -halfStroke,
                    0f,
                    currentWidth + halfStroke,
                    crossAxis,
                    clipRect.first,
                    clipRect.second,
                    clipRect.second,
                    clipRect.first
                )
            )
            val context = drawScope.drawContext()
            val saved = context.size()
            // The canvas is saved before clipping, and the matching restore sits in finally so it
            // runs even when a draw call throws.
            context.canvas().save()
            try {
                // Everything below is clipped to the played part of the bar.
                ((context.transform as NativeCanvasHolder).owner as DrawContext).canvas().clipPath(wavePath, 1)
                drawWave(
                    topY,
                    bottomY,
                    waveEdgeFade,
                    currentWidth,
                    waveStep,
                    waveStrokeA,
                    waveFillA,
                    waveLengthA,
                    (amplitudeStateA.getValue() as Number).toFloat(),
                    wavePhaseA
                )
                drawWave(
                    topY,
                    bottomY,
                    waveEdgeFade,
                    currentWidth,
                    waveStep,
                    waveStrokeB,
                    waveFillB,
                    waveLengthB,
                    (amplitudeStateB.getValue() as Number).toFloat(),
                    wavePhaseB
                )
                drawWave(
                    topY,
                    bottomY,
                    waveEdgeFade,
                    currentWidth,
                    waveStep,
                    waveStrokeC,
                    waveFillC,
                    waveLengthC,
                    (amplitudeStateC.getValue() as Number).toFloat(),
                    wavePhaseC
                )
                // Keeps the gradient span at least 1 pixel wide, so a played width of 0.3 still
                // gives a gradient running from 0 to 1.
                val gradientEnd = MathUtils.atLeast(currentWidth, 1f)
                val primaryWaveAlpha = if (isDarkTheme) 0.42f else 0.38f
                val secondaryWaveAlpha = if (isDarkTheme) 0.32f else 0.28f
                // The fill paths from drawWave are painted as strokes. Widths grow from 1 to 1.2
                // to 1.6 and alphas rise across A, B and C, so later waves sit on top and stand
                // out more.
                drawScope.drawPath(
                    waveFillA,
                    BrushRectFactory.horizontalGradient(
                        listOf(
                            ColorUtils(
                                ColorUtils.withAlpha(
                                    gradientColorA,
                                    primaryWaveAlpha
                                ),
                            ),
                            ColorUtils(
                                ColorUtils.withAlpha(
                                    gradientColorB,
                                    secondaryWaveAlpha
                                )
                            )
                        ), 0f, gradientEnd
                    ),
                    style = Stroke(
                        drawScope.toPx(1f),
                        cap = 1,
                        join = 1
                    )
                )
                val tertiaryWaveAlpha = if (isDarkTheme) 0.72f else 0.66f
                val quaternaryWaveAlpha = if (isDarkTheme) 0.62f else 0.56f
                drawScope.drawPath(
                    waveFillB,
                    BrushRectFactory.horizontalGradient(
                        listOf(
                            ColorUtils(
                                ColorUtils.withAlpha(
                                    gradientColorC,
                                    tertiaryWaveAlpha,
                                ),
                            ),
                            ColorUtils(
                                ColorUtils.withAlpha(
                                    gradientColorD,
                                    quaternaryWaveAlpha
                                )
                            )
                        ), 0f, gradientEnd
                    ),
                    style = Stroke(
                        drawScope.toPx(1.2f),
                        cap = 1,
                        join = 1
                    )
                )
                val peakWaveAlpha = if (isDarkTheme) 0.98f else 0.95f
                val topWaveAlpha = if (isDarkTheme) 0.92f else 0.88f
                drawScope.drawPath(
                    waveFillC,
                    BrushRectFactory.horizontalGradient(
                        listOf(
                            ColorUtils(
                                ColorUtils.withAlpha(
                                    gradientColorE,
                                    peakWaveAlpha,
                                ),
                            ),
                            ColorUtils(
                                ColorUtils.withAlpha(
                                    gradientColorF,
                                    topWaveAlpha
                                )
                            )
                        ), 0f, gradientEnd
                    ),
                    style = Stroke(
                        drawScope.toPx(1.6f),
                        cap = 1,
                        join = 1
                    )
                )
                // The played line is drawn last, from 0 to currentWidth at the full stroke width,
                // so it covers the band between topY and bottomY where the waves start.
                drawScope.drawBrushLine(
                    BrushRectFactory.horizontalGradient(
                        listOf(
                            ColorUtils(gradientColorE),
                            ColorUtils(gradientColorF)
                        ), 0f, gradientEnd
                    ),
                    OffsetFactory.offset(0f, centerY),
                    OffsetFactory.offset(currentWidth, centerY),
                    strokeWidth,
                    1
                )
            } finally {
                // Called in finally, so it runs even if drawing throws. The head circles below are
                // drawn after it.
                Utilities.restoreCanvas(context, saved)
            }
        }
        // Only a positive highlightColor enables the head, and both circles are painted with
        // highlightLineColor.
        if (highlightColor > 0L) {
            val headGlowColor = ColorUtils.withAlpha(highlightLineColor, 0.28f)
            val glowPadding = drawScope.toPx(3f)
            // The translucent glow goes down first and the solid head on top. A radius of 6 px
            // plus 3 px of padding gives a 9 px glow.
            drawScope.drawCircle(
                headGlowColor,
                highlightRadius + glowPadding,
                OffsetFactory.offset(currentWidth, centerY)
            )
            val headCenter = OffsetFactory.offset(currentWidth, centerY)
            drawScope.drawCircle(
                highlightLineColor,
                highlightRadius,
                headCenter
            )
        }
    }

    companion object {
        /**
         * Builds two paths on one band: stroke is a closed shape from the topY edge to the wave,
         * and fill is the open wave line from bottomY back to bottomY. Both are reset first.
         */
        @JvmStatic
        fun drawWave(
            topY: Float,
            bottomY: Float,
            edgeFade: Float,
            width: Float,
            step: Float,
            stroke: Path,
            fill: Path,
            wavelength: Float,
            amplitude: Float,
            phase: Float,
        ) {
            val strokePath = stroke as PlatformPath
            strokePath.reset()
            val fillPath = fill as PlatformPath
            fillPath.reset()
            strokePath.moveTo(0f, topY)
            strokePath.lineTo(0f, bottomY)
            fillPath.moveTo(0f, bottomY)
            // Each fade covers at most 48% of the width, so the middle always reaches full height.
            // Width 100 with edgeFade 30 keeps 30, while width 40 cuts it to 19.2.
            val fadeLength = min(edgeFade, width * 0.48f)
            // A fade length of zero or less turns the envelope off, so every sample gets full
            // amplitude.
            val fadeInv = if (fadeLength > 0f) 1f / fadeLength else 0f
            val k = (PI * 2.0 / wavelength).toFloat()
            var x = 0f
            // step must be positive for the loop to end. Width 10 with step 3 samples x at 0, 3, 6
            // and 9, and the later line to width fills the rest.
            while (x < width) {
                // Smootherstep envelope flattens the wave towards both ends.
                val fadeIn = if (fadeInv > 0f) {
                    val t = MathUtils.clamp(x * fadeInv, 0f, 1f)
                    // Smootherstep 6t^5 - 15t^4 + 10t^3 maps 0, 0.5 and 1 to themselves with flat
                    // ends, so with fadeLength 30, x = 15 gives fadeIn 0.5.
                    t * t * t * (t * (t * 6f - 15f) + 10f)
                } else 1f
                val fadeOut = if (fadeInv > 0f) {
                    val t = MathUtils.clamp((width - x) * fadeInv, 0f, 1f)
                    t * t * t * (t * (t * 6f - 15f) + 10f)
                } else 1f
                val envelope = fadeIn * fadeOut
                // The sine is shifted into 0..1, so the wave only rises from bottomY toward
                // smaller y: amplitude 6 with full envelope peaks at bottomY - 6.
                val waveHeight =
                    bottomY - (0.5f + 0.5f * sin(x * k - phase)) * amplitude * envelope
                strokePath.lineTo(x, waveHeight)
                fillPath.lineTo(x, waveHeight)
                x += step
            }
            strokePath.lineTo(width, bottomY)
            fillPath.lineTo(width, bottomY)
            strokePath.lineTo(width, topY)
            // Closing joins (width, topY) back to (0, topY), and the fill path stays open.
            strokePath.nativePath.close()
        }
    }
}
