package com.garvinor.app.ui.common

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.ui.unit.IntOffset

/**
 * Screen transitions of the nav host: a new screen slides in from the end over the old one, which
 * drifts a little towards the start; going back reverses both.
 */
object ExpressiveMotion {
    private val slide = spring<IntOffset>(dampingRatio = Spring.DampingRatioNoBouncy, stiffness = Spring.StiffnessMediumLow)

    fun forwardEnter(): EnterTransition =
        slideInHorizontally(slide) { it / 4 } + fadeIn(tween(220, delayMillis = 40))

    fun forwardExit(): ExitTransition =
        slideOutHorizontally(slide) { -it / 10 } + fadeOut(tween(180))

    fun backEnter(): EnterTransition =
        slideInHorizontally(slide) { -it / 10 } + fadeIn(tween(220))

    fun backExit(): ExitTransition =
        slideOutHorizontally(slide) { it / 4 } + fadeOut(tween(180))
}
