/*
 * Draws a skeleton card row: a 52dp rounded square filled with the scrollState brush, a 12dp gap,
 * then a column that takes the remaining width and holds two rounded brush bars whose width
 * fractions come from width and height. Instead of calling Row and Column, invoke emits both
 * layout nodes directly through the Composer. For each node it builds a measure policy, reads the
 * composite key hash and current locals, and materializes the modifier. It then creates or reuses
 * a ComposeUiNode and pushes those values onto it through Updater. The column node is opened
 * inside the row node, so the two endNode calls at the end close them in that order.
 */
package app.home.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Lambda

class CardContentLambda(
    val scrollState: Brush,
    val width: Float,
    val height: Float
) : Lambda<Unit>(3), (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(cardScope: ColumnScope, composer: Composer, changed: Int) {
        // Masking with 0x51 keeps bits 0, 4 and 6 of changed, and a result of exactly 16 means
        // only bit 4 is set. Together with a skipping composer, this skips the body and leaves the
        // previously emitted nodes untouched.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val spacing = 12.dp
            val rowModifier = Modifier.padding(spacing, 10.dp).fillMaxWidth(1.0f)
            // Children are laid out left to right and centred vertically within the row.
            val rowPolicy = rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
            val rowHash = composer.compositeKeyHash
            val rowLocals = composer.currentCompositionLocalMap
            val rowMaterialized = composer.materialize(rowModifier)
            val composeUiNode = ComposeUiNode.Constructor
            // The applier check runs once here, and its result is reused before the column node is
            // started below.
            val hasApplier = composer.applier is Applier<*>
            if (!hasApplier) {
                invalidApplier()
            }
            composer.startReusableNode()
            // On first composition a new node is created; on recomposition the existing node at
            // this position is reused and only updated.
            if (composer.inserting) {
                composer.createNode(composeUiNode)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            Updater<ComposeUiNode>(composer).set(rowPolicy, setMeasurePolicy)
            val setLocals = ComposeUiNode.SetResolvedCompositionLocals
            Updater<ComposeUiNode>(composer).set(rowLocals, setLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is remembered in the slot table, so it is pushed to the node only when
            // inserting or when it differs from the last stored value.
            if (composer.inserting || composer.rememberedValue() != rowHash) {
                composer.updateRememberedValue(rowHash)
                composer.apply(rowHash, setCompositeKeyHash)
            }
            val setModifier = ComposeUiNode.SetModifier
            Updater<ComposeUiNode>(composer).set(rowMaterialized, setModifier)
            val thumbnail = Modifier.size(52.dp).clip(RoundedCornerShape(spacing))
            val brush = this.scrollState
            Box(thumbnail.background(brush), composer, 0)
            Spacer(Modifier.width(spacing), composer, 0)
            // The literal weight 1.0 always passes this guard.
            if (!(1.0f > 0.0)) {
                throw IllegalArgumentException("invalid weight " + 1.0f + "; must be greater than zero")
            }
            // Weight 1 with fill true makes the column take all the width left in the row after
            // the 52dp box and the 12dp spacer.
            val layoutWeightElement = LayoutWeightElement(1.0f.coerceAtMost(Float.MAX_VALUE), true)
            val columnPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
            val columnHash = composer.compositeKeyHash
            val columnLocals = composer.currentCompositionLocalMap
            val columnMaterialized = composer.materialize(layoutWeightElement)
            if (!hasApplier) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(composeUiNode)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(columnPolicy, setMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(columnLocals, setLocals)
            if (composer.inserting || composer.rememberedValue() != columnHash) {
                composer.updateRememberedValue(columnHash)
                composer.apply(columnHash, setCompositeKeyHash)
            }
            Updater<ComposeUiNode>(composer).set(columnMaterialized, setModifier)
            // The width field sets the fraction of the column width for this 16dp bar; for
            // example, 0.7 fills 70 percent.
            val titleLine = Modifier.fillMaxWidth(this.width).height(16.dp)
            val lineGap = 8.dp
            Box(titleLine.clip(RoundedCornerShape(lineGap)).background(brush), composer, 0)
            Spacer(Modifier.height(lineGap), composer, 0)
            // The height field likewise sets the width fraction of this second bar, not its
            // height; the bar itself is 12dp tall.
            Box(Modifier.fillMaxWidth(this.height).height(spacing).clip(RoundedCornerShape(6.dp)).background(brush), composer, 0)
            // The first endNode closes the column and the second closes the row.
            composer.endNode()
            composer.endNode()
        }
    }
}
