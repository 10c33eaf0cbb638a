package com.garvinor.app.ui.common

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/** Place of a row within a visually connected group of rows. */
enum class GroupPosition { TOP, MIDDLE, BOTTOM, SINGLE }

/** The position of row [index] in a group of [size] rows; a lone row is [GroupPosition.SINGLE]. */
fun groupPositionFor(index: Int, size: Int): GroupPosition = when {
    size <= 1 -> GroupPosition.SINGLE
    index == 0 -> GroupPosition.TOP
    index == size - 1 -> GroupPosition.BOTTOM
    else -> GroupPosition.MIDDLE
}

private val OuterCorner = 22.dp
private val InnerCorner = 6.dp

/** Large corners on the group's outer edges, small ones where rows meet. */
fun groupShape(position: GroupPosition): Shape = when (position) {
    GroupPosition.TOP -> RoundedCornerShape(OuterCorner, OuterCorner, InnerCorner, InnerCorner)
    GroupPosition.MIDDLE -> RoundedCornerShape(InnerCorner)
    GroupPosition.BOTTOM -> RoundedCornerShape(InnerCorner, InnerCorner, OuterCorner, OuterCorner)
    GroupPosition.SINGLE -> RoundedCornerShape(OuterCorner)
}
