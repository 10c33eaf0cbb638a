package com.garvinor.app.ui.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.focus.FocusManager
import kotlin.jvm.functions.Function4

/**
 * Renders one suggestion row of a lazy list; the list calls it with the item scope, the row index,
 * the composer and the caller's change bits.
 */
class SuggestionItemSlot(
    private val items: List<String>,
    private val focusManager: FocusManager,
    private val viewModel: SearchViewModel,
    private val stateDelegate: State<SearchUiState>,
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
        // When the caller left the scope bits unset, compare the scope here: 4 marks it changed, 2
        // marks it unchanged.
        if ((changed and 6) == 0) {
            dirty =
                dirty or (if (composer.changed(scope)) 4 else 2)
        }
        // Same for the index bits: 32 marks a changed index, 16 an unchanged one.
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
            // The index comes from the lazy list, so it must lie within items; an index past the
            // end throws.
            val text: String = items[index]
            composer.startReplaceGroup(550774611)
            sourceInformation(
                composer,
                "CN(suggestion)*349@17116L169,353@17330L34,345@16900L495:SearchScreen.kt#corsyl"
            )
            // Reading the state here subscribes this row to SearchUiState changes, so a new query
            // recomposes it.
            val await: SearchUiState = searchUiState(stateDelegate)
            sourceInformationMarkerStart(composer, 1264699498, "CC(remember):SearchScreen.kt#9igjgp")
            // The click lambda is rebuilt only when the focus manager, view model or suggestion
            // text changes; otherwise the remembered instance is reused.
            val clickChanged = composer.changedInstance(focusManager) or composer.changedInstance(viewModel) or
                composer.changed(text)
            var clickAction = composer.rememberedValue()
            // Composer.Empty means nothing has been remembered yet, so the first composition
            // always builds the action.
            if (clickChanged || clickAction === Composer.Empty) {
                clickAction = SuggestionClickAction(focusManager, viewModel, text)
                composer.updateRememberedValue(clickAction)
            }
            val onClick: () -> Unit = clickAction as () -> Unit
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerStart(composer, 1264706211, "CC(remember):SearchScreen.kt#9igjgp")
            // The fill action ignores the focus manager, so only the view model and text decide
            // whether it is rebuilt.
            val fillChanged = composer.changedInstance(viewModel) or composer.changed(text)
            var fillAction = composer.rememberedValue()
            if (fillChanged || fillAction === Composer.Empty) {
                fillAction = SuggestionFillAction(viewModel, text)
                composer.updateRememberedValue(fillAction)
            }
            val onClick2: () -> Unit = fillAction as () -> Unit
            sourceInformationMarkerEnd(composer)
            // Suggestions are never marked as recent here; recent queries use their own row.
            SuggestionRow(
                text = text,
                query = await.query,
                isRecent = false,
                onClick = onClick,
                fillOnly = onClick2,
                composer = composer,
                changed = 384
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
