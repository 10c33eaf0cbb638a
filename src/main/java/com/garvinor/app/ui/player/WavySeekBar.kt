/*
 * Draws a music seek bar and turns touches on it into seek requests. A static grey line spans the
 * full width. The played part shows three animated sine waves and a solid line, clipped to end at
 * the progress point, with a knob drawn over them. An invisible Material Slider lies on top of the
 * canvas and takes the touches; its interaction source is counted to know when a press or drag is
 * active. While the user interacts, the dragged value replaces the playback position, the waves
 * flatten and freeze, and on release the clamped value goes to onSeek. The second overload reads
 * the values from MusicPlayerState and builds the key that resets all remembered drag state when
 * the track changes.
 */
package com.garvinor.app.ui.player

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import com.garvinor.app.playback.MusicPlayerState

import kotlin.math.PI
import kotlin.math.sin

import kotlinx.coroutines.delay

// Desloca o brilho (HSV) e escala a saturação, mantendo um mínimo para cores que já tinham saturação
private fun Color.shiftTonal(lightnessDelta: Float, saturationScale: Float = 1f): Color {
    // Channels are scaled to 0–255 ints because android.graphics.Color.RGBToHSV takes ints.
    // HSVToColor returns an opaque color, so alpha is dropped here; callers apply alpha later with
    // copy.
    val hsv = FloatArray(3)
    android.graphics.Color.RGBToHSV(
        (red * 255f).toInt().coerceIn(0, 255),
        (green * 255f).toInt().coerceIn(0, 255),
        (blue * 255f).toInt().coerceIn(0, 255),
        hsv
    )
    val saturation = hsv[1]
    // The 0.15 floor applies only when the input saturation is above 0.05, so greys stay grey. For
    // example, saturation 0.1 scaled by 0.85 gives 0.085, which is raised to 0.15. The next line
    // uses the same saturation test for brightness: value 0.1 with delta -0.15 becomes 0.15 for a
    // tinted color but 0 for a grey.
    hsv[1] = (saturationScale * saturation).coerceIn(if (saturation > 0.05f) 0.15f else 0f, 1f)
    hsv[2] = (hsv[2] + lightnessDelta).coerceIn(if (saturation > 0.05f) 0.15f else 0f, 1f)
    return Color(android.graphics.Color.HSVToColor(hsv))
}

// Garante brilho mínimo e evita tons quase acinzentados sobre fundo escuro
private fun Color.ensureLuminousForDarkBackground(minBrightness: Float = 0.55f): Color {
    // Uses the same int conversion and HSV round trip as shiftTonal, so the result is opaque as
    // well.
    val hsv = FloatArray(3)
    android.graphics.Color.RGBToHSV(
        (red * 255f).toInt().coerceIn(0, 255),
        (green * 255f).toInt().coerceIn(0, 255),
        (blue * 255f).toInt().coerceIn(0, 255),
        hsv
    )
    // This only raises brightness and never lowers it. For example, value 0.3 with the 0.60 floor
    // used for the primary color becomes 0.60.
    if (hsv[2] < minBrightness) {
        hsv[2] = minBrightness
    }
    val saturation = hsv[1]
    // Only colors that are faintly tinted, with saturation from 0.05 to 0.35, are pushed to 0.35.
    // Near-greys below 0.05 and already vivid colors keep their saturation.
    if (saturation in 0.05f..0.35f) {
        hsv[1] = 0.35f
    }
    return Color(android.graphics.Color.HSVToColor(hsv))
}

/**
 * Implements 6x⁵ − 15x⁴ + 10x³ on input clamped to 0..1. The result is 0 at 0, 1 at 1 and 0.5 at
 * 0.5, with flat slope at both ends, so the wave height eases in and out at the edges.
 */
private fun smootherstep(t: Float): Float {
    val x = t.coerceIn(0f, 1f)
    return x * x * x * (x * (6f * x - 15f) + 10f)
}

/**
 * Builds two paths for one wave across 0..width. strokePath is the open wave line. fillPath is the
 * closed region between the wave and the top line. The y values rise from bottom by up to
 * amplitude, so a smaller y means a higher crest.
 */
