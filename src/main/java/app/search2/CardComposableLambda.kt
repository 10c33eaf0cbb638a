/*
 * Packs the arguments of one of two composable calls into a `Function2<Composer, Int, Unit>`, so
 * that whoever holds a `Composer` can run the call later. The private constructor stores them in
 * generic fields. Each public constructor fixes `variant`: 0 for `SearchResultCard` with a
 * request, source and second action, and 1 for `SectionCard` with a title, `Modifier` and content
 * lambda. `invoke` casts the fields back according to `variant`, so a field's runtime type depends
 * on which constructor built the object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.search2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import app.search3.ImportSource
import app.search3.SearchRequest
import app.section.SectionCard

class CardComposableLambda private constructor(
    val variant: Int,
    val first: Any,
    val second: Any,
    val flag: Boolean,
    val action: () -> Unit,
    val extra: Any,
    val changedFlags: Int,
    val defaults: Int
) : Function2<Composer, Int, Unit> {

    constructor(
        text: String,
        flag: Boolean,
        modifier: Modifier,
        action: () -> Unit,
        content: Function3<*, *, *, *>,
        changedFlags: Int,
        defaults: Int
    ) : this(1, text, modifier, flag, action, content, changedFlags, defaults)

    override fun invoke(composer: Composer, changed: Int) {
        // The callee's changed mask is derived from the flags captured at construction, with the
        // lowest bit forced on and then passed through `updateChangedFlags`.
        val default = updateChangedFlags(changedFlags or 1)
        when (variant) {
            // Any variant other than 0 takes the `SectionCard` branch, so those casts assume the
            // title-and-modifier constructor.
            0 -> SearchResultCard(
                first as SearchRequest,
                second as ImportSource,
                flag,
                action,
                extra as () -> Unit,
                composer,
                default,
                defaults
            )
            else -> SectionCard(
                first as String,
                flag,
                second as Modifier,
                action,
                extra as Function3<Any?, Composer, Int, Unit>,
                composer,
                default,
                defaults
            )
        }
    }

    constructor(
        item: SearchRequest,
        kind: ImportSource,
        flag: Boolean,
        action: () -> Unit,
        secondAction: () -> Unit,
        changedFlags: Int,
        defaults: Int
    ) : this(0, item, kind, flag, action, secondAction, changedFlags, defaults)
}
