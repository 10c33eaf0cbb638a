/*
 * Renders a genre picker as composable content chosen by kind. Any kind other than 0 lays out a
 * full-width padded outer container and a header row with an icon and the "Explore genres & moods"
 * title. It then passes a new GenreFlowContent with kind 0 to A.Q_2.a as its content. Kind 0 walks
 * the genres list and emits one Q.a0_2.a element per genre. Each element gets a QueryClickAction
 * built from this instance's focusOwner and viewModel, so a tap on a genre reaches the same view
 * model as the outer caller.
 */
package app.search2

import app.common.TextContent

class GenreFlowContent(
    private val focusOwner: l0.g_2,
    private val viewModel: SearchViewModel,
    private val kind: Int,
) : Z6.d_2 {

    /**
     * Both branches start with the same guard. When changedArg masked with 0x51 equals 16 and A()
     * on the composer returns true, P() is called and the branch returns Unit without emitting
     * anything.
     */
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = composerArg as U.o_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val skipping = composer as U.s_2
                    if (skipping.A()) {
                        skipping.P()
                        return Unit
                    }
                }
                // Colors come from fields H and q of the value read under Q.e0_2.a, and the shape
                // uses 12f, so every genre looks alike. Genres differ only in their label
                // (TextContent with kind 9) and in the QueryClickAction with kind 3 that carries
                // the genre string.
                for (genre in genres) {
                    val colorSchemeLocal = Q.e0_2.a
                    val impl = composer as U.s_2
                    val colors = Q.q_2.a(
                        (impl.l(colorSchemeLocal) as Q.c0_2).H,
                        (impl.l(colorSchemeLocal) as Q.c0_2).q,
                        composer,
                        252,
                    )
                    val shape = G.e_2.b(12f)
                    Q.a0_2.a(
                        QueryClickAction(focusOwner, viewModel, genre, 3),
                        c0.b_2.c(1048118869, composer, TextContent(genre, 9)),
                        null, false, null, null,
                        shape, colors, null, null, null, composer, 48, 0, 1852,
                    )
                }
                return Unit
            }
            else -> {
                val composer = composerArg as U.o_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val skipping = composer as U.s_2
                    if (skipping.A()) {
                        skipping.P()
                        return Unit
                    }
                }
                val modifier = g0.n_2.b
                val fillWidth = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
                // This one 8f value feeds the outer padding's second argument, the spacer width
                // after the icon and both arrangement gaps. Changing it to 12f would widen the
                // header gap and the gaps between genres together.
                val spacing = 8f
                val padded = androidx.compose.foundation.layout.a_2.i(fillWidth, 16f, spacing)
                val columnPolicy = A.y_2.a(A.k_2.c, g0.b_2.F, composer, 0)
                val impl = composer as U.s_2
                val columnKeyHash = impl.P
                val columnLocals = impl.n()
                val columnModifier = g0.a_2.d(composer, padded)
                val nodeFactory = F0.j.b
                // hasApplier is read once and checked before each of the two nodes. When the
                // composer's a field is not a U.f_2, both checks end in U.e_2.L() and a thrown
                // NullPointerException before any node starts.
                val hasApplier = impl.a is U.f_2
                if (!hasApplier) {
                    U.e_2.L()
                    throw NullPointerException()
                }
                // The steps must run in this order: a0, then m with nodeFactory when O is true or
                // j0 otherwise, then measure policy, locals, key hash and modifier. The header row
                // repeats the same sequence with its own values.
                impl.a0()
                if (impl.O) {
                    impl.m(nodeFactory)
                } else {
                    impl.j0()
                }
                val setMeasurePolicy = F0.j.f
                U.e_2.Z(composer, columnPolicy, setMeasurePolicy)
                val setLocals = F0.j.e
                U.e_2.Z(composer, columnLocals, setLocals)
                val setKeyHash = F0.j.g
                // The key hash is written only when O is true or K() differs from it. A pass where
                // O is false and the hash already matches skips the write.
                if (impl.O || impl.K() != columnKeyHash) {
                    io.ktor.utils.io.a_2.w(columnKeyHash, impl, columnKeyHash, setKeyHash)
                }
                val setModifier = F0.j.d
                U.e_2.Z(composer, columnModifier, setModifier)

                // Header row: icon, spacer and title
                val verticalCenter = g0.b_2.D
                val headerPadding = androidx.compose.foundation.layout.a_2.l(modifier, 0.0f, 0.0f, 0.0f, 12f, 7)
                val rowPolicy = A.r0_2.b(A.k_2.a, verticalCenter, composer, 48)
                val rowKeyHash = impl.P
                val rowLocals = impl.n()
                val rowModifier = g0.a_2.d(composer, headerPadding)
                if (!hasApplier) {
                    U.e_2.L()
                    throw NullPointerException()
                }
                impl.a0()
                if (impl.O) {
                    impl.m(nodeFactory)
                } else {
                    impl.j0()
                }
                U.e_2.Z(composer, rowPolicy, setMeasurePolicy)
                U.e_2.Z(composer, rowLocals, setLocals)
                if (impl.O || impl.K() != rowKeyHash) {
                    io.ktor.utils.io.a_2.w(rowKeyHash, impl, rowKeyHash, setKeyHash)
                }
                U.e_2.Z(composer, rowModifier, setModifier)
                val icon = android.support.v4.media.a_2.d0()
                val colorSchemeLocal = Q.e0_2.a
                val themed = composer as U.s_2
                val iconColor = (themed.l(colorSchemeLocal) as Q.c0_2).a
                Q.s0_2.b(icon, null, androidx.compose.foundation.layout.d_2.l(modifier, 18f), iconColor, composer, 432, 0)
                A.c_2.b(composer, androidx.compose.foundation.layout.d_2.p(modifier, spacing))
                val textStyle = (themed.l(Q.M2_2.a) as Q.L2).i
                val fontWeight = T0.B_2.A
                Q.G2_2.b(
                    "Explore genres & moods", null, (themed.l(colorSchemeLocal) as Q.c0_2).s, 0L, null, fontWeight, null, 0L, null, null, 0L,
                    0, false, 0, 0, null, textStyle, composer, 196614, 0, 65498,
                )
                // Each a0 is paired with an r(true). This one ends the header row and the later
                // one ends the outer container, so adding or removing a node must keep the pairs
                // balanced.
                impl.r(true)

                val horizontalArrangement = A.k_2.g(spacing)
                val verticalArrangement = A.k_2.g(spacing)
                A.Q_2.a(
                    androidx.compose.foundation.layout.d_2.e(modifier, 1.0f), horizontalArrangement, verticalArrangement, 0, 0, null,
                    c0.b_2.c(1476305224, composer, GenreFlowContent(focusOwner, viewModel, 0)), composer, 1573302, 56,
                )
                impl.r(true)
                return Unit
            }
        }
    }
}