private fun populateWave(
    top: Float,
    bottom: Float,
    fade: Float,
    width: Float,
    step: Float,
    fillPath: Path,
    strokePath: Path,
    wavelength: Float,
    amplitude: Float,
    phase: Float
) {
    // The caller passes the same remembered paths every frame, so old segments must be cleared
    // first.
    fillPath.reset()
    strokePath.reset()

    // 1. Ancoragem exata das extremidades para não existir buraco na largura total
    fillPath.moveTo(0f, top)
    fillPath.lineTo(0f, bottom)
    strokePath.moveTo(0f, bottom)

    // The fade is capped at 48% of the width so the two edge ramps cannot both cover the whole
    // wave when progress is short. For example, a 50 px width caps the fade at 24 px. With a zero
    // width, invFade is 0 and the fade is skipped.
    val effectiveFade = minOf(fade, width * 0.48f)
    val invFade = if (effectiveFade > 0f) 1f / effectiveFade else 0f
    // k is the wave number in radians per pixel, so sin(x·k) completes one cycle every wavelength
    // pixels.
    val k = (2.0 * PI / wavelength).toFloat()

    // 2. Desenha senoides suaves que morrem com suavidade nas bordas
    var x = 0f
    // Samples every step pixels while x is below width. The last sample falls short of width, and
    // the lineTo calls after the loop close that gap.
    while (x < width) {
        // Multiplies a left ramp by a right ramp. The result is 0 at x = 0 and at x = width, and 1
        // wherever x is at least effectiveFade from both ends.
        val edgeFade = if (invFade > 0f) {
            smootherstep(x * invFade) * smootherstep((width - x) * invFade)
        } else {
            1f
        }

        // Mapping sin to 0..1 with ·0.5 + 0.5 keeps the wave entirely on one side of the baseline,
        // with peak height equal to amplitude·edgeFade. Subtracting phase moves the crests toward
        // larger x as phase grows.
        val y = bottom - ((sin((x * k - phase).toDouble()).toFloat() * 0.5f + 0.5f) * amplitude * edgeFade)
        fillPath.lineTo(x, y)
        strokePath.lineTo(x, y)
        x += step
    }

    // 3. Fecha as extremidades inferiores estritamente na linha de base
    fillPath.lineTo(width, bottom)
    strokePath.lineTo(width, bottom)
    fillPath.lineTo(width, top)
    fillPath.close()
}

