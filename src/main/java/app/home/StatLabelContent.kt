/*
 * Packs one stat into a composable callable with two possible labels, chosen by which constructor
 * ran: a text label drawn by LabelValue or an icon drawn by IconStatistic.
 */
package app.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.icon.IconStatistic
import app.source.IconSource

class StatLabelContent : @Composable () -> Unit {
    /**
     * 0 means source holds a String label and 1 means it holds an IconSource. The casts in invoke
     * depend on this pairing, and only the constructors set it, so a mismatch would throw
     * ClassCastException.
     */
    val branch: Int
    val source: Any
    val modifier: Modifier
    val value: Long

    constructor(
        label: String,
        value: Long,
        modifier: Modifier,
    ) {
        branch = 0
        source = label
        this.value = value
        this.modifier = modifier
    }

    constructor(
        icon: IconSource,
        modifier: Modifier,
        value: Long,
    ) {
        branch = 1
        source = icon
        this.modifier = modifier
        this.value = value
    }

    @Composable
    override fun invoke() {
        when (branch) {
            0 -> LabelValue(
                label = source as String,
                value = value,
                modifier = modifier,
            )
            else -> IconStatistic(
                icon = source as IconSource,
                modifier = modifier,
                value = value,
            )
        }
    }
}
