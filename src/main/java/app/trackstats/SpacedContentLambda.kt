/*
 * A call to spacedContent is held as a function object taking a Composer, with its arguments
 * stored so it can run later. Each run forwards the stored values, and passes the stored changed
 * bits through updateChangedFlags with the lowest bit set.
 */
package app.trackstats

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import components.spacedContent

class SpacedContentLambda(
    private val modifier: Modifier,
    private val backgroundColor: Long,
    private val spacing: Float,
    private val topPadding: Float,
    private val changedValue: Int,
    private val mask: Int
) : (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        spacedContent(
            modifier,
            backgroundColor,
            spacing,
            topPadding,
            p1,
            updateChangedFlags(changedValue or 1),
            mask
        )
    }

}