@Composable
fun WavySeekBar(
    positionMs: Long,
    durationMs: Long,
    isPlaying: Boolean,
    onSeek: (Long) -> Unit,
    modifier: Modifier = Modifier,
    isTranslucent: Boolean = false,
    trackKey: String? = null,
    showTimeLabels: Boolean = true,
    primaryColor: Color = MaterialTheme.colorScheme.primary,
    secondaryColor: Color = MaterialTheme.colorScheme.secondary,
    tertiaryColor: Color = MaterialTheme.colorScheme.tertiary
) {
    // Keyed on trackKey, so a new track gets a fresh interaction source, interaction flag and drag
    // values. A drag value left over from the previous track is discarded.
    val interactionSource = remember(trackKey) { MutableInteractionSource() }
    var isInteracting by remember(trackKey) { mutableStateOf(false) }
    var dragPositionMs by remember(trackKey) { mutableStateOf<Float?>(null) }
    var lastSeekValue by remember(trackKey) { mutableStateOf<Float?>(null) }

    // Presses and drags are counted separately, and isInteracting stays true while either count is
    // above zero. For example: Press makes 1/0, DragStart makes 1/1, Release makes 0/1 and the
    // flag stays true, then DragStop makes 0/0 and the flag becomes false. coerceAtLeast(0) keeps
    // an unmatched release from driving a count negative.
    LaunchedEffect(interactionSource, trackKey) {
        var pressCount = 0
        var dragCount = 0
        interactionSource.interactions.collect { interaction ->
            when (interaction) {
                is PressInteraction.Press -> { pressCount++; if (pressCount == 1) isInteracting = true }
                is PressInteraction.Release, is PressInteraction.Cancel -> {
                    pressCount = (pressCount - 1).coerceAtLeast(0)
                    if (pressCount == 0 && dragCount == 0) isInteracting = false
                }
                is DragInteraction.Start -> { dragCount++; if (dragCount == 1) isInteracting = true }
                is DragInteraction.Stop, is DragInteraction.Cancel -> {
                    dragCount = (dragCount - 1).coerceAtLeast(0)
                    if (pressCount == 0 && dragCount == 0) isInteracting = false
                }
            }
        }
    }

    // After interaction ends, the dragged value is kept for 120 ms, so displayedTime does not
    // return at once to positionMs. If interaction starts again, the effect restarts and the
    // pending clear is cancelled.
    LaunchedEffect(isInteracting, trackKey) {
        if (!isInteracting) { delay(120); dragPositionMs = null; lastSeekValue = null }
    }

    // This clears a drag value that is set while no interaction is counted. Each new
    // dragPositionMs restarts the 250 ms timer.
    LaunchedEffect(dragPositionMs, isInteracting, trackKey) {
        if (dragPositionMs != null && !isInteracting) { delay(250); dragPositionMs = null; lastSeekValue = null }
    }

    // isDragging also covers the short window after release while dragPositionMs is still set, so
    // the waves stay flat until it clears.
    val isDragging = isInteracting || dragPositionMs != null
    val durationProxy = durationMs.coerceAtLeast(0L)
    // When the duration is zero or negative, the position is only kept non-negative, because there
    // is no upper bound to clamp to.
    val currentTime = if (durationProxy > 0L) positionMs.coerceIn(0L, durationProxy) else positionMs.coerceAtLeast(0L)
    // A drag value takes priority over the playback position and goes through the same clamping.
    val displayedTime = if (durationProxy > 0L) (dragPositionMs?.toLong() ?: currentTime).coerceIn(0L, durationProxy) else (dragPositionMs?.toLong() ?: currentTime).coerceAtLeast(0L)
    
    // For example, 30 000 ms of 120 000 ms gives 0.25. An unknown duration gives 0, so nothing is
    // drawn as played.
    val progress = if (durationProxy > 0L) {
        (displayedTime.toDouble() / durationProxy.toDouble()).toFloat().coerceIn(0f, 1f)
    } else 0f

    // Only translucent mode brightens the colors, and each color gets a lower floor than the one
    // before: 0.60, 0.52, 0.48. In normal mode the theme colors are used unchanged.
    val ensureLuminousPrimaryColor = remember(primaryColor, isTranslucent) { if (isTranslucent) primaryColor.ensureLuminousForDarkBackground(0.60f) else primaryColor }
    val ensureLuminousSecondaryColor = remember(secondaryColor, isTranslucent) { if (isTranslucent) secondaryColor.ensureLuminousForDarkBackground(0.52f) else secondaryColor }
    val ensureLuminousTertiaryColor = remember(tertiaryColor, isTranslucent) { if (isTranslucent) tertiaryColor.ensureLuminousForDarkBackground(0.48f) else tertiaryColor }

    val inactiveTrackColor = if (isTranslucent) Color.White.copy(alpha = 0.22f) else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.14f)
    val bodyLabelColor = if (isTranslucent) Color.White.copy(alpha = 0.85f) else MaterialTheme.colorScheme.onSurfaceVariant

    // Variações tonais usadas nos gradientes das ondas e na bolinha
    val topWarm = remember(ensureLuminousTertiaryColor) { ensureLuminousTertiaryColor.shiftTonal(lightnessDelta = 0.18f, saturationScale = 0.85f) }
    val bottomWarm = remember(ensureLuminousTertiaryColor) { ensureLuminousTertiaryColor.shiftTonal(lightnessDelta = -0.15f, saturationScale = 1.3f) }
    val topMid = remember(ensureLuminousSecondaryColor) { ensureLuminousSecondaryColor.shiftTonal(lightnessDelta = -0.16f, saturationScale = 1.3f) }
    val bottomMid = remember(ensureLuminousSecondaryColor) { ensureLuminousSecondaryColor.shiftTonal(lightnessDelta = 0.18f, saturationScale = 0.85f) }
    val topTop = remember(ensureLuminousPrimaryColor) { ensureLuminousPrimaryColor.shiftTonal(lightnessDelta = 0.20f, saturationScale = 0.90f) }
    val bottomTop = remember(ensureLuminousPrimaryColor) { ensureLuminousPrimaryColor.shiftTonal(lightnessDelta = -0.14f, saturationScale = 1.35f) }
    val knobColor = remember(ensureLuminousPrimaryColor) { ensureLuminousPrimaryColor.shiftTonal(lightnessDelta = -0.06f, saturationScale = 1.15f) }

    // Fases das três ondas, em ciclos lineares contínuos
    val waveTransition = rememberInfiniteTransition(label = "MaterialGlassWaveAnimation")
    // The three periods differ (2400, 1800 and 1300 ms), so the waves drift against each other
    // instead of moving in step.
    val phaseAnim1 by waveTransition.animateFloat(
        initialValue = 0f,
        targetValue = (2 * PI).toFloat(),
        animationSpec = infiniteRepeatable(tween(2400, easing = LinearEasing), RepeatMode.Restart),
        label = "Phase1"
    )
    val phaseAnim2 by waveTransition.animateFloat(
        initialValue = 0f,
        targetValue = (2 * PI).toFloat(),
        animationSpec = infiniteRepeatable(tween(1800, easing = LinearEasing), RepeatMode.Restart),
        label = "Phase2"
    )
    val phaseAnim3 by waveTransition.animateFloat(
        initialValue = 0f,
        targetValue = (2 * PI).toFloat(),
        animationSpec = infiniteRepeatable(tween(1300, easing = LinearEasing), RepeatMode.Restart),
        label = "Phase3"
    )

    // When the music is paused or a drag is active, each wave gets a fixed phase of 2.2, 1.2 or 0.
    // This freezes them in staggered positions instead of lining them up. The infinite transition
    // keeps running; its value is simply ignored.
    val shouldAnimate = isPlaying && !isDragging
    val phase1 = if (shouldAnimate) phaseAnim1 + 2.2f else 2.2f
    val phase2 = if (shouldAnimate) phaseAnim2 + 1.2f else 1.2f
    val phase3 = if (shouldAnimate) phaseAnim3 else 0f

    val density = LocalDensity.current

    // Animação de Elasticidade (Espessura/Amplitude das Ondas quando Segurar)
    val restAmplitude1 = with(density) { 13.dp.toPx() }
    val restAmplitude2 = with(density) { 10.dp.toPx() }
    val restAmplitude3 = with(density) { 7.5.dp.toPx() }
    val flatAmplitude = with(density) { 1.2.dp.toPx() }
    val amp1 by animateFloatAsState(targetValue = if (isDragging) flatAmplitude else restAmplitude1, animationSpec = tween(180), label = "Amp1")
    val amp2 by animateFloatAsState(targetValue = if (isDragging) flatAmplitude else restAmplitude2, animationSpec = tween(180), label = "Amp2")
    val amp3 by animateFloatAsState(targetValue = if (isDragging) flatAmplitude else restAmplitude3, animationSpec = tween(180), label = "Amp3")

    // Each wave has a different wavelength, so the three crest patterns never coincide.
    val wavelength1 = with(density) { 160.dp.toPx() }
    val wavelength2 = with(density) { 125.dp.toPx() }
    val wavelength3 = with(density) { 95.dp.toPx() }
    val trackThickness = with(density) { 4.5.dp.toPx() }
    // Raio da Bolinha (Thumb)
    val thumbRadius = with(density) { 7.5.dp.toPx() }
    // This is the requested edge-fade length; populateWave caps it at 48% of the played width.
    val fadeDistance = with(density) { 44.dp.toPx() }
    val waveStep = with(density) { 1.5.dp.toPx() }

    // The canvas and the invisible Slider both fill a box of this height, so touch positions line
    // up with the drawing.
    val trackHeight = 50.dp 

    val timeLabelStyle = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Medium)
    val timeLabelStyleNormal = MaterialTheme.typography.labelMedium

    // Shows the remaining time with a leading minus, never below zero. When no duration is known,
    // it shows "--:--".
    val rightLabel = if (durationProxy > 0L) "−" + formatTime((durationProxy - displayedTime).coerceAtLeast(0L)) else "--:--"

    // Desloca a linha da trilha para baixo do centro vertical
    val shadowOffset = 7.dp

    // Caminhos pré-alocados, reaproveitados a cada desenho
    val pathClip = remember { Path() }
    // These paths are remembered without keys and refilled in place by populateWave, so no new
    // Path objects are created per frame.
    val wavePathFillPrimary = remember { Path() }
    val wavePathFillSecondary = remember { Path() }
    val wavePathFillTertiary = remember { Path() }
    val wavePathStrokePrimary = remember { Path() }
    val wavePathStrokeSecondary = remember { Path() }
    val wavePathStrokeTertiary = remember { Path() }

    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Left-to-right is forced so the played part always grows from the left edge in RTL
        // locales too, and the Slider's touch mapping matches the canvas x coordinates.
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
            Box(
                modifier = Modifier.fillMaxWidth().height(trackHeight),
                contentAlignment = Alignment.TopStart
            ) {
                Canvas(modifier = Modifier.matchParentSize()) {
                    val w = size.width
                    val h = size.height
                    // The track sits below the vertical center to leave room above it for the
                    // waves. For example, with h = 50 dp, cY is 25 + 7 = 32 dp.
                    val cY = h / 2 + shadowOffset.toPx()
                    val pX = (progress * w).coerceIn(0f, w)

                    // tTop and tBot are the upper and lower edges of the track line around cY.
                    val tTop = cY - (trackThickness / 2)
                    val tBot = cY + (trackThickness / 2)

                    // Lastro Cinza Estático
                    drawLine(
                        color = inactiveTrackColor, start = Offset(0f, cY), end = Offset(w, cY),
                        strokeWidth = trackThickness, cap = StrokeCap.Round
                    )

                    // With nothing played, the clip, waves and played line are skipped, and only
                    // the grey track and possibly the knob are drawn.
                    if (pX > 0f) {
                        pathClip.reset()
                        val r = trackThickness / 2
                        // The clip runs from −r to pX + r over the full height, with corners of
                        // radius r, so waves may rise above the track but never pass the round end
                        // of the played line.
                        pathClip.addRoundRect(
                            RoundRect(
                                rect = Rect(-r, 0f, pX + r, h),
                                topLeft = CornerRadius(r, r), topRight = CornerRadius(r, r),
                                bottomRight = CornerRadius(r, r), bottomLeft = CornerRadius(r, r)
                            )
                        )

                        // save and restore are paired in try/finally, so the clip is always
                        // removed before the knob is drawn outside it.
                        drawContext.canvas.save()
                        try {
                            drawContext.transform.clipPath(pathClip, androidx.compose.ui.graphics.ClipOp.Intersect)

                            // 1. Desenha os caminhos seno das três ondas, a partir da borda superior da trilha
                            populateWave(tBot, tTop, fadeDistance, pX, waveStep, wavePathFillPrimary, wavePathStrokePrimary, wavelength1, amp1, phase1)
                            // Like the call above, this passes tBot as populateWave's top and tTop
                            // as its bottom. Each wave's baseline is therefore the track's upper
                            // edge, and its crests rise above it. Only the stroke paths are drawn
                            // below.
                            populateWave(tBot, tTop, fadeDistance, pX, waveStep, wavePathFillSecondary, wavePathStrokeSecondary, wavelength2, amp2, phase2)
                            populateWave(tBot, tTop, fadeDistance, pX, waveStep, wavePathFillTertiary, wavePathStrokeTertiary, wavelength3, amp3, phase3)

                            // Keeps the gradient span at least 1 px. For example, pX = 0.4 gives
                            // 1, so startX and endX never coincide.
                            val effectivePX = maxOf(1f, pX)

                            // 5. Onda traseira, fina e bem transparente
                            drawPath(
                                path = wavePathStrokePrimary,
                                brush = Brush.horizontalGradient(colors = listOf(topWarm.copy(alpha = if(isTranslucent) 0.42f else 0.38f), bottomWarm.copy(alpha = if(isTranslucent) 0.32f else 0.28f)), startX = 0f, endX = effectivePX),
                                style = Stroke(width = 1.0.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round)
                            )
                            // 6. Onda intermediária
                            drawPath(
                                path = wavePathStrokeSecondary,
                                brush = Brush.horizontalGradient(colors = listOf(topMid.copy(alpha = if(isTranslucent) 0.72f else 0.66f), bottomMid.copy(alpha = if(isTranslucent) 0.62f else 0.56f)), startX = 0f, endX = effectivePX),
                                style = Stroke(width = 1.2.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round)
                            )
                            // 7. Onda frontal, quase opaca
                            drawPath(
                                path = wavePathStrokeTertiary,
                                brush = Brush.horizontalGradient(colors = listOf(topTop.copy(alpha = if(isTranslucent) 0.98f else 0.95f), bottomTop.copy(alpha = if(isTranslucent) 0.92f else 0.88f)), startX = 0f, endX = effectivePX),
                                style = Stroke(width = 1.6.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round)
                            )

                            // 8. Base sólida da parte já tocada
                            drawLine(
                                brush = Brush.horizontalGradient(colors = listOf(topTop, bottomTop), startX = 0f, endX = effectivePX),
                                start = Offset(0f, cY), end = Offset(pX, cY),
                                strokeWidth = trackThickness, cap = StrokeCap.Round
                            )

                        } finally {
                            // Undoes the clip set after save, even if a draw call above throws.
                            drawContext.canvas.restore(); drawContext.size = size
                        }
                    }

                    // 9. Bolinha Thumb: brilho e núcleo
                    if (durationProxy > 0L) {
                        // The knob is drawn only when a duration is known. A 28% alpha halo 3 dp
                        // wider sits behind the solid core, both centered on the progress point.
                        drawCircle(color = knobColor.copy(alpha = 0.28f), radius = thumbRadius + 3.dp.toPx(), center = Offset(pX, cY))
                        drawCircle(color = knobColor, radius = thumbRadius, center = Offset(pX, cY))
                    }
                }

                // 10. O "Invisible Slider" que intercepta os dedos
                Slider(
                    value = if (durationProxy > 0L) displayedTime.toFloat().coerceIn(0f, durationProxy.toFloat()) else 0f,
                    onValueChange = { v -> dragPositionMs = v; lastSeekValue = v },
                    modifier = Modifier.matchParentSize(),
                    enabled = durationProxy > 0L,
                    valueRange = 0f..(durationProxy.coerceAtLeast(1L)).toFloat(),
                    steps = 0,
                    onValueChangeFinished = {
                        if (durationProxy <= 0L) {
                            // With no usable duration, the release only clears the drag values and
                            // never calls onSeek.
                            dragPositionMs = null; lastSeekValue = null
                        } else {
                            // Both values are set together in onValueChange; lastSeekValue is read
                            // first. The value is clamped to the duration and the drag state is
                            // cleared before onSeek runs. If neither value was set, no seek
                            // happens.
                            val endPos = (lastSeekValue ?: dragPositionMs)?.toLong()?.coerceIn(0L, durationProxy)
                            dragPositionMs = null; lastSeekValue = null
                            endPos?.let { onSeek(it) }
                        }
                    },
                    colors = SliderDefaults.colors(
                        thumbColor = Color.Transparent, activeTrackColor = Color.Transparent,
                        activeTickColor = Color.Transparent, inactiveTrackColor = Color.Transparent, inactiveTickColor = Color.Transparent,
                        disabledThumbColor = Color.Transparent, disabledActiveTrackColor = Color.Transparent,
                        disabledInactiveTrackColor = Color.Transparent
                    ),
                    interactionSource = interactionSource
                )
            }

            // The labels sit in a Row below the track box, spaced to the two ends.
            if (showTimeLabels) {
                Spacer(modifier = Modifier.height(2.dp)) // Um gap levemente retraído
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // The elapsed time comes from displayedTime, so it follows the finger while
                    // dragging.
                    Text(
                        text = formatTime(displayedTime), color = bodyLabelColor,
                        style = if (isTranslucent) timeLabelStyle else timeLabelStyleNormal
                    )
                    // The remaining-time label uses rightLabel, which is computed from the same
                    // displayedTime.
                    Text(
                        text = rightLabel, color = bodyLabelColor,
                        style = if (isTranslucent) timeLabelStyle else timeLabelStyleNormal
                    )
                }
            }
        }
    }
}

/**
 * Adapts MusicPlayerState to the main overload. It keeps the default showTimeLabels.
 */
@Composable
fun WavySeekBar(
    state: MusicPlayerState,
    onSeek: (Long) -> Unit,
    modifier: Modifier = Modifier,
    isTranslucent: Boolean = false,
    primaryColor: Color = MaterialTheme.colorScheme.primary,
    secondaryColor: Color = MaterialTheme.colorScheme.secondary,
    tertiaryColor: Color = MaterialTheme.colorScheme.tertiary
) {
    // trackKey is the videoId when present, otherwise "artist|title", and null when nothing is
    // current. Two items with no videoId and the same artist and title get the same key, so the
    // drag state is not reset between them.
    WavySeekBar(
        positionMs = state.positionMs, durationMs = state.durationMs,
        isPlaying = state.isPlaying, onSeek = onSeek, modifier = modifier,
        isTranslucent = isTranslucent,
        trackKey = state.current?.let { it.videoId ?: "${it.artist}|${it.title}" },
        primaryColor = primaryColor, secondaryColor = secondaryColor, tertiaryColor = tertiaryColor
    )
}
