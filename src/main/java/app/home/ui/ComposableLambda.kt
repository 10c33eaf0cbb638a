/*
 * Provides a two-argument composable body that takes one of two layouts chosen by selector.
 * Selector 0 draws an action icon from the stored callback. Any other value emits a box node that
 * holds an icon button. Both paths first check whether the composer may skip the group, and if so
 * they jump to its end without emitting anything. The box path runs in a fixed order: start a
 * reusable node, create or reuse it, set its measure policy, locals, key hash and modifier, emit
 * the button, then close the node.
 */
package app.home.ui

import app.home.HomeComposables
import foundation.BoxMeasurePolicies
import functions.Callback
import graphics.GraphicsKt
import material.ActionButton
import node.NodeSetters
import runtime.Applier
import runtime.Composer
import runtime.ComposerImpl
import runtime.ComposerKt
import ui.Alignments
import ui.ComposedModifier
import ui.Modifiers
import kotlin.jvm.internal.Lambda

/**
 * content is the callback handed to whichever child is drawn, and any selector other than 0 takes
 * the box path.
 */
class ComposableLambda(
    private val content: Callback,
    private val selector: Int,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (selector) {
            0 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 0xb) == 2 && (composer as ComposerImpl).isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    GraphicsKt.ActionIcon(content, null, composer, 0, 2)
                }
                return Unit
            }

            else -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 0xb) == 2 && (composer as ComposerImpl).isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val alignment = Alignments.topStart
                    val modifier = Modifiers.empty
                    val policy = BoxMeasurePolicies.boxPolicy(alignment, false)
                    val impl = composer as ComposerImpl
                    val keyHash = impl.compositeKeyHash
                    val localMap = impl.currentLocalMap()
                    val materialized = ComposedModifier.materialize(composer, modifier)
                    val nodeFactory = NodeSetters.factory
                    // Node setup needs an Applier. If the applier is anything else, invalidApplier
                    // runs, and a NullPointerException is thrown if that call returns.
                    if (impl.applier !is Applier) {
                        ComposerKt.invalidApplier()
                        throw NullPointerException()
                    }
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(nodeFactory)
                    } else {
                        impl.useNode()
                    }
                    ComposerKt.setNodeValue(composer, policy, NodeSetters.setMeasurePolicy)
                    ComposerKt.setNodeValue(composer, localMap, NodeSetters.setLocalMap)
                    val setHash = NodeSetters.setCompositeKeyHash
                    // The key hash is written only for a newly inserted node or when the
                    // remembered value differs, so an unchanged hash causes no write on
                    // recomposition.
                    if (impl.inserting || impl.rememberedValue() != keyHash) {
                        io.ktor.utils.io.a_2.w(keyHash, impl, keyHash, setHash)
                    }
                    ComposerKt.setNodeValue(composer, materialized, NodeSetters.setModifier)
                    val iconContent = HomeComposables.iconContent
                    // Arguments follow the IconButton order used by ComposeCallLambda selector 2:
                    // content is the click callback, and HomeComposables.iconContent is the button
                    // content.
                    ActionButton.IconButton(content, null, false, null, null, iconContent, composer, 196608, 30)
                    // end(true) closes the node opened by startReusableNode and has to come after
                    // every child has been emitted.
                    impl.end(true)
                }
                return Unit
            }
        }
    }
}
