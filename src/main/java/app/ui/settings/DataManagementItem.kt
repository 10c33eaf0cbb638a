/*
 * A composable lazy-list item whose layout depends on which secondary constructor built it. The
 * constructor taking state first sets kind 1, which emits a single expandableRow driven by the
 * session string. The constructor taking content first sets kind 0, which emits a column spaced at
 * 10 dp with a Data Management caption and a two-item group. Both variants forward the view model
 * and content callback into child actions.
 */
package app.ui.settings

import app.ui.sections.DataManagementGroupContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp

internal class DataManagementItem private constructor(
    private val kind: Int,
    private val state: State<SettingsScreenState>,
    private val colorWheel: SettingsViewModel,
    private val content: Function0<Unit>
) : Function3<LazyItemScope, Composer, Int, Unit> {

    /**
     * Only parameter order tells the two constructors apart; this one yields kind 1.
     */
    constructor(
        state: State<SettingsScreenState>,
        colorWheel: SettingsViewModel,
        content: Function0<Unit>
    ) : this(1, state, colorWheel, content)

    constructor(
        content: Function0<Unit>,
        colorWheel: SettingsViewModel,
        state: State<SettingsScreenState>
    ) : this(0, state, colorWheel, content)

    override fun invoke(scope: LazyItemScope, composer: Composer, intValue: Int) {
        if (kind != 0) {
            // The item is skipped entirely when the changed flags masked with 0x51 equal 0x10 and
            // the composer may skip.
            if (((intValue and 0x51) == 0x10) && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            // A non-blank session enables the row: "" or "  " gives false, while "abc" gives true.
            // Reading state.value here makes session changes trigger recomposition.
            expandableRow(
                state.value.session.isNotBlank(), state.value.session,
                SettingsActionCallback(colorWheel, content, 2), composer, 0
            )
        } else {
            if (((intValue and 0x51) == 0x10) && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            // Column layout node holding the section caption and its actions
            val arrangement = Arrangement.spacedBy(10.dp)
            val modifier = Modifier
            val measurePolicy = columnMeasurePolicy(arrangement, g0.b_2.F, composer, 6)
            val compositeKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val materialized = composer.materialize(modifier)
            val constructor = ComposeUiNode.Constructor
            // Composition fails through invalidApplier unless the composer's applier is an
            // Applier.
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            // A layout node is created on first insertion and reused afterwards, and the endNode
            // below must close it.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            // Each node property is applied again only on insertion or when its remembered value
            // differs, so an unchanged recomposition touches nothing.
            if (composer.inserting || composer.rememberedValue() != measurePolicy) {
                composer.updateRememberedValue(measurePolicy)
                composer.apply(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            }
            if (composer.inserting || composer.rememberedValue() != localMap) {
                composer.updateRememberedValue(localMap)
                composer.apply(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            }
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                composer.updateRememberedValue(compositeKeyHash)
                composer.apply(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
            }
            if (composer.inserting || composer.rememberedValue() != materialized) {
                composer.updateRememberedValue(materialized)
                composer.apply(materialized, ComposeUiNode.SetModifier)
            }
            // Children are emitted only after the node's properties are set, caption first and
            // then the group, and the column stacks them in that order.
            captionText("Data Management", composer, 6)
            // DataManagementGroupContent receives the same content callback, view model and state
            // that this item holds.
            val composableLambdaNInstance = c0.b_2.c(
                -1341012513,
                composer,
                DataManagementGroupContent(content, colorWheel, state)
            )
            groupItems(2, composableLambdaNInstance, composer, 54)
            composer.endNode()
        }
    }
}
