/*
 * Renders one row of a lazy list of HomeSection entries as a clickable Material 3 card; the list
 * calls it with the item scope, the row index, the composer and a change bitmask. The row looks up
 * its section by index and works out visibility from the shared set of hidden ids. It passes the
 * view model, the section and that visibility both to a remembered click action and to the card's
 * content block. Work is skipped when the change flags show the inputs unchanged.
 */
package com.garvinor.app.ui.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.garvinor.app.data.local.HomeSection

// ──────────────────────────────────────────────────────────────────────────────
// Lazy list
// ──────────────────────────────────────────────────────────────────────────────

class SectionItemContent(
    private val items: List<HomeSection>,
    private val viewModel: HomeSectionsViewModel,
    private val hiddenDelegate: State<Set<String>>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        // Bits 0x6 track the scope and bits 0x30 the index; when the caller leaves a pair at zero,
        // the composer is asked, and 0x4 or 0x20 marks a change while 0x2 or 0x10 marks a match.
        var dirty = changed
        if ((changed and 0x6) == 0) {
            dirty = dirty or (if (composer.changed(scope)) 0x4 else 0x2)
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 0x20 else 0x10)
        }
        // Skipping needs dirty masked by 0x93 to equal 0x92, meaning both match marks plus the
        // caller's 0x80 bit; with changed = 0 and nothing new, dirty is 0x12, the masked value is
        // 0x12, so the body still runs.
        if (composer.shouldExecute((dirty and 0x93) != 0x92, dirty and 0x1)) {
            if (isTraceInProgress()) {
                traceEventStart(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            // The index must lie within items, or the list lookup throws.
            val section = items[index]
            composer.startReplaceGroup(-900197012)
            sourceInformation(composer, "CN(section)*171@7622L11,170@7551L130,168@7394L50,174@7765L2106,167@7354L2517:HomeSectionsScreen.kt#x27s66")
            // Reading the State value here makes this row recompose when the hidden set changes.
            val isVisible = section.id !in hiddenDelegate.value
            val shape = RoundedCornerShape(Dp(20f))
            val colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme(composer, 6).surfaceContainerHigh
            )
            val modifier = Modifier.fillMaxWidth()
            // The click handler is recreated only when the view model, section or visibility changes
            sourceInformationMarkerStart(composer, 386603932, "CC(remember):HomeSectionsScreen.kt#9igjgp")
            // Using or rather than || runs all three comparisons every time, so the composer's
            // stored values stay in step.
            val invalid = composer.changedInstance(viewModel) or composer.changed(section.ordinal) or
                composer.changed(isVisible)
            var onClick = composer.rememberedValue()
            // Composer.Empty means nothing has been stored yet, as on the first composition of
            // this row.
            if (invalid || onClick === Composer.Empty) {
                onClick = SectionClickAction(viewModel, section, isVisible)
                composer.updateRememberedValue(onClick)
            }
            sourceInformationMarkerEnd(composer)
            Card(
                onClick = onClick as () -> Unit,
                modifier = modifier,
                enabled = true,
                shape = shape,
                colors = colors,
                elevation = null,
                border = null,
                interactionSource = null,
                content = rememberComposableLambda(
                    key = 1267189631,
                    tracked = true,
                    block = SectionCardContent(
                        isVisible = isVisible,
                        viewModel = viewModel,
                        section = section
                    ),
                    composer = composer,
                    changed = 54
                ),
                composer = composer,
                changed = 100663344,
                defaultsInvalid = 228
            )
            // Closes the group opened before the section lookup, so the start and end calls must
            // stay paired.
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Keeps the card emitted last time when nothing relevant has changed.
            composer.skipToGroupEnd()
        }
    }
}
