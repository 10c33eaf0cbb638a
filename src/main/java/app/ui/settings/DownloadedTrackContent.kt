/*
 * Composable content for one downloaded track, sharing the ShareController, the track and the
 * mutable screen state with the actions it builds. A nonzero kind emits a row layout node holding
 * two Q.B0_2.k calls. The first pairs a DeleteDownloadAction of kind 1 with lambda1, and the
 * second pairs a remembered StateUpdateAction of kind 2 with lambda2. Kind 0 emits only one
 * Q.B0_2.k call, with a DeleteDownloadAction of kind 0 and lambda3, and no enclosing node.
 */
package app.ui.settings

import com.garvinor.app.data.local.db.DownloadedTrackEntity
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode

internal class DownloadedTrackContent(
    private val owner: ShareController,
    private val track: DownloadedTrackEntity,
    private val state: MutableState<SettingsScreenState>,
    private val kind: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        if (kind != 0) {
            // Skipping applies when the masked changed flags equal 2 and the composer allows it,
            // and both branches use this same test.
            if (((changed and 0xb) == 0x2) && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Row layout node holding the action buttons
                val modifier = Modifier
                val measurePolicy = rowMeasurePolicy(A.k_2.a, g0.b_2.C, composer, 0)
                val compositeKeyHash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalMap
                val materialized = composer.materialize(modifier)
                val constructor = ComposeUiNode.Constructor
                // invalidApplier is reached whenever the applier is not an Applier, before any
                // node work starts.
                if (composer.applier !is Applier<*>) {
                    invalidApplier()
                }
                // The row node is created on first insertion, reused on recomposition, and closed
                // by the endNode at the end of this branch.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                // Properties are pushed into the node only on insertion or when they differ from
                // the remembered copy.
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
                // The delete action captures the track and is built anew on each recomposition
                // instead of being remembered.
                Q.B0_2.k(
                    DeleteDownloadAction(owner, track, state, 1),
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    ComposableSingletons.lambda1,
                    composer,
                    0x30000000,
                    510
                )
                // The replaceable group gives the remembered slot a fixed key, so the cached
                // action is found at the same position on every recomposition.
                composer.startReplaceableGroup(-462138308)
                var action = composer.rememberedValue()
                // Composer.Empty marks the first composition at this slot. Only then is the
                // StateUpdateAction created and stored, and later passes reuse that same instance.
                if (action == Composer.Empty) {
                    action = StateUpdateAction(2, state)
                    composer.updateRememberedValue(action)
                }
                @Suppress("UNCHECKED_CAST")
                val composable = action as Function0<Unit>
                composer.endReplaceableGroup()
                Q.B0_2.k(
                    composable,
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    ComposableSingletons.lambda2,
                    composer,
                    0x30000006,
                    510
                )
                // Closes the row node opened by startReusableNode, once both children are emitted.
                composer.endNode()
            }
        } else {
            if (((changed and 0xb) == 0x2) && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                Q.B0_2.k(
                    DeleteDownloadAction(owner, track, state, 0),
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    ComposableSingletons.lambda3,
                    composer,
                    0x30000000,
                    510
                )
            }
        }
    }
}
