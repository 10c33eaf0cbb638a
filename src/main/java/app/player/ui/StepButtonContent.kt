/*
 * Draws one step button for a counter, where index 0 selects the "-" label, corners and minus slot
 * content, and any other index the "+" variants. invoke opens an outer node carrying the shaped
 * background modifier. Inside it, it opens an inner node holding a surface passed 52f, a spacer
 * passed 6f and a text label built from counter.k(). Both nodes go through the same call sequence
 * with the shared nodeFactory and setter values. The two r(true) calls at the end close them.
 */
package app.player.ui

import Q.G2_2
import Q.L2
import Q.M2_2
import Q.t2_2

class StepButtonContent(@JvmField val counter: U.e0_2, @JvmField val index: Int) :
    (t.p_2, U.o_2, Int) -> Unit {
    override fun invoke(scope: t.p_2, composer: U.o_2, changed: Int) {
        val backgroundShape = n0.O.a
        val modifier = g0.n_2.b
        val fillModifier = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
        val smallCorner = 32f
        val largeCorner = 120f
        // Index 0 is the "-" button, anything else the "+" button; their corners are mirrored
        val outerModifier = androidx.compose.foundation.a_2.b(
            U0.l_2.p(
                fillModifier,
                if (index == 0) G.e_2.c(smallCorner, largeCorner, largeCorner, smallCorner)
                else G.e_2.c(largeCorner, smallCorner, smallCorner, largeCorner)
            ),
            n0.w_2.b(n0.w_2.b, 0.58f), backgroundShape
        )

        // Outer layout node
        val outerPolicy = A.r_2.e(g0.b_2.x, false)
        val composerImpl = composer as U.s_2
        val outerKeyHash = composerImpl.P
        val outerLocals = composerImpl.n()
        val outerNodeModifier = g0.a_2.d(composer, outerModifier)
        val nodeFactory = F0.j.b
        // Computed once and checked again before the inner node is opened.
        val hasApplier = composerImpl.a is U.f_2
        if (!hasApplier) {
            U.e_2.L()
        }
        composerImpl.a0()
        if (composerImpl.O) {
            composerImpl.m(nodeFactory)
        } else {
            composerImpl.j0()
        }
        val setMeasurePolicy = F0.j.f
        U.e_2.Z(composer, outerPolicy, setMeasurePolicy)
        val setLocals = F0.j.e
        U.e_2.Z(composer, outerLocals, setLocals)
        val setKeyHash = F0.j.g
        // The key hash read before the node was opened is written only when composerImpl.O is set
        // or K() no longer equals it.
        if (composerImpl.O || composerImpl.K() != outerKeyHash) {
            io.ktor.utils.io.a_2.w(outerKeyHash, composerImpl, outerKeyHash, setKeyHash)
        }
        val setModifier = F0.j.d
        U.e_2.Z(composer, outerNodeModifier, setModifier)

        // Inner layout node holding the surface, a spacer and the label
        val verticalAlignment = g0.b_2.G
        val innerPolicy = A.y_2.a(A.k_2.e, verticalAlignment, composer, 54)
        val innerKeyHash = composerImpl.P
        val innerLocals = composerImpl.n()
        // The inner node takes the plain modifier, so only the outer node carries the shaped
        // background.
        val innerNodeModifier = g0.a_2.d(composer, modifier)
        if (!hasApplier) {
            U.e_2.L()
        }
        composerImpl.a0()
        if (composerImpl.O) {
            composerImpl.m(nodeFactory)
        } else {
            composerImpl.j0()
        }
        U.e_2.Z(composer, innerPolicy, setMeasurePolicy)
        U.e_2.Z(composer, innerLocals, setLocals)
        if (composerImpl.O || composerImpl.K() != innerKeyHash) {
            io.ktor.utils.io.a_2.w(innerKeyHash, composerImpl, innerKeyHash, setKeyHash)
        }
        U.e_2.Z(composer, innerNodeModifier, setModifier)

        val surfaceShape = G.e_2.a
        val contentColor = n0.w_2.c
        // Derived from contentColor with 0.22, while the label uses contentColor as is.
        val surfaceColor = n0.w_2.b(contentColor, 0.22f)
        t2_2.a(androidx.compose.foundation.layout.d_2.l(modifier, 52f), surfaceShape, surfaceColor, 0L, 0.0f, 0.0f, null,
            if (index == 0) StepButtonSlots.minusContent else StepButtonSlots.plusContent, composer,
            12583302, 120)
        A.c_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifier, 6f))
        AppCompositionLocals.local
        val label = A.S_2.i(counter.k(), if (index == 0) "-" else "+", "s")
        val textStyle = (composerImpl.l(M2_2.a) as L2).h
        G2_2.b(label, null, contentColor, 0L, null, T0.B_2.B, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composer,
            196992, 0, 65498)
        // One call per node opened above, the inner node first and then the outer.
        composerImpl.r(true)
        composerImpl.r(true)
    }
}
