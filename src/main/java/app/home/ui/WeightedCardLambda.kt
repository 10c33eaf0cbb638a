/*
 * Composes a placeholder card by forwarding the captured brush, style, paddings and count to
 * Placeholders.placeholderCard; the incoming changed value is not used.
 */
package app.home.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.Brush
import app.placeholder.Placeholders
import app.style.CardStyle
import kotlin.jvm.internal.Lambda

class WeightedCardLambda(
    val scrollState: Brush,
    val data: CardStyle,
    val leftPadding: Float,
    val rightPadding: Float,
    val flags: Int,
    val count: Int
) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // ORing in 1 sets the force bit, so placeholderCard does not skip when this lambda is
        // invoked again.
        val updateChangedFlags = updateChangedFlags(this.flags or 1)
        val leftPadding = this.leftPadding
        val rightPadding = this.rightPadding
        Placeholders.placeholderCard(this.scrollState, this.data, leftPadding, rightPadding, composer, updateChangedFlags, this.count)
    }
}
