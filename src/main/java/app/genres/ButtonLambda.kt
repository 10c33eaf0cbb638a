/*
 * Draws one of five fixed pieces of genre-screen content, chosen by caseIndex: a "Start Mix",
 * "Your Tracks" or "Discover More" text label, a full-width container holding a LoadingSpinner, or
 * a full-width container holding a "No tracks found" message. Callers pick a variant through one
 * of the companion instances, each built with a fixed caseIndex. Every branch first tests the
 * changed flags and the composer's A() result, and calls P() instead of drawing when the test
 * passes. The two container branches call a0() before filling the container and r(true) after.
 */
package app.genres

import Q.G2_2
import Q.c0_2
import Q.e0_2
import U.e_2
import U.f_2
import U.o_2
import U.s_2
import components.LoadingViews
import kotlin.Unit
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

// Content of the genre screen's buttons and list items; caseIndex selects which one is drawn.
class ButtonLambda(arity: Int, @JvmField val caseIndex: Int) : Lambda<Unit>(arity), Function3<Any?, o_2?, Int, Unit> {
    /**
     * scope is never read; the output depends only on caseIndex, composer and changed.
     */
    override fun invoke(scope: Any?, composer: o_2?, changed: Int) {
        when (caseIndex) {
            0 -> {
                // Worked example: changed = 0x10 gives 0x10 and 0x51 = 16, so A() decides whether
                // to skip; changed = 0x12 also gives 16. changed = 0x11 gives 17, so the label is
                // always drawn.
                if ((changed and 0x51) == 16 && (composer as s_2).A()) {
                    (composer as s_2).P()
                } else {
                    // Only the label string differs between cases 0, 1 and 2; every other argument
                    // is the same in all three calls.
                    G2_2.b("Start Mix", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        null, composer, 6, 0, 131070)
                }
            }
            1 -> {
                if ((changed and 0x51) == 16 && (composer as s_2).A()) {
                    (composer as s_2).P()
                } else {
                    G2_2.b("Your Tracks", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        null, composer, 6, 0, 131070)
                }
            }
            2 -> {
                if ((changed and 0x51) == 16 && (composer as s_2).A()) {
                    (composer as s_2).P()
                } else {
                    G2_2.b("Discover More", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 6, 0, 131070)
                }
            }
            3 -> {
                if ((changed and 0x51) == 16 && (composer as s_2).A()) {
                    (composer as s_2).P()
                } else {
                    // The modifier is built from g0.n_2.b, 1.0f and 16f. The empty-state branch
                    // repeats this setup with 32f, and nothing else in the container setup
                    // differs.
                    val modifier = androidx.compose.foundation.layout.a_2.h(
                        androidx.compose.foundation.layout.d_2.e(g0.n_2.b, 1.0f), 16f)
                    val measurePolicy = A.r_2.e(g0.b_2.x, false)
                    val composerImpl = composer as s_2
                    val compositeKeyHash = composerImpl.P
                    val localMap = composerImpl.n()
                    val materializedModifier = g0.a_2.d(composer, modifier)
                    val nodeFactory = F0.j.b
                    // Inlined Box: create or reuse its layout node, then set policy, locals and modifier
                    if (composerImpl.a !is f_2) {
                        e_2.L()
                        throw NullPointerException()
                    }
                    composerImpl.a0()
                    if (composerImpl.O) {
                        composerImpl.m(nodeFactory)
                    } else {
                        composerImpl.j0()
                    }
                    e_2.Z(composer, measurePolicy, F0.j.f)
                    e_2.Z(composer, localMap, F0.j.e)
                    val setCompositeKeyHash = F0.j.g
                    // The hash is written through setCompositeKeyHash only for a newly created
                    // node (O set) or when K() no longer matches the hash read at the start. A
                    // reused node with an unchanged hash skips the write.
                    if (composerImpl.O || composerImpl.K() != compositeKeyHash) {
                        io.ktor.utils.io.a_2.w(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
                    }
                    e_2.Z(composer, materializedModifier, F0.j.d)
                    LoadingViews.LoadingSpinner(null, 0L, 0.0f, 0.0f, composer, 0, 15)
                    // r(true) pairs with the a0() call above; on every path that passes the f_2
                    // check, both run exactly once.
                    composerImpl.r(true)
                }
            }
            else -> {
                if ((changed and 0x51) == 16 && (composer as s_2).A()) {
                    (composer as s_2).P()
                } else {
                    val modifier = androidx.compose.foundation.layout.a_2.h(
                        androidx.compose.foundation.layout.d_2.e(g0.n_2.b, 1.0f), 32f)
                    val measurePolicy = A.r_2.e(g0.b_2.x, false)
                    val composerImpl = composer as s_2
                    val compositeKeyHash = composerImpl.P
                    val localMap = composerImpl.n()
                    val materializedModifier = g0.a_2.d(composer, modifier)
                    val nodeFactory = F0.j.b
                    // Inlined Box: create or reuse its layout node, then set policy, locals and modifier
                    if (composerImpl.a !is f_2) {
                        e_2.L()
                        throw NullPointerException()
                    }
                    composerImpl.a0()
                    if (composerImpl.O) {
                        composerImpl.m(nodeFactory)
                    } else {
                        composerImpl.j0()
                    }
                    e_2.Z(composer, measurePolicy, F0.j.f)
                    e_2.Z(composer, localMap, F0.j.e)
                    val setCompositeKeyHash = F0.j.g
                    if (composerImpl.O || composerImpl.K() != compositeKeyHash) {
                        io.ktor.utils.io.a_2.w(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
                    }
                    e_2.Z(composer, materializedModifier, F0.j.d)
                    // Unlike the label branches, this call passes the s field of the c0_2 read
                    // through composer.l(e0_2.a) as its third argument, and it ends with 131066
                    // instead of 131070.
                    G2_2.b("No tracks found", null, ((composer as s_2).l(e0_2.a) as c0_2).s, 0L, null, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131066)
                    composerImpl.r(true)
                }
            }
        }
    }

    /**
     * Arity 3 matches invoke's three parameters. Indices 0 to 2 draw the labels and 3 draws the
     * spinner container.
     */
    companion object {
        @JvmField
        val startMixLabel = ButtonLambda(3, 0)

        @JvmField
        val yourTracksLabel = ButtonLambda(3, 1)

        @JvmField
        val discoverMoreLabel = ButtonLambda(3, 2)

        @JvmField
        val loadingItem = ButtonLambda(3, 3)

        /**
         * Index 4 has no branch of its own and reaches else, as would any index outside 0 to 3.
         */
        @JvmField
        val emptyItem = ButtonLambda(3, 4)
    }
}
