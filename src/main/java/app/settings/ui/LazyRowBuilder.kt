/*
 * Fills a lazy list scope with chips. Variant 0 uses labeledChipOptions with ChipItemLambda
 * variant 0; any other variant uses plainChipOptions with ChipItemLambda variant 1. The option
 * count, two IndexedListLambda instances built over the same list, and the wrapped item content go
 * together into listScope.n.
 */
package app.settings.ui

import app.ui.common.IndexedListLambda
import kotlin.jvm.internal.Lambda

class LazyRowBuilder(
    val variant: Int,
    val selected: String,
    val onSelect: (String) -> Unit,
) : Lambda<Unit>(1), Function1<Any?, Unit> {

    override fun invoke(scopeArg: Any?) {
        val listScope = scopeArg as B.i_2
        when (variant) {
            0 -> {
                val options = labeledChipOptions
                val size = options.size
                val key = IndexedListLambda(2, options)
                val contentType = IndexedListLambda(3, options)
                // selected and onSelect pass through unchanged, so every chip compares against the
                // same selected value and reports to the same callback.
                val itemContent = ChipItemLambda(options, selected, onSelect, 0)
                listScope.n(size, key, contentType, c0.a_2(-632812321, true, itemContent))
            }
            else -> {
                val options = plainChipOptions
                val size = options.size
                val key = IndexedListLambda(8, options)
                val contentType = IndexedListLambda(9, options)
                val itemContent = ChipItemLambda(options, selected, onSelect, 1)
                listScope.n(size, key, contentType, c0.a_2(-632812321, true, itemContent))
            }
        }
    }
}
