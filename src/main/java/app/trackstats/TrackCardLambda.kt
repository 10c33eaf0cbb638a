/*
 * Re-invokes MathUtils.TrackCard in the (Composer, Int) -> Unit shape Compose calls. It passes the
 * modifier, shape, colours, click handler and content slot captured at construction.
 */
package app.trackstats

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import app.ui.MathUtils

class TrackCardLambda(
    private val modifier: Modifier,
    private val shape: Shape,
    private val enabled: Boolean,
    private val backgroundColor: Long,
    private val contentColor: Long,
    private val onClick: () -> Unit,
    private val content: @Composable A.B_2.() -> Unit,
    private val changed: Int,
    private val defaultMask: Int,
    private val variant: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changedFlags: Int) {
        // The colours stay as raw Long values and pass through unchanged. The stored changed flags
        // get their lowest bit set, and invoke's changedFlags is ignored.
        val flags = updateChangedFlags(changed or 1)
        MathUtils.TrackCard(
            modifier, shape, enabled, backgroundColor, contentColor,
            onClick, content, composer, flags, defaultMask
        )
    }
}
