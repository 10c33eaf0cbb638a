/*
 * Emits one profile header piece per marker by passing arg, or for marker 10 a label built from
 * it, to G2_2.b. Each branch supplies its own a_2.i modifier, a color read through
 * composer.l(e0_2.a) and a style read through composer.l(M2_2.a). Markers 3 and 5 also wrap their
 * content in the a0() to r(true) sequence, and marker 5 chooses between T3.z_2.b and s0_2.b
 * depending on whether arg has visible text. Markers 1, 2, 4 and any marker without a case make
 * the same bare G2_2.b call. Most branches cast composer to s_2, so a composer of another type
 * throws there.
 */
package app.home.ui

import Q.G2_2
import Q.L2
import Q.M2_2
import Q.c0_2
import Q.e0_2
import Q.s0_2
import U.o_2
import U.s_2
import g0.b_2
import g0.n_2

// Text and avatar contents of the profile header, selected by marker
internal class ProfileHeaderContent(
    private val arg: String?,
    private val marker: Int,
) : Function2<o_2, Int, Unit> {
    override fun invoke(composer: o_2, changed: Int) {
        // When changed masked with 0xb equals 2 and A() returns true, P() runs and every branch is
        // skipped. For example, changed 2 or 6 passes the mask test, but changed 3 does not.
        if ((changed and 0xb) == 2 && (composer as s_2).A()) {
            (composer as s_2).P()
            return
        }
        when (marker) {
            0 -> {
                // Markers 0 and 8 make identical calls, and marker 12 differs from them only in
                // the numbers given to a_2.i.
                val color = ((composer as s_2).l(e0_2.a) as c0_2).v_3
                val modifier = androidx.compose.foundation.layout.a_2.i(n_2.b, 16f, 10f)
                G2_2.b(arg, modifier, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 48, 0, 131064)
            }
            1 -> G2_2.b(arg, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 0, 0, 131070)
            2 -> G2_2.b(arg, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 0, 0, 131070)
            3 -> {
                val rowModifier = androidx.compose.foundation.layout.a_2.i(n_2.b, 14f, 8f)
                val verticalAlignment = b_2.D
                // The row value is handed to U.e_2.Z with F0.j.f below, just as placeholderAlign
                // is in marker 5.
                val row = A.r0_2.b(A.k_2.a, verticalAlignment, composer, 48)
                val composerImpl = composer as s_2
                // This value is read before a0() and compared with K() after it; the key-hash
                // setter runs only when O is true or the two values differ.
                val keyHash = composerImpl.P
                val localMap = composerImpl.n()
                val materialized = g0.a_2.d(composer, rowModifier)
                val nodeFactory = F0.j.b
                // U.e_2.L() runs only when the composer's a field is not a U.f_2, and the steps
                // after it run either way.
                if (composerImpl.a !is U.f_2) {
                    U.e_2.L()
                }
                composerImpl.a0()
                // When O is true, m receives the node factory; otherwise j0() is called. Either
                // way, the Z calls that follow still run.
                if (composerImpl.O) {
                    composerImpl.m(nodeFactory)
                } else {
                    composerImpl.j0()
                }
                U.e_2.Z(composer, row, F0.j.f)
                U.e_2.Z(composer, localMap, F0.j.e)
                val setKeyHash = F0.j.g
                if (composerImpl.O || composerImpl.K() != keyHash) {
                    io.ktor.utils.io.a_2.w(keyHash, composerImpl, keyHash, setKeyHash)
                }
                U.e_2.Z(composer, materialized, F0.j.d)
                // This G2_2.b call sits between a0() and the closing r(true), unlike the bare
                // calls made by the other markers.
                val style = (composerImpl.l(M2_2.a) as L2).m
                G2_2.b(arg, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style,
                    composer, 0, 0, 65534)
                composerImpl.r(true)
            }
            4 -> G2_2.b(arg, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 0, 0, 131070)
            // avatar image when the text is set, person icon otherwise
            5 -> {
                val avatarModifier = n_2.b
                val composerImpl: s_2
                // A null, empty or whitespace-only arg takes the else branch, so a blank arg never
                // reaches T3.z_2.b.
                if (!arg.isNullOrBlank()) {
                    composerImpl = composer as s_2
                    // Each branch opens with W and its own number, and both end at the shared
                    // r(false) below, which is why composerImpl must be assigned in both branches.
                    composerImpl.W(926576806)
                    val placeholder = android.support.v4.media.a_2.T()
                    val fillModifier = androidx.compose.foundation.layout.d_2.d(avatarModifier, 1.0f)
                    T3.z_2.b("profile", "avatar", arg, placeholder, fillModifier, null, null, composerImpl, 24630, 96)
                } else {
                    composerImpl = composer as s_2
                    composerImpl.W(926852117)
                    val placeholderAlign = A.r_2.e(b_2.x, false)
                    val keyHash = composerImpl.P
                    val localMap = composerImpl.n()
                    val materialized = g0.a_2.d(composerImpl, avatarModifier)
                    val nodeFactory = F0.j.b
                    if (composerImpl.a !is U.f_2) {
                        U.e_2.L()
                    }
                    composerImpl.a0()
                    if (composerImpl.O) {
                        composerImpl.m(nodeFactory)
                    } else {
                        composerImpl.j0()
                    }
                    U.e_2.Z(composerImpl, placeholderAlign, F0.j.f)
                    U.e_2.Z(composerImpl, localMap, F0.j.e)
                    val setKeyHash = F0.j.g
                    if (composerImpl.O || composerImpl.K() != keyHash) {
                        io.ktor.utils.io.a_2.w(keyHash, composerImpl, keyHash, setKeyHash)
                    }
                    U.e_2.Z(composerImpl, materialized, F0.j.d)
                    // The r(true) call ends this branch's a0() sequence before the shared r(false)
                    // after the if.
                    s0_2.b(android.support.v4.media.a_2.T(), null, null, (composerImpl.l(e0_2.a) as c0_2).d,
                        composerImpl, 48, 4)
                    composerImpl.r(true)
                }
                composerImpl.r(false)
            }
            6 -> {
                val composerImpl = composer as s_2
                // Markers 6 and 15 share style n and color s; marker 15 adds fontWeight y and
                // passes different numbers to a_2.i.
                val style = (composerImpl.l(M2_2.a) as L2).n
                val color = (composerImpl.l(e0_2.a) as c0_2).s
                val modifier = androidx.compose.foundation.layout.a_2.i(n_2.b, 10f, 4f)
                G2_2.b(arg, modifier, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style,
                    composer, 48, 0, 65528)
            }
            7 -> {
                val composerImpl = composer as s_2
                val color = (composerImpl.l(e0_2.a) as c0_2).v_3
                val style = (composerImpl.l(M2_2.a) as L2).m
                val modifier = androidx.compose.foundation.layout.a_2.i(n_2.b, 18f, 10f)
                G2_2.b(arg, modifier, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style,
                    composer, 48, 0, 65528)
            }
            8 -> {
                val color = ((composer as s_2).l(e0_2.a) as c0_2).v_3
                val modifier = androidx.compose.foundation.layout.a_2.i(n_2.b, 16f, 10f)
                G2_2.b(arg, modifier, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 48, 0, 131064)
            }
            9 -> {
                val style = ((composer as s_2).l(M2_2.a) as L2).m
                G2_2.b(arg, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style,
                    composer, 0, 0, 65534)
            }
            // "Version <v>"
            10 -> {
                // String concatenation keeps a null arg as text, so arg "abc" gives "Version abc"
                // and null gives "Version null".
                val label = "Version " + arg
                val composerImpl = composer as s_2
                val style = (composerImpl.l(M2_2.a) as L2).m
                val color = (composerImpl.l(e0_2.a) as c0_2).d
                val fontWeight = T0.B_2.y
                // A fontWeight is passed here, together with the flag value 196656 that markers
                // 10, 14 and 15 all use wherever a fontWeight is given.
                G2_2.b(label, androidx.compose.foundation.layout.a_2.i(n_2.b, 16f, 6f), color, 0L, null, fontWeight,
                    null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 196656, 0, 65496)
            }
            11 -> {
                // This is the only branch that passes a color without either a modifier or a
                // style.
                val color = ((composer as s_2).l(e0_2.a) as c0_2).w
                G2_2.b(arg, null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 131066)
            }
            12 -> {
                val color = ((composer as s_2).l(e0_2.a) as c0_2).v_3
                val modifier = androidx.compose.foundation.layout.a_2.i(n_2.b, 20f, 12f)
                G2_2.b(arg, modifier, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 48, 0, 131064)
            }
            13 -> {
                val style = ((composer as s_2).l(M2_2.a) as L2).n
                G2_2.b(arg, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style,
                    composer, 0, 0, 65534)
            }
            14 -> {
                val composerImpl = composer as s_2
                val style = (composerImpl.l(M2_2.a) as L2).h
                val color = (composerImpl.l(e0_2.a) as c0_2).a
                val fontWeight = T0.B_2.A
                val modifier = androidx.compose.foundation.layout.a_2.i(n_2.b, 12f, 4f)
                // Only marker 14 passes a textAlign, built as Z0.i_2(3), together with color a and
                // style h.
                val textAlign = Z0.i_2(3)
                G2_2.b(arg, modifier, color, 0L, null, fontWeight, null, 0L, null, textAlign, 0L, 0, false, 0, 0,
                    null, style, composer, 196656, 0, 64984)
            }
            15 -> {
                val composerImpl = composer as s_2
                val style = (composerImpl.l(M2_2.a) as L2).n
                val fontWeight = T0.B_2.y
                val color = (composerImpl.l(e0_2.a) as c0_2).s
                val modifier = androidx.compose.foundation.layout.a_2.i(n_2.b, 14f, 5f)
                G2_2.b(arg, modifier, color, 0L, null, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    style, composer, 196656, 0, 65496)
            }
            else -> G2_2.b(arg, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 0, 0, 131070)
        }
    }
}
