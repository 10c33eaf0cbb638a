/*
 * Five composable bodies share this one lambda class, and caseIndex picks which one runs; each
 * case reads the four captured values as different types. Case 0 wraps a nested content lambda in
 * a settings card. Case 1 shows a message dialog wired to three profile callbacks. Case 2 lays out
 * an equalizer column: a row of gain labels, a spacer, and a row of fifteen gain knobs, with the
 * whole column's opacity animating on the enabled flag. Cases 3 and 4 emit a box node and let the
 * captured content compose inside it. Every case first checks the changed bits and skips if
 * allowed.
 */
package app.home

import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import app.actions.ProfileCallback
import app.actions.ProfileResultCallback
import app.cards.settingsCard
import app.common.BandChangeLambda
import app.prefs.EqualizerBands
import app.prefs.EqualizerSettings
import app.profile.ProfileAction
import app.profile.ProfileHandler
import app.ui.settings.BandResetLambda
import app.ui.settings.gainKnob
import app.widgets.messageDialog
import kotlin.jvm.internal.Lambda

/**
 * The meaning and type of state, values, onChange and content depend on caseIndex. Building an
 * instance whose values do not match its case gives a ClassCastException at invoke, not at
 * construction.
 */
class EqualizerContentLambda(
    private val state: Any?,
    private val values: Any?,
    private val onChange: Any?,
    private val content: Any?,
    private val caseIndex: Int
) : Lambda<Any>(2), Function2<Any?, Any?, Any> {

    /**
     * p1 must be the Composer and p2 an Int of changed bits. Cases 0 to 2 mask those bits with
     * 0xb, while case 3 and the default case mask them with 3.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as Composer
        when (caseIndex) {
            0 -> {
                // The body is skipped only when the masked bits equal exactly 2 and the composer
                // is skipping. For example, p2 = 2 gives (2 and 0xb) = 2 and skips, while p2 = 3
                // gives 3 and recomposes.
                if (((p2 as Int) and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                // In this case the fields hold a State and three functions. They are handed to
                // ContentLambda with selector 0, which becomes the card's body.
                val changeAction = onChange as Function0<*>
                val t = content as State<*>
                val title = state as Function0<*>
                val valuesAction = values as Function0<*>
                settingsCard(
                    "LastWave", null, null, null,
                    c0.b_2.c(-300926899, composer, ContentLambda(title, valuesAction, changeAction, t, 0)),
                    composer, 24582, 14
                )
                return Unit
            }
            1 -> {
                if (((p2 as Int) and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                // In this case the three string fields are the dialog's texts, and all three
                // actions are built from the same ProfileHandler with different selector numbers.
                val profile = content as ProfileHandler
                val firstAction = ProfileAction(profile, 15)
                val secondAction = ProfileCallback(profile, 6)
                val thirdAction = ProfileResultCallback(profile, 2)
                val action = onChange as String
                messageDialog(
                    state as String, values as String, action,
                    firstAction, secondAction, thirdAction, null, composer, 0, 64
                )
                return Unit
            }
            2 -> {
                if (((p2 as Int) and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                // The alpha target is 1.0f while settings.enabled is true and 0.38f otherwise. The
                // animated result is read as a Number further down and applied to the column
                // modifier, so disabling the equalizer fades the whole column rather than hiding
                // it.
                val settings = state as EqualizerSettings
                val alpha = u.h_2.b(
                    if (settings.enabled) 1.0f else 0.38f,
                    u.e_2.p(0.0f, 400.0f, null, 5),
                    "eqCurveAlpha",
                    composer,
                    3120,
                    20
                )
                // This one gap value is reused as padding for the column, the header row and the
                // knob row, so changing it shifts all three together.
                val gap = 16f
                val columnModifier = U0.d_2.j(
                    androidx.compose.foundation.layout.a_2.j(
                        androidx.compose.foundation.layout.d_2.e(Modifier, 1.0f), 0.0f, gap, 1
                    ),
                    (alpha.value as Number).toFloat()
                )

                // Outer column node
                val columnPolicy = A.y_2.a(A.k_2.c, g0.b_2.F, composer, 0)
                // The key hash, composition locals and materialized modifier are all read before
                // the node starts, because the updates below write them onto the node that
                // startReusableNode opens.
                val columnHash = composer.compoundKeyHash
                val columnLocals = composer.currentCompositionLocalMap
                val columnMaterialized = composer.materializeModifier(columnModifier)
                val factory = ComposeUiNode.Constructor
                // This check runs once and its result is reused before each of the three nodes in
                // this case. A composer without an Applier reaches invalidApplier every time.
                val hasApplier = composer.applier is Applier<*>
                if (!hasApplier) {
                    invalidApplier()
                }
                // On first composition (inserting) a new node is created from the factory. On
                // later passes useNode moves onto the existing node, so only the Updater writes
                // below touch it.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                val setPolicy = ComposeUiNode.SetMeasurePolicy
                Updater<ComposeUiNode>(composer).set(columnPolicy, setPolicy)
                val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                Updater<ComposeUiNode>(composer).set(columnLocals, setLocals)
                val setHash = ComposeUiNode.SetCompositeKeyHash
                // The key hash is written only when inserting or when the remembered value differs
                // from it, so an unchanged hash is not rewritten on every recomposition.
                if (composer.inserting || composer.rememberedValue() != columnHash) {
                    io.ktor.utils.io.a_2.w(columnHash, composer, columnHash, setHash)
                }
                val setModifier = ComposeUiNode.SetModifier
                Updater<ComposeUiNode>(composer).set(columnMaterialized, setModifier)

                // Header row with the gain range labels
                val headerModifier = androidx.compose.foundation.layout.a_2.i(
                    androidx.compose.foundation.layout.d_2.e(Modifier, 1.0f), gap, 2
                )
                val headerArrangement = A.k_2.f
                val rowAlignment = g0.b_2.D
                val headerPolicy = A.r0_2.b(headerArrangement, rowAlignment, composer, 54)
                val headerHash = composer.compoundKeyHash
                val headerLocals = composer.currentCompositionLocalMap
                val headerMaterialized = composer.materializeModifier(headerModifier)
                if (!hasApplier) {
                    invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(headerPolicy, setPolicy)
                Updater<ComposeUiNode>(composer).set(headerLocals, setLocals)
                if (composer.inserting || composer.rememberedValue() != headerHash) {
                    io.ktor.utils.io.a_2.w(headerHash, composer, headerHash, setHash)
                }
                Updater<ComposeUiNode>(composer).set(headerMaterialized, setModifier)
                val boostSize = T3.w_2.D(11)
                val labelWeight = T0.B_2.z
                val colorSchemeLocal = Q.e0_2.a
                // Both labels use size 11 and the same weight and read colours from the same
                // consumed composition local. The boost label takes one field of it and the cut
                // label another.
                Q.G2_2.b(
                    "+8 dB (Boost)", null, (composer.consume(colorSchemeLocal) as Q.c0_2).a, boostSize, null,
                    labelWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199686, 0, 131026
                )
                val cutSize = T3.w_2.D(11)
                Q.G2_2.b(
                    "-8 dB (Cut)", null, (composer.consume(colorSchemeLocal) as Q.c0_2).s, cutSize, null,
                    labelWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199686, 0, 131026
                )
                // This endNode closes only the header row; the outer column node started above is
                // still open while the spacer and the knob row are emitted into it.
                composer.endNode()
                A.c_2.b(composer, androidx.compose.foundation.layout.d_2.f(Modifier, 10.0f))

                // Row holding one knob per equalizer band
                val knobsModifier = androidx.compose.foundation.layout.a_2.j(
                    T0.A_2.g0(androidx.compose.foundation.layout.d_2.e(Modifier, 1.0f), T0.A_2.r0(composer)),
                    gap, 0.0f, 2
                )
                val knobsPolicy = A.r0_2.b(A.k_2.g(14.0f), rowAlignment, composer, 54)
                val knobsHash = composer.compoundKeyHash
                val knobsLocals = composer.currentCompositionLocalMap
                val knobsMaterialized = composer.materializeModifier(knobsModifier)
                if (!hasApplier) {
                    invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(knobsPolicy, setPolicy)
                Updater<ComposeUiNode>(composer).set(knobsLocals, setLocals)
                if (composer.inserting || composer.rememberedValue() != knobsHash) {
                    io.ktor.utils.io.a_2.w(knobsHash, composer, knobsHash, setHash)
                }
                Updater<ComposeUiNode>(composer).set(knobsMaterialized, setModifier)
                // Each band's two remembered callbacks sit in their own fixed-key replace groups
                // inside this group. Their slots are matched by position, so the callbacks stay
                // with the band index.
                composer.startReplaceGroup(-1968856548)
                val frequencies = EqualizerBands.frequencies
                val valueState = values as MutableState<FloatArray>
                // The loop always runs 15 times, so EqualizerBands.frequencies and the FloatArray
                // in valueState must each hold at least 15 entries or indexing throws.
                for (i in 0 until 15) {
                    val kind = frequencies[i]
                    val current = valueState.value[i]
                    composer.startReplaceGroup(-2112790439)
                    val onGainChange = onChange as Function2<Any?, Any?, Any?>
                    // The non-short-circuit `or` makes all three changed() calls run on every
                    // pass, so each input is recorded in its slot; with `||`, a true first check
                    // would leave the later slots unrecorded.
                    val gainChanged = composer.changed(valueState) or composer.changed(i) or
                        composer.changed(onGainChange)
                    var gainCallback = composer.rememberedValue()
                    // The callback is rebuilt only when an input changed or the slot is still
                    // empty on first composition. For band i = 3 with the same state and onChange,
                    // the remembered BandChangeLambda is reused.
                    if (gainChanged || gainCallback === Composer.Empty) {
                        gainCallback = BandChangeLambda(onGainChange, i, valueState, 1)
                        composer.updateRememberedValue(gainCallback)
                    }
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(-2112782692)
                    // In this case content is the per-band reset function. It is remembered in a
                    // separate group with its own key, so gain and reset slots never collide.
                    val onReset = content as Function2<Any?, Any?, Any?>
                    val resetChanged = composer.changed(onReset) or composer.changed(i) or
                        composer.changed(valueState)
                    var resetCallback = composer.rememberedValue()
                    if (resetChanged || resetCallback === Composer.Empty) {
                        resetCallback = BandResetLambda(onReset, i, valueState)
                        composer.updateRememberedValue(resetCallback)
                    }
                    composer.endReplaceGroup()
                    // Each knob gets the band's current gain and frequency plus the shared enabled
                    // flag. The same remembered callbacks are passed on every pass until their
                    // inputs change.
                    gainKnob(
                        current, kind, settings.enabled, null,
                        gainCallback as Function1<Any?, Any?>, resetCallback as Function0<Any?>,
                        composer, 0, 8
                    )
                }
                A.S_2.t(composer, false, true, true)
                return Unit
            }
            3 -> {
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                // The second and fourth padding arguments become a shared constant only when
                // values or onChange, respectively, is non-null, and 0.0f otherwise. state
                // supplies the base modifier through a(1.0f, true).
                val boxModifier = androidx.compose.foundation.layout.a_2.l(
                    (state as A.u0_2).a(1.0f, true),
                    if (values as Function2<*, *, *>? != null) Q.z0_2.c else 0.0f,
                    0.0f,
                    if (onChange as Function2<*, *, *>? != null) Q.z0_2.c else 0.0f,
                    0.0f,
                    10
                )
                val boxPolicy = A.r_2.e(g0.b_2.i, false)
                val boxHash = composer.compoundKeyHash
                val boxLocals = composer.currentCompositionLocalMap
                val boxMaterialized = composer.materializeModifier(boxModifier)
                val factory = ComposeUiNode.Constructor
                if (composer.applier !is Applier<*>) {
                    invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(boxPolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(boxLocals, ComposeUiNode.SetResolvedCompositionLocals)
                val setHash = ComposeUiNode.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != boxHash) {
                    io.ktor.utils.io.a_2.w(boxHash, composer, boxHash, setHash)
                }
                Updater<ComposeUiNode>(composer).set(boxMaterialized, ComposeUiNode.SetModifier)
                (content as Function2<Any?, Any?, Unit>).invoke(composer, 0)
                // endNode comes after the content lambda runs, so whatever the content emits
                // becomes children of this box.
                composer.endNode()
                return Unit
            }
            else -> {
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                val spec = values as u.D_2
                val specFactory = A.H0(10, spec)
                val converter = u.r0_2.a
                val transition = state as u.l0_2
                // Both the current and target states are compared with onChange, which maps each
                // to 1.0f on a match and 0.0f otherwise. If the current state equals onChange and
                // the target does not, the value animates from 1.0f to 0.0f.
                val currentState = transition.c()
                // The same group key wraps both the initial and the target computation, each group
                // opened and closed on its own.
                composer.startReplaceGroup(-438678252)
                val initial = if (currentState == onChange) 1.0f else 0.0f
                composer.endReplaceGroup()
                val targetState = transition.d.value
                composer.startReplaceGroup(-438678252)
                val target = if (targetState == onChange) 1.0f else 0.0f
                composer.endReplaceGroup()
                val animation = u.o0_2.b(
                    transition, initial, target,
                    specFactory.invoke(transition.f(), composer, 0) as u.D_2,
                    converter, composer, 0
                )
                // The graphics layer block is rebuilt only when the animation object changes, so
                // the box modifier keeps the same remembered block across passes.
                val animationChanged = composer.changed(animation)
                var layerBlock = composer.rememberedValue()
                if (animationChanged || layerBlock === Composer.Empty) {
                    layerBlock = GraphicsLayerLambda(animation, 20)
                    composer.updateRememberedValue(layerBlock)
                }
                val boxModifier = androidx.compose.ui.graphics.a_2.a(Modifier, layerBlock as Function1<*, *>)
                val boxPolicy = A.r_2.e(g0.b_2.i, false)
                val boxHash = composer.compoundKeyHash
                val boxLocals = composer.currentCompositionLocalMap
                val boxMaterialized = composer.materializeModifier(boxModifier)
                val factory = ComposeUiNode.Constructor
                if (composer.applier !is Applier<*>) {
                    invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(boxPolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(boxLocals, ComposeUiNode.SetResolvedCompositionLocals)
                val setHash = ComposeUiNode.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != boxHash) {
                    io.ktor.utils.io.a_2.w(boxHash, composer, boxHash, setHash)
                }
                Updater<ComposeUiNode>(composer).set(boxMaterialized, ComposeUiNode.SetModifier)
                (content as Function3<Any?, Any?, Any?, Unit>).invoke(onChange, composer, 0)
                // The content runs with onChange as its first argument before the box node closes,
                // so its output lands inside the animated box.
                composer.endNode()
                return Unit
            }
        }
    }
}
