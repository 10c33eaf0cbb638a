/*
 * Re-runs one of two item composables with the title, image, highlight flag, colors callback and
 * change flags captured when the object was made, so a caller can invoke it again later with a
 * composer. The constructor a caller picks fixes caseIndex: image-first selects
 * ProfileDialogs.OptionItem and title-first selects PagerTabs.TabItem.
 */
package app.home

import callbacks.Callback
import app.pager.PagerTabs
import runtime.Composer
import runtime.ComposablesKt
import kotlin.Unit
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import vector.ImageVector

class ComposableRecallLambda private constructor(
    val caseIndex: Int,
    val title: String,
    val modifier: ImageVector,
    val highlighted: Boolean,
    val colors: Callback,
    val changedFlags: Int,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    /**
     * Taking the image before the title selects case 0. This signature differs from the next
     * constructor only in the order of its first two parameters, so the argument types alone
     * decide which item is recalled.
     */
    constructor(
        modifier: ImageVector,
        title: String,
        highlighted: Boolean,
        colors: Callback,
        changedFlags: Int,
    ) : this(
        0,
        title = title,
        modifier = modifier,
        highlighted = highlighted,
        colors = colors,
        changedFlags = changedFlags
    )

    constructor(
        title: String,
        modifier: ImageVector,
        highlighted: Boolean,
        colors: Callback,
        changedFlags: Int,
    ) : this(
        1,
        title = title,
        modifier = modifier,
        highlighted = highlighted,
        colors = colors,
        changedFlags = changedFlags
    )

    override fun invoke(composer: Composer, flags: Int): Unit {
        val icon = this.modifier
        val highlighted = this.highlighted
        val unit = Unit
        // The stored flags get their lowest bit set before going through updateChangedFlags, and
        // both branches receive this same value together with the captured fields.
        val changed = ComposablesKt.updateChangedFlags(changedFlags or 1)
        when (caseIndex) {
            0 -> {
                ProfileDialogs.OptionItem(
                    changed,
                    composer,
                    colors,
                    title,
                    icon,
                    highlighted
                )
                return unit
            }

            else -> {
                // Only the two public constructors set caseIndex, and they use 0 or 1, so this
                // branch runs for 1, the title-first constructor.
                PagerTabs.TabItem(
                    changed,
                    composer,
                    colors,
                    title,
                    icon,
                    highlighted
                )
                return unit
            }
        }
    }

}
