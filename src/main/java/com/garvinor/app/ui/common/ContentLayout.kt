package com.garvinor.app.ui.common

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/** Caps the content at [maxWidth] and centres it, so wide screens keep readable line lengths. */
@JvmName("adaptiveContentWidthOf")
fun adaptiveContentWidth(modifier: Modifier, maxWidth: Dp): Modifier = modifier.adaptiveContentWidth(maxWidth)

/** Caps the content at [maxWidth] and centres it, so wide screens keep readable line lengths. */
fun Modifier.adaptiveContentWidth(maxWidth: Dp): Modifier =
    this.fillMaxWidth().wrapContentWidth().widthIn(max = maxWidth).fillMaxWidth()

/** Keeps content clear of side cutouts and side navigation bars. */
@Composable
fun Modifier.safeHorizontalContentPadding(): Modifier =
    this.windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal))

/** Height of the system bars and cutouts at the bottom edge, for a list's bottom content padding. */
@Composable
fun safeDrawingBottomPadding(): Dp = WindowInsets.safeDrawing.asPaddingValues().calculateBottomPadding()
