/*
 * Renders one row of a lazy list of PEQ filters. invoke reads the PeqFilter at the given index,
 * builds or reuses three callbacks (toggle, edit, remove), and passes them with the expansion flag
 * to FilterRow. The shared expandedFilter state holds the one expanded row index, or -1 for none.
 * ExpandedFilterToggle and FilterRemover write it, and each row reads it. The three callbacks are
 * kept in the composer's remembered slots in a fixed order, so that order must stay the same on
 * every pass.
 */
package com.garvinor.app.ui.settings.autoeq

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.garvinor.app.data.autoeq.PeqFilter

class AutoEqItemContent(
    private val items: List<Any?>,
    private val viewModel: AutoEqViewModel,
    private val expandedFilter: MutableState<Int>,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "CN(it)214@10668L26:LazyDsl.kt#428nma")
        var dirty = changed
        // The low bits (mask 6) track scope. When the caller left them unset, the composer is
        // asked, and 4 (changed) or 2 (same) is recorded.
        if ((changed and 6) == 0) {
            dirty = changed or (if (composer.changed(scope)) 4 else 2)
        }
        // The same is done for index in mask 0x30: 32 means changed and 16 means same.
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // The row is recomposed unless the masked bits equal 146 and the composer allows skipping.
        // Otherwise skipToGroupEnd keeps the previous output.
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    2039820996, dirty, -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)",
                )
            }
            // index must lie within items, and the item there must be a PeqFilter, or the cast
            // throws.
            val filter = items[index] as PeqFilter
            composer.startReplaceGroup(-1697050860)
            sourceInformation(
                composer,
                "CN(index,filter)*206@9375L63,207@9467L37,208@9533L109,202@9213L444:AutoEqScreen.kt#5r3dg5",
            )
            val isExpanded = expandedFilter.value == index

            sourceInformationMarkerStart(composer, -886022766, "CC(remember):AutoEqScreen.kt#9igjgp")
            // Example: if the index bits are 16, then 16 xor 48 = 32, which is not above 32, and
            // the bits are not 32, so the cached toggle is reused. If they are 32, the second test
            // is true and the toggle is rebuilt for the new index.
            val toggleInvalid = ((dirty and 0x70) xor 0x30) > 32 && composer.changed(index) ||
                (dirty and 0x30) == 32
            var rememberedToggle = composer.rememberedValue()
            // Composer.Empty means this slot has never been filled, so the callback is created on
            // the first pass.
            if (toggleInvalid || rememberedToggle === Composer.Empty) {
                rememberedToggle = ExpandedFilterToggle(index, expandedFilter)
                composer.updateRememberedValue(rememberedToggle)
            }
            @Suppress("UNCHECKED_CAST")
            val onToggleExpand = rememberedToggle as () -> Unit
            sourceInformationMarkerEnd(composer)

            sourceInformationMarkerStart(composer, -886019848, "CC(remember):AutoEqScreen.kt#9igjgp")
            // The edit callback is also rebuilt when a different viewModel instance arrives,
            // because it holds onto the old one.
            val changeInvalid = composer.changedInstance(viewModel) or
                (((dirty and 0x70) xor 0x30) > 32 && composer.changed(index) || (dirty and 0x30) == 32)
            var rememberedChange = composer.rememberedValue()
            if (changeInvalid || rememberedChange === Composer.Empty) {
                rememberedChange = FilterUpdater(viewModel, index)
                composer.updateRememberedValue(rememberedChange)
            }
            @Suppress("UNCHECKED_CAST")
            val onChange = rememberedChange as (PeqFilter) -> Unit
            sourceInformationMarkerEnd(composer)

            sourceInformationMarkerStart(composer, -886017664, "CC(remember):AutoEqScreen.kt#9igjgp")
            val removeInvalid = composer.changedInstance(viewModel) or
                (((dirty and 0x70) xor 0x30) > 32 && composer.changed(index) || (dirty and 0x30) == 32)
            var rememberedRemove = composer.rememberedValue()
            if (removeInvalid || rememberedRemove === Composer.Empty) {
                // Reuse follows the same rule as the edit callback. The remover resets expansion
                // before deleting.
                rememberedRemove = FilterRemover(viewModel, index, expandedFilter)
                composer.updateRememberedValue(rememberedRemove)
            }
            @Suppress("UNCHECKED_CAST")
            val onRemove = rememberedRemove as () -> Unit
            sourceInformationMarkerEnd(composer)

            FilterRow(
                index = index,
                filter = filter,
                expanded = isExpanded,
                onToggleExpand = onToggleExpand,
                onChange = onChange,
                onRemove = onRemove,
                composer,
                (((dirty and 0x7e) shr 3) and 0xe) or (PeqFilter.stable shl 3),
            )
            // This call closes the group opened at startReplaceGroup. Leaving it out would
            // unbalance the composer's groups.
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            return
        }
        composer.skipToGroupEnd()
    }
}
