/*
 * Draws an error card for a MixViewModel message in two nested passes. Variant 1 builds the
 * full-width card with errorCardShape and puts a new ErrorBannerLambda of variant 0 inside it as
 * content. Variant 0 lays out an outer row that holds a weighted inner row (error icon, a 10 f gap
 * and the message text) followed by a button wired to viewModel::dismissError. Each row node is
 * emitted by the same fixed sequence of composer calls, and each is matched by one r(true) after
 * its children.
 */
package app.settings.ui

import A.r0_2
import Q.B0_2
import Q.G2_2
import Q.L2
import Q.M2_2
import Q.c0_2
import Q.e0_2
import Q.s0_2
import androidx.compose.foundation.layout.LayoutWeightElement
import kotlin.jvm.internal.Lambda

class ErrorBannerLambda(
    val viewModel: MixViewModel,
    val message: String,
    val variant: Int,
) : Lambda<Unit>(3), Function3<Any?, Any?, Any?, Unit> {

    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?) {
        when (variant) {
            0 -> {
                // Card content: icon and message on one side, dismiss button on the other
                val composer = composerArg as U.o_2
                val changed = (changedArg as Number).toInt()
                // P() stands in for the content only when changed masked with 0x51 equals 16 (bit
                // 0x10 set, bits 0x01 and 0x40 clear) and A() returns true. Any other flags draw
                // the content.
                if ((changed and 0x51) == 16 && (composer as U.s_2).A()) {
                    (composer as U.s_2).P()
                } else {
                    val modifier = g0.n_2.b
                    // Outer row modifier: 16 f through a_2.h, then d_2.e with fraction 1.0f.
                    val rowModifier = androidx.compose.foundation.layout.d_2.e(
                        androidx.compose.foundation.layout.a_2.h(modifier, 16f),
                        1.0f,
                    )
                    val rowArrangement = A.k_2.f
                    val rowAlignment = g0.b_2.D
                    // The outer row uses arrangement A.k_2.f. The inner row reuses rowAlignment
                    // but takes A.k_2.a instead.
                    val outerRowPolicy = r0_2.b(rowArrangement, rowAlignment, composer, 54)
                    val composerImpl = composer as U.s_2
                    val outerKeyHash = composerImpl.P
                    val outerLocals = composerImpl.n()
                    val outerModifier = g0.a_2.d(composer, rowModifier)
                    val nodeFactory = F0.j.b
                    // Node emission requires composerImpl.a to be a U.f_2. Otherwise U.e_2.L()
                    // runs and a NullPointerException is thrown; the same check guards the inner
                    // row.
                    val hasApplier = composerImpl.a is U.f_2
                    if (!hasApplier) {
                        U.e_2.L()
                        throw NullPointerException()
                    }
                    composerImpl.a0()
                    // When O is true, a node is created from nodeFactory; otherwise j0() is
                    // called. The four setters then run in a fixed order: measure policy, locals,
                    // key hash, modifier.
                    if (composerImpl.O) {
                        composerImpl.m(nodeFactory)
                    } else {
                        composerImpl.j0()
                    }
                    val setMeasurePolicy = F0.j.f
                    U.e_2.Z(composer, outerRowPolicy, setMeasurePolicy)
                    val setLocals = F0.j.e
                    U.e_2.Z(composer, outerLocals, setLocals)
                    val setKeyHash = F0.j.g
                    // The key hash setter runs only when O is true or K() differs from the P value
                    // read before this node began.
                    if (composerImpl.O || composerImpl.K() != outerKeyHash) {
                        io.ktor.utils.io.a_2.w(outerKeyHash, composerImpl, outerKeyHash, setKeyHash)
                    }
                    val setModifier = F0.j.d
                    U.e_2.Z(composer, outerModifier, setModifier)

                    // Weighted inner row holding the icon and the message
                    if (!(1.0f > 0.0)) {
                        val error = "invalid weight ${1.0f}; must be greater than zero"
                        throw IllegalArgumentException(error)
                    }
                    // The weight goes through U0.d_2.t(1.0f, Float.MAX_VALUE), with true as the
                    // second argument. This weighted row can take the space left beside the
                    // dismiss button.
                    val weightElement = LayoutWeightElement(U0.d_2.t(1.0f, Float.MAX_VALUE), true)
                    val innerRowPolicy = r0_2.b(A.k_2.a, rowAlignment, composer, 48)
                    val innerKeyHash = composerImpl.P
                    val innerLocals = composerImpl.n()
                    val innerModifier = g0.a_2.d(composer, weightElement)
                    if (!hasApplier) {
                        U.e_2.L()
                        throw NullPointerException()
                    }
                    composerImpl.a0()
                    if (composerImpl.O) {
                        composerImpl.m(nodeFactory)
                    } else {
                        composerImpl.j0()
                    }
                    U.e_2.Z(composer, innerRowPolicy, setMeasurePolicy)
                    U.e_2.Z(composer, innerLocals, setLocals)
                    if (composerImpl.O || composerImpl.K() != innerKeyHash) {
                        io.ktor.utils.io.a_2.w(innerKeyHash, composerImpl, innerKeyHash, setKeyHash)
                    }
                    U.e_2.Z(composer, innerModifier, setModifier)
                    val errorIcon = S3.a_2.p()
                    val colorSchemeLocal = e0_2.a
                    // Icon and text both read the z colour of the c0_2 scheme from e0_2.a, so they
                    // share one tint.
                    s0_2.b(errorIcon, null, null, (composerImpl.l(colorSchemeLocal) as c0_2).z, composer, 48, 4)
                    // A 10 f spacer from d_2.p separates the icon from the message.
                    A.c_2.b(composer, androidx.compose.foundation.layout.d_2.p(modifier, 10f))
                    val textColor = (composerImpl.l(colorSchemeLocal) as c0_2).z
                    val textStyle = (composerImpl.l(M2_2.a) as L2).k
                    // The message uses the k style of the L2 typography read from M2_2.a.
                    G2_2.b(
                        message, null, textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        textStyle, composer, 0, 0, 65530,
                    )
                    // This r(true) matches the inner row's node calls. The button below follows it
                    // inside the outer row, and the last r(true) matches the outer row.
                    composerImpl.r(true)
                    // Dismiss calls viewModel::dismissError directly; the banner holds no state of
                    // its own.
                    B0_2.k(
                        viewModel::dismissError, null, false, null, null, null, null, null, null,
                        MixComposableSingletons.dismissButtonContent, composer, 805306368, 510,
                    )
                    composerImpl.r(true)
                }
            }
            else -> {
                // List item: the error card
                val composer = composerArg as U.o_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as U.s_2).A()) {
                    (composer as U.s_2).P()
                } else {
                    // The card uses errorCardShape and colours from B0_2.n, built from the
                    // scheme's y colour with 0L as the second argument.
                    val cardShape = errorCardShape
                    val colorSchemeLocal = e0_2.a
                    val cardColors = B0_2.n(((composer as U.s_2).l(colorSchemeLocal) as c0_2).y, 0L, composer, 14)
                    // The content is ErrorBannerLambda variant 0 with the same viewModel and
                    // message, so the branch above runs inside this card.
                    B0_2.d(
                        androidx.compose.foundation.layout.d_2.e(g0.n_2.b, 1.0f), cardShape, cardColors, null, null,
                        c0.b_2.c(-514658355, composer, ErrorBannerLambda(viewModel, message, 0)),
                        composer, 196662, 24,
                    )
                }
            }
        }
    }
}
