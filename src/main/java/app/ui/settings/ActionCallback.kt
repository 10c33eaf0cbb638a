/*
 * Adapts a no-argument supplier into a one-argument function where kind picks what happens to the
 * supplied value: it is discarded with Unit returned, returned as is, appended as a Float to the
 * list passed in, or set as progress on the semantics receiver passed in.
 */
package app.ui.settings

import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.progressBarRangeInfo

class ActionCallback(
    private val source: () -> Any?,
    private val kind: Int,
) :
    (Any?) -> Any? {
    /**
     * Uses kind 7, so invoke returns whatever the supplier gives.
     */
    constructor() : this(f.f_2.i, 7)

    override fun invoke(item: Any?): Any? {
        when (kind) {
            0 -> { source(); return Unit }
            1 -> return source()

            2 -> {
                // A null result returns false and leaves the list unchanged.
                val next = source() as Float? ?: return false
                @Suppress("UNCHECKED_CAST")
                (item as MutableList<Any?>).add(next)
                return true
            }

            3 -> { source(); return Unit }
            4 -> { source(); return Unit }
            // The number becomes progress in a fixed 0..1 range with no steps, so 0.25 reports a
            // quarter done.
            5 -> {
                (item as SemanticsPropertyReceiver).progressBarRangeInfo =
                    ProgressBarRangeInfo((source() as Number).toFloat(), 0f..1f, 0)
                return Unit
            }

            6 -> {
                (item as SemanticsPropertyReceiver).progressBarRangeInfo =
                    ProgressBarRangeInfo((source() as Number).toFloat(), 0f..1f, 0)
                return Unit
            }

            7 -> return source()
            else -> { source(); return Unit }
        }
    }
}
