package com.garvinor.app.ui.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.focus.FocusManager
import kotlin.jvm.functions.Function4

/**
 * Renders one recent-search row of a lazy list, with click and remove actions.
 */
class RecentSearchItemSlot(
    private val items: List<String>,
    private val focusManager: FocusManager,
    private val viewModel: SearchViewModel,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        var dirty: Int = changed
        sourceInformation(
            composer,
            "CN(it)178@8834L22:LazyDsl.kt#428nma"
        )
        // Unset scope bits are filled here: 4 means the scope changed, 2 means it did not.
        if ((changed and 6) == 0) {
            dirty =
                dirty or (if (composer.changed(scope)) 4 else 2)
        }
        // Unset index bits are filled here: 32 means the index changed, 16 means it did not.
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Skips the row when neither the scope nor the index changed
        if (composer.shouldExecute(
                (dirty and 0x93) != 146,
                dirty and 1,
            )
        ) {
            if (isTraceInProgress()) {
                traceEventStart(
                    802480018,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
                )
            }
            // The index must lie within items; an index past the end throws.
            val item: String = items[index]
            composer.startReplaceGroup(1459387664)
            sourceInformation(
                composer,
                "CN(recentQuery)*391@19488L182,395@19719L45,389@19369L430:SearchScreen.kt#corsyl"
            )
            sourceInformationMarkerStart(composer, 1848195899, "CC(remember):SearchScreen.kt#9igjgp")
            // Rebuilt only when the focus manager, view model or query text changes, so the click
            // lambda stays stable across recompositions.
            val clickChanged = composer.changedInstance(focusManager) or composer.changedInstance(viewModel) or
                composer.changed(item)
            var clickAction = composer.rememberedValue()
            if (clickChanged || clickAction === Composer.Empty) {
                clickAction = RecentSearchClickAction(focusManager, viewModel, item)
                composer.updateRememberedValue(clickAction)
            }
            val onClick: () -> Unit = clickAction as () -> Unit
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerStart(composer, 1848203154, "CC(remember):SearchScreen.kt#9igjgp")
            // Removal depends only on the view model and the query, so the focus manager is not
            // checked.
            val removeChanged = composer.changedInstance(viewModel) or composer.changed(item)
            var removeAction = composer.rememberedValue()
            if (removeChanged || removeAction === Composer.Empty) {
                removeAction = RecentSearchRemoveAction(viewModel, item)
                composer.updateRememberedValue(removeAction)
            }
            val removeClick: () -> Unit = removeAction as () -> Unit
            sourceInformationMarkerEnd(composer)
            // Passes 0 as the change bits, so the row compares its own arguments.
            RecentSearchRow(
                query = item,
                onClick = onClick,
                removeClick = removeClick,
                composer = composer,
                changed = 0
            )
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
