/*
 * Renders one lyric row of a lazy list and animates it according to the chosen AudioQuality style.
 * The row's index is compared with the observed current index to classify the line as current,
 * past or upcoming and to measure its distance from the current line. Per-style targets for scale,
 * offsets, tilt, depth, alpha and colour are then animated and handed to a
 * GraphicsLayerRotationLambda for the row's layer, and LyricText draws the text.
 */
package app.player.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import app.home.ui.UiActionHandler
import app.player.lyrics.LyricText
import app.prefs.AudioQuality
import com.garvinor.app.data.lyrics.LyricLine
import Q.M2_2
import Q.e0_2
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.sin

class LyricItemContent(
  private val items: List<LyricLine>,
  private val style: AudioQuality,
  private val positionMs: Long,
  private val highlight: Boolean,
  private val dark: Boolean,
  private val currentIndex: State<Int>,
  private val onClick: (LyricLine) -> Unit
) {

  @Composable
  fun invoke(lazyListScope: LazyItemScope, index: Int) {
    val line = items[index]
    // Reading currentIndex.value makes the row recompose whenever the current index changes. At -1
    // no row is past and distance is index + 1, so row 0 counts as a neighbour.
    val isCurrent = index == currentIndex.value
    val isPast = currentIndex.value >= 0 && index < currentIndex.value
    val distance = abs(index - currentIndex.value)

    // Exhaustive over AudioQuality, so a new style must add a case here. Under CARD_POP the
    // current line targets 1.18, its neighbours 0.94 and the rest 0.88, while TEXT_ONLY never
    // scales.
    val scaleTarget = when (style) {
      AudioQuality.LOSSLESS_GLOW -> if (isCurrent) 1.085f else if (distance == 1) 0.99f else 0.975f
      AudioQuality.APPLE_ZOOM -> if (isCurrent) 1.1f else if (distance == 1) 0.99f else 0.97f
      AudioQuality.SCROLLING_FULL -> if (isCurrent) 1.045f else if (isPast) 0.99f else 0.975f
      AudioQuality.CENTER_FOCUS -> if (isCurrent) 1.065f else if (distance == 1) 0.96f else 0.93f
      AudioQuality.SOFT_KARAOKE -> if (isCurrent) 1.075f else if (distance == 1) 0.99f else 0.97f
      AudioQuality.MINIMAL_WAVE -> if (isCurrent) 1.065f else 0.985f
      AudioQuality.CARD_POP -> if (isCurrent) 1.18f else if (distance == 1) 0.94f else 0.88f
      AudioQuality.TEXT_ONLY -> 1f
    }
    // spring(dampingRatio, stiffness): the fallback is critically damped, APPLE_ZOOM is softer and
    // bouncier, and TEXT_ONLY uses a 100 ms tween.
    val scaleSpring: AnimationSpec<Float> = when (style) {
      AudioQuality.LOSSLESS_GLOW -> spring(0.74f, 400f)
      AudioQuality.APPLE_ZOOM -> spring(0.62f, 200f)
      AudioQuality.MINIMAL_WAVE -> spring(0.68f, 1500f)
      AudioQuality.CARD_POP -> spring(0.74f, 400f)
      AudioQuality.TEXT_ONLY -> tween(100)
      else -> spring(1f, 1500f)
    }
    val scale = animateFloatAsState(scaleTarget, scaleSpring, label = "lyricScale_$index")

    // Time since the line began, as a 0..1 ramp over 520 ms. For example, position 1260 with line
    // time 1000 gives 260 / 520 = 0.5, and positions before the line clamp to 0.
    val lineProgress = ((positionMs - line.timeMs).coerceAtLeast(0L) / 520f).coerceIn(0f, 1f)
    // A half sine over the ramp: 0 at the start, 1 at 260 ms and 0 again at 520 ms. Lines that are
    // not current never pulse.
    val pulse = if (isCurrent && highlight && lineProgress < 1f) {
      sin(lineProgress * PI.toFloat())
    } else {
      0f
    }
    val pulseAmount = when (style) {
      AudioQuality.LOSSLESS_GLOW -> 0.014f
      AudioQuality.APPLE_ZOOM -> 0.045f
      AudioQuality.SOFT_KARAOKE -> 0.01f
      else -> null
    }
    // Only three styles pulse. APPLE_ZOOM at the midpoint gives 1 + 1 × 0.045 = 1.045 on top of
    // the animated scale, and because this factor is not animated it follows positionMs directly.
    val extraScale = if (pulseAmount == null) 1f else 1f + pulse * pulseAmount

    // Under SCROLLING_FULL past lines move +12 and upcoming ones −24, so they drift toward 0 from
    // opposite sides.
    val translateXTarget = when (style) {
      AudioQuality.LOSSLESS_GLOW -> if (isCurrent) 4f else if (isPast) 0f else -5f
      AudioQuality.APPLE_ZOOM -> if (isCurrent) 3f else 0f
      AudioQuality.SCROLLING_FULL -> if (isCurrent) 0f else if (isPast) 12f else -24f
      AudioQuality.SOFT_KARAOKE -> if (isCurrent) 2f else 0f
      AudioQuality.TEXT_ONLY -> if (isCurrent) 2f else if (isPast) 0f else -2f
      else -> 0f
    }
    val translateXSpring: AnimationSpec<Float> = when (style) {
      AudioQuality.LOSSLESS_GLOW -> spring(0.8f, 400f)
      AudioQuality.SCROLLING_FULL -> spring(0.72f, 400f)
      AudioQuality.TEXT_ONLY -> tween(110)
      else -> spring(1f, 1500f)
    }
    val translateX = animateFloatAsState(translateXTarget, translateXSpring, label = "lyricTransX_$index")

    val translateYTarget = when (style) {
      AudioQuality.LOSSLESS_GLOW -> if (isCurrent) -2f else if (isPast) -1f else 3f
      AudioQuality.APPLE_ZOOM -> if (isCurrent) -2f else 1f
      AudioQuality.SCROLLING_FULL -> if (isCurrent) -1f else 1f
      AudioQuality.CENTER_FOCUS -> if (isCurrent) 0f else if (isPast) -10f else 10f
      AudioQuality.SOFT_KARAOKE -> if (isCurrent) -2f else 1f
      AudioQuality.MINIMAL_WAVE -> if (isCurrent) -4f else 2f
      AudioQuality.CARD_POP -> if (isCurrent) -3f else if (isPast) -1f else 2f
      AudioQuality.TEXT_ONLY -> if (isPast) -1f else if (isCurrent) 0f else 1f
    }
    val translateYSpring: AnimationSpec<Float> = when (style) {
      AudioQuality.CENTER_FOCUS -> spring(0.88f, 200f)
      AudioQuality.MINIMAL_WAVE -> spring(0.7f, 400f)
      AudioQuality.TEXT_ONLY -> tween(100)
      else -> spring(0.82f, 1500f)
    }
    val translateY = animateFloatAsState(translateYTarget, translateYSpring, label = "lyricTransY_$index")

    // Only SCROLLING_FULL and MINIMAL_WAVE tilt rows, and they tilt past and upcoming lines in
    // opposite directions.
    val rotationXTarget = when (style) {
      AudioQuality.SCROLLING_FULL -> if (isCurrent) 0f else if (isPast) 0.35f else -0.65f
      AudioQuality.MINIMAL_WAVE -> if (isCurrent) 0f else if (isPast) -0.35f else 0.55f
      else -> 0f
    }
    val rotationX = animateFloatAsState(
      rotationXTarget,
      spring(0.82f, 400f),
      label = "lyricRotation_$index"
    )

    val depthTarget = when (style) {
      AudioQuality.CENTER_FOCUS -> if (isCurrent) 0f else if (isPast) -1.25f else 1.25f
      AudioQuality.MINIMAL_WAVE -> if (isCurrent) 0f else if (isPast) -0.6f else 0.8f
      else -> 0f
    }
    val depth = animateFloatAsState(depthTarget, spring(0.86f, 400f), label = "lyricDepth_$index")

    // Order matters: under LOSSLESS_GLOW the distance test comes first, so both neighbours get
    // 0.64 and the past/upcoming split (0.50 vs 0.43) applies only to lines further out.
    val alphaTarget = when (style) {
      AudioQuality.LOSSLESS_GLOW -> if (isCurrent) 1f else if (distance == 1) 0.64f else if (isPast) 0.50f else 0.43f
      AudioQuality.APPLE_ZOOM -> if (isCurrent) 1f else if (isPast) 0.62f else 0.49f
      AudioQuality.SCROLLING_FULL -> if (isCurrent) 1f else if (isPast) 0.54f else 0.42f
      AudioQuality.CENTER_FOCUS -> if (isCurrent) 1f else if (distance <= 1) 0.58f else 0.28f
      AudioQuality.SOFT_KARAOKE -> if (isCurrent) 1f else if (distance == 1) 0.66f else 0.46f
      AudioQuality.MINIMAL_WAVE -> if (isCurrent) 1f else if (isPast) 0.62f else 0.48f
      AudioQuality.CARD_POP -> if (isCurrent) 1f else if (distance == 1) 0.55f else 0.32f
      AudioQuality.TEXT_ONLY -> if (isCurrent) 1f else if (distance == 1) 0.58f else 0.38f
    }
    val alpha = animateFloatAsState(
      alphaTarget,
      tween(if (style == AudioQuality.MINIMAL_WAVE) 90 else 160),
      label = "lyricAlpha_$index"
    )

    val primaryColor = e0_2.a.current.a
    val neutralColor = e0_2.a.current.q
    // The dark check comes first, so in dark mode the current line takes that colour even under
    // LOSSLESS_GLOW.
    val colorTarget = when {
      isCurrent && dark -> e0_2.a.current.d
      isCurrent && style == AudioQuality.LOSSLESS_GLOW -> primaryColor
      else -> neutralColor
    }
    val color = animateColorAsState(colorTarget, tween(140), label = "lyricColor_$index")

    // Kept across recompositions. Because indication is null below, taps draw no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // The keys are the animated State holders, which keep their identity across recompositions,
    // plus extraScale, so the layer lambda is rebuilt mainly when the pulse factor changes.
    val graphicsLayer = remember(
      scale,
      extraScale,
      alpha,
      translateX,
      translateY,
      rotationX,
      depth
    ) {
      GraphicsLayerRotationLambda(
        extraScale,
        scale,
        alpha,
        translateX,
        translateY,
        rotationX,
        depth
      )
    }

    // Padding comes after graphicsLayer and clickable, so the transformed, tappable area includes
    // it. CARD_POP pads 16 dp sideways instead of 12, and the current line pads 10 dp vertically
    // instead of 8.
    val rowModifier =
      Modifier
        .then(Modifier.fillMaxWidth(1f))
        .graphicsLayer(graphicsLayer)
        .clickable(
          interactionSource = interactionSource,
          indication = null,
          onClick = UiActionHandler(onClick, 17, line)
        )
        .padding(
          horizontal = if (style == AudioQuality.CARD_POP) 16.dp else 12.dp,
          vertical = if (isCurrent) 10.dp else 8.dp
        )

    // The current line gets tighter letter spacing and a taller line height, 38 under APPLE_ZOOM
    // and 34 otherwise, against 30 for all other lines.
    val textStyle = if (isCurrent) {
      M2_2.a.current.f.copy(
        fontWeight = if (style == AudioQuality.APPLE_ZOOM) T0.B_2.C else T0.B_2.B,
        letterSpacing = T3.w_2.C(-0.3),
        lineHeight = T3.w_2.D(if (style == AudioQuality.APPLE_ZOOM) 38 else 34)
      )
    } else {
      M2_2.a.current.g.copy(
        fontWeight = T0.B_2.z,
        lineHeight = T3.w_2.D(30)
      )
    }

    Box(modifier = rowModifier, contentAlignment = g0.b_2.i) {
      LyricText(
        line,
        positionMs,
        isCurrent,
        color.value,
        e0_2.a.current.q,
        dark,
        primaryColor,
        style,
        textStyle
      )
    }
  }
}
