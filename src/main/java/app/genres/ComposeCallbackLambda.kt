/*
 * Defers a call to one of six composable functions, chosen by caseIndex, keeping the arguments
 * until invoke(composer, changed) runs. Four constructors pack their arguments into shared untyped
 * fields (item, content, label, onClick, modifier), and what each field holds differs per case.
 * Three constructors fix caseIndex at 0, 4 or 5; the general one takes any index and is the only
 * way to reach cases 1 to 3. invoke casts each field back to the type its branch needs, so a field
 * holding the wrong type throws ClassCastException when invoked.
 */
package app.genres

import U.e_2
import U.o_2
import g0.q_2
import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda
import screens.GenreViews
import trackmenu.MenuViews
import tracks.Track
import u.D_2
import u.l0_2

class ComposeCallbackLambda : Lambda<Unit>, Function2<o_2?, Int, Unit> {
    @JvmField
    val caseIndex: Int
    /**
     * Holds a Track in case 0, a Function1 in case 1, an l0_2 in case 3, a text layout in case 4
     * and a String in case 5. In case 2 it is passed on without a cast.
     */
    @JvmField
    val item: Any?
    @JvmField
    val content: Any?
    @JvmField
    val label: Any?
    @JvmField
    val onClick: Function<*>?
    @JvmField
    val modifier: q_2?
    @JvmField
    val changedBits: Int
    /**
     * Forwarded to the target unchanged, whereas changedBits is ORed with 1 and passed through
     * e_2.d0 first.
     */
    @JvmField
    val changedBits2: Int

    /**
     * Case 4 stores style in content and onResult in label, so invoke reads them from those fields
     * when calling w.n_2.d.
     */
    constructor(textLayout: e1.u_2?, onClick: (() -> Unit)?, modifier: q_2?, style: w.b_2?, onResult: Function1<*, *>?, changedBits: Int, changedBits2: Int) : super(2) {
        this.caseIndex = 4
        this.item = textLayout
        this.onClick = onClick
        this.modifier = modifier
        this.content = style
        this.label = onResult
        this.changedBits = changedBits
        this.changedBits2 = changedBits2
    }

    /**
     * Cases 1 to 3 are reached only through this constructor. The caller must supply values whose
     * types match the casts in that branch.
     */
    constructor(item: Any?, modifier: q_2?, content: Any?, label: Any?, onClick: Function<*>?, changedBits: Int, changedBits2: Int, caseIndex: Int) : super(2) {
        this.caseIndex = caseIndex
        this.item = item
        this.modifier = modifier
        this.content = content
        this.label = label
        this.onClick = onClick
        this.changedBits = changedBits
        this.changedBits2 = changedBits2
    }

    /**
     * Case 5 stores the second string in item and the Function3 in content. invoke passes them to
     * MenuItem in the order label, modifier, item, onClick, content.
     */
    constructor(label: String?, modifier: q_2?, item: String?, onClick: (() -> Unit)?, content: Function3<*, *, *, *>?, changedBits: Int, changedBits2: Int) : super(2) {
        this.caseIndex = 5
        this.label = label
        this.modifier = modifier
        this.item = item
        this.onClick = onClick
        this.content = content
        this.changedBits = changedBits
        this.changedBits2 = changedBits2
    }

    /**
     * Case 0 keeps the track list in content.
     */
    constructor(item: Track?, list: List<*>?, label: String?, onClick: (() -> Unit)?, modifier: q_2?, changedBits: Int, changedBits2: Int) : super(2) {
        this.caseIndex = 0
        this.item = item
        this.content = list
        this.label = label
        this.onClick = onClick
        this.modifier = modifier
        this.changedBits = changedBits
        this.changedBits2 = changedBits2
    }

    /**
     * The changed argument is ignored, and every branch sends the stored bits instead. For
     * example, changedBits 0x30 becomes 0x31 before e_2.d0.
     */
    override fun invoke(composer: o_2?, changed: Int) {
        when (this.caseIndex) {
            0 -> GenreViews.TrackItem(
                this.item as Track?,
                this.content as List<*>?,
                this.label as String?,
                this.onClick as (() -> Unit)?,
                modifier,
                composer,
                e_2.d0(this.changedBits or 1),
                this.changedBits2
            )

            1 -> androidx.compose.ui.viewinterop.a_2.b(
                this.item as Function1<*, *>?,
                modifier,
                this.content as Function1<*, *>?,
                this.label as Function1<*, *>?,
                this.onClick as Function1<*, *>?,
                composer,
                e_2.d0(this.changedBits or 1),
                this.changedBits2
            )

            2 -> U0.l_2.b(
                this.item,
                modifier,
                this.content as D_2?,
                this.label as String?,
                this.onClick as Function3<*, *, *, *>?,
                composer,
                e_2.d0(this.changedBits or 1),
                this.changedBits2
            )

            3 -> U0.l_2.c(
                this.item as l0_2?,
                modifier,
                this.content as D_2?,
                this.label as Function1<*, *>?,
                this.onClick as Function3<*, *, *, *>?,
                composer,
                e_2.d0(this.changedBits or 1),
                this.changedBits2
            )

            4 -> w.n_2.d(
                this.item as e1.u_2?,
                this.onClick as (() -> Unit)?,
                modifier,
                this.content as w.b_2?,
                this.label as Function1<*, *>?,
                composer,
                e_2.d0(this.changedBits or 1),
                this.changedBits2
            )

            else -> MenuViews.MenuItem(
                this.label as String?,
                modifier,
                this.item as String?,
                this.onClick as (() -> Unit)?,
                this.content as Function3<*, *, *, *>?,
                composer,
                e_2.d0(this.changedBits or 1),
                this.changedBits2
            )
        }
    }

}
