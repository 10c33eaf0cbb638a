/*
 * Emits a title and subtitle pair as Compose UI and builds its layout nodes by hand through the
 * composer. invoke receives the composer and the change bits, and mode picks between a weighted
 * column nested in a row and a single spaced column. Each node is opened, then given its measure
 * policy, locals, hash and modifier in that order, after which the texts are emitted and the node
 * is closed with r(true).
 */
package app.playlist

import Q.G2_2
import Q.L2
import Q.M2_2
import U.U0_2
import androidx.compose.foundation.layout.LayoutWeightElement

/**
 * Content for a title + subtitle pair.
 * Mode 0 puts both lines in a weighted column inside a full-width row; other modes use a spaced column.
 */
class TextPairContent(
    val title: String,
    val subtitle: String,
    val mode: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(
        composerArg: Any?,
        changed: Any?
    ): Any? {
        when (mode) {
            0 -> {
                val composer = composerArg as U.o_2
                // When the change bits masked with 0xb equal 2 and A() returns true, only P() is
                // called, and no nodes or texts are emitted.
                if (((changed as Number).toInt() and 0xb) == 2 && (composer as U.s_2).A()) {
                    (composer as U.s_2).P()
                } else {
                    val rowModifier = androidx.compose.foundation.layout.d_2.e(
                        androidx.compose.foundation.layout.a_2.h(g0.n_2.b, 14f), 1.0f
                    )
                    val verticalAlignment: g0.h_2 = g0.b_2.D
                    val rowPolicy = A.r0_2.b(A.k_2.a, verticalAlignment, composer, 48)
                    val impl = composer as U.s_2
                    val rowHash = impl.P
                    val rowLocals = impl.n()
                    val rowMaterialized = g0.a_2.d(composer, rowModifier)
                    val constructor = F0.j.b
                    // The applier check runs once and is reused for both nodes; when the applier
                    // is not a U.f_2, U.e_2.L() is called before the node is opened.
                    val validApplier = impl.a is U.f_2
                    if (!validApplier) {
                        U.e_2.L()
                    }
                    impl.a0()
                    // When O is true, a new node is created through m with the constructor from
                    // F0.j.b; otherwise j0 is called.
                    if (impl.O) {
                        impl.m(constructor)
                    } else {
                        impl.j0()
                    }
                    val setMeasurePolicy = F0.j.f
                    U.e_2.Z(composer, rowPolicy, setMeasurePolicy)
                    val setLocals = F0.j.e
                    U.e_2.Z(composer, rowLocals, setLocals)
                    val setHash = F0.j.g
                    // The hash is written only when O is true or K() differs from the value read
                    // before the node opened.
                    if (impl.O || impl.K() != rowHash) {
                        io.ktor.utils.io.a_2.w(rowHash, impl, rowHash, setHash)
                    }
                    val setModifier = F0.j.d
                    U.e_2.Z(composer, rowMaterialized, setModifier)
                    // The weight is the constant 1.0, so this check passes; a weight of zero or
                    // less would throw IllegalArgumentException with this message.
                    require(1.0f > 0.0) { io.ktor.utils.io.a_2.k("invalid weight ", 1.0f, "; must be greater than zero") }
                    // fill is true, so the column takes its full weighted share of the row's
                    // width.
                    val columnModifier = LayoutWeightElement(U0.d_2.t(1.0f, Float.MAX_VALUE), true)
                    val columnPolicy = A.y_2.a(A.k_2.c, g0.b_2.F, composer, 0)
                    val columnHash = impl.P
                    val columnLocals = impl.n()
                    val columnMaterialized = g0.a_2.d(composer, columnModifier)
                    if (!validApplier) {
                        U.e_2.L()
                    }
                    impl.a0()
                    if (impl.O) {
                        impl.m(constructor)
                    } else {
                        impl.j0()
                    }
                    U.e_2.Z(composer, columnPolicy, setMeasurePolicy)
                    U.e_2.Z(composer, columnLocals, setLocals)
                    if (impl.O || impl.K() != columnHash) {
                        io.ktor.utils.io.a_2.w(columnHash, impl, columnHash, setHash)
                    }
                    U.e_2.Z(composer, columnMaterialized, setModifier)
                    val typographyLocal: U0_2 = M2_2.a
                    val titleStyle = (impl.l(typographyLocal) as L2).j
                    val titleWeight = T0.B_2.z
                    // The title uses the typography's j style and weight T0.B_2.z, with no
                    // explicit color.
                    G2_2.b(title, null, 0L, 0L, null, titleWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle, composer,
                        196608, 0, 65502)
                    val subtitleStyle = (impl.l(typographyLocal) as L2).l
                    val subtitleColor = (impl.l(Q.e0_2.a) as Q.c0_2).s
                    G2_2.b(subtitle, null, subtitleColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, subtitleStyle, composer,
                        0, 0, 65530)
                    // These two calls match the two a0() calls above and close the column before
                    // the row, the reverse of the order in which they were opened.
                    impl.r(true)
                    impl.r(true)
                }
            }

            else -> {
                val composer = composerArg as U.o_2
                if (((changed as Number).toInt() and 0xb) == 2 && (composer as U.s_2).A()) {
                    (composer as U.s_2).P()
                } else {
                    val columnModifier = androidx.compose.foundation.layout.a_2.h(g0.n_2.b, 14f)
                    // The column uses the same a_2.h(g0.n_2.b, 14f) modifier as mode 0's row, but
                    // without the d_2.e step.
                    val columnPolicy = A.y_2.a(A.k_2.g(4f), g0.b_2.F, composer, 6)
                    val impl = composer as U.s_2
                    val columnHash = impl.P
                    val columnLocals = impl.n()
                    val columnMaterialized = g0.a_2.d(composer, columnModifier)
                    val constructor = F0.j.b
                    if (impl.a !is U.f_2) {
                        U.e_2.L()
                    }
                    impl.a0()
                    if (impl.O) {
                        impl.m(constructor)
                    } else {
                        impl.j0()
                    }
                    U.e_2.Z(composer, columnPolicy, F0.j.f)
                    U.e_2.Z(composer, columnLocals, F0.j.e)
                    val setHash = F0.j.g
                    if (impl.O || impl.K() != columnHash) {
                        io.ktor.utils.io.a_2.w(columnHash, impl, columnHash, setHash)
                    }
                    U.e_2.Z(composer, columnMaterialized, F0.j.d)
                    val typographyLocal: U0_2 = M2_2.a
                    // Here the title takes style n and color s, while the subtitle gets style h,
                    // weight T0.B_2.A and color q, so the weight moves from the title (as in mode
                    // 0) to the subtitle.
                    val titleStyle = (impl.l(typographyLocal) as L2).n
                    val colorsLocal: U0_2 = Q.e0_2.a
                    val titleColor = (impl.l(colorsLocal) as Q.c0_2).s
                    G2_2.b(
                        title, null, titleColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle, composer,
                        0, 0, 65530
                    )
                    val subtitleStyle = (impl.l(typographyLocal) as L2).h
                    val subtitleWeight = T0.B_2.A
                    val subtitleColor = (impl.l(colorsLocal) as Q.c0_2).q
                    // single line, ellipsized
                    G2_2.b(subtitle, null, subtitleColor, 0L, null, subtitleWeight, null, 0L, null, null, 0L, 2, false, 1, 0, null, subtitleStyle,
                        composer, 196608, 3120, 55258)
                    // Only one node is open in this mode, so a single r(true) closes it.
                    impl.r(true)
                }
            }
        }
        return Unit
    }
}
