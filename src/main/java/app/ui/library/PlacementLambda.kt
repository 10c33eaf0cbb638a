/*
 * Places one measured child in a container by computing the space left over after the child's
 * size, asking the parent's alignment callback for an offset within that space for the current
 * layout direction, and placing the child there.
 */
package app.ui.library

import kotlin.jvm.internal.Lambda
import measure.ListItem
import measure.MeasurePolicy
import measure.PlacementScope
import font.Packing
import unit.IntOffset
import unit.IntSize

// Places the child at the offset the alignment callback picks inside the free space.
class PlacementLambda(
    @JvmField val parentLayout: ChartComposables,
    @JvmField val containerWidth: Int,
    @JvmField val placeable: ListItem,
    @JvmField val containerHeight: Int,
    @JvmField val measureScope: MeasurePolicy,
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val scope = p1 as PlacementScope
        val alignment = this.parentLayout.alignmentCallback
        val child = this.placeable
        val childWidth = child.width
        val freeWidth = containerWidth - childWidth
        val childHeight = child.height
        // Free width and height are packed into one value for IntSize. For example, a 100×50
        // container and a 40×20 child give 60×30. A child larger than the container gives negative
        // values, which are passed on as they are.
        val freeSpace = Packing.packInts(freeWidth, containerHeight - childHeight)
        PlacementScope.place(scope, child, (alignment.invoke(IntSize(freeSpace), measureScope.layoutDirection) as IntOffset).packedValue)
        return Unit
    }
}
