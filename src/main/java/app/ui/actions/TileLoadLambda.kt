/*
 * Adds the stored offsets to the incoming width and height, runs each sum with pageSize through
 * T3.C_2.y and T3.C_2.x, and passes the two results, an empty map and the placement callback to
 * source.u.W, returning what it returns.
 */
package app.ui.actions

// Lays out content sized by the given width and height plus the stored offsets.
class TileLoadLambda : (Int, Int, (Any?) -> Unit) -> Any? {

    val mode: Int
    val source: C.W_2
    val pageSize: Long
    val offsetX: Int
    val offsetY: Int

    constructor(source: C.W_2, pageSize: Long, offsetX: Int, offsetY: Int, mode: Int) {
        this.mode = mode
        this.source = source
        this.pageSize = pageSize
        this.offsetX = offsetX
        this.offsetY = offsetY
    }

    override fun invoke(width: Int, height: Int, placement: (Any?) -> Unit): Any? {
        when (mode) {
            0 -> {
                // Both branches compute the same values, so the result does not depend on mode;
                // for a width of 100 and an offsetX of 8, y receives 108.
                val paddedWidth = width + offsetX
                val tileX = T3.C_2.y(paddedWidth, pageSize)
                val tileY = T3.C_2.x(height + offsetY, pageSize)
                val alignmentLines = emptyMap<Any?, Any?>()
                return source.u.W(tileX, tileY, alignmentLines, placement)
            }
            else -> {
                val paddedWidth = width + offsetX
                val tileX = T3.C_2.y(paddedWidth, pageSize)
                val tileY = T3.C_2.x(height + offsetY, pageSize)
                val alignmentLines = emptyMap<Any?, Any?>()
                return source.u.W(tileX, tileY, alignmentLines, placement)
            }
        }
    }
}
