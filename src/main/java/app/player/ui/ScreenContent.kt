/*
 * Emits one of several pieces of Compose UI chosen by kind, or, for any kind above 9, computes a
 * transform origin from two rectangles and writes it into the shared state holder. For kinds 0 to
 * 9 the arguments are a composer and an integer of flags, and each branch first tests whether it
 * may skip. Kinds 0, 1, 3, 4 and 6 to 9 then look up a remembered click or text-change handler
 * built around state before emitting a button or text field. Kind 2 draws a cached lock icon, and
 * kind 5 builds a column holding a heading and a row of text. Only the last branch writes
 * state.value.
 */
package app.player.ui

import Q.G2_2
import Q.L2
import Q.M2_2
import Q.o1_2
import app.common.StateClickHandler
import app.playlist.PlaylistFieldLabels
import app.playlist.PlaylistTextLabels
import app.settings.SettingsClickHandler
import app.settings.SettingsLabels
import app.settings.SettingsSheetLabels

/**
 * kind picks the branch. state is read or handed to handlers by kinds 0 to 9, and overwritten by
 * the branch for all other kinds.
 */
class ScreenContent(
    val kind: Int,
    val state: U.Z_2<Any?>,
) :
    Function2<Any?, Any?, Unit> {
    /**
     * For kinds 0 to 9, second must be a Number; for any other kind, both arguments must be
     * a1.i_2, or the casts throw ClassCastException.
     */
    override operator fun invoke(first: Any?, second: Any?) {
        val modifier = g0.n_2.b
        // Starts at 1.0 and is only changed in the last branch. It keeps 1.0 when the target
        // starts above the anchor's bottom but ends at or above the anchor's top.
        var pivotY = 1.0f
        // Sentinel compared by identity against K() to detect that nothing has been remembered
        // yet.
        val empty = U.n_2.a

        when (kind) {
            0 -> {
                val composer = first as U.o_2
                // Skip when nothing changed and the composer allows skipping
                if (((second as Number).toInt() and 0xb) == 2) {
                    // Reached only when the masked flags equal 2. 0xb keeps bits 0, 1 and 3, so a
                    // flag value of 6 lands here, while 3 or 10 does not and the branch renders in
                    // full.
                    val composerImpl = composer as U.s_2
                    if (composerImpl.A()) {
                        composerImpl.P()
                        return
                    }
                }
                val composerImpl = composer as U.s_2
                // The sequence W, K(), optional g0, then r(false) brackets every handler lookup.
                // Kinds 1, 3, 4 and 6 to 9 repeat it, each passing its own integer to W.
                composerImpl.W(-639064286)
                val changed = composerImpl.g(state)
                var remembered = composerImpl.K()
                // A new StateClickHandler(8, state) is made and stored with g0 when g(state)
                // returns true or nothing is remembered yet; otherwise the handler returned by K()
                // is reused.
                if (changed || remembered === empty) {
                    remembered = StateClickHandler(8, state)
                    composerImpl.g0(remembered)
                }
                @Suppress("UNCHECKED_CAST")
                val onClick = remembered as Function0<Unit>
                composerImpl.r(false)
                // The remembered handler is the first argument, and ScreenLambdas.textButtonLabel
                // supplies the content. The trailing integers are passed as they are.
                Q.B0_2.k(onClick, null, false, null, null, null, null, null, null, ScreenLambdas.textButtonLabel, composerImpl, 805306368, 510)
                return
            }

            1 -> {
                val composer = first as U.o_2
                if (((second as Number).toInt() and 0xb) == 2) {
                    val composerImpl = composer as U.s_2
                    if (composerImpl.A()) {
                        composerImpl.P()
                        return
                    }
                }
                // state.value must be a String here. It is read on every call, so the field shows
                // the value current at this composition even when the handler is reused.
                val value = state.value as String
                val composerImpl = composer as U.s_2
                composerImpl.W(-399832676)
                val changed = composerImpl.g(state)
                var remembered = composerImpl.K()
                if (changed || remembered === empty) {
                    // TextChangeHandler gets index 4 here, 5 in kind 3 and 6 in kind 4, each with
                    // the same state.
                    remembered = TextChangeHandler(4, state)
                    composerImpl.g0(remembered)
                }
                @Suppress("UNCHECKED_CAST")
                val onValueChange = remembered as Function1<String, Unit>
                composerImpl.r(false)
                // Differs from kinds 3 and 4 by passing G.e_2.b(16) where they pass null, and by
                // its last integer argument.
                o1_2.a(value, onValueChange, null, false, false, null, PlaylistFieldLabels.fieldLabel, null, null, null, null, null, null,
                    false, null, null, null, true, 0, 0, null, G.e_2.b(16), null, composerImpl, 1572864, 12582912, 0,
                    6160316)
                return
            }

            2 -> {
                val composer = first as U.o_2
                if (((second as Number).toInt() and 0xb) == 2) {
                    val composerImpl = composer as U.s_2
                    if (composerImpl.A()) {
                        composerImpl.P()
                        return
                    }
                }
                var icon: t0.f_2?
                if (state.value as Boolean) {
                    // Lock icon is built once and cached
                    icon = android.support.v4.media.a_2.h
                    // The icon is built only when the static field is null. Afterwards the stored
                    // value is read back, so the path calls below do not run again while the field
                    // stays set.
                    if (icon == null) {
                        val builder = t0.e_2("Filled.Lock", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        t0.G_2.a
                        val fill = n0.X_2(n0.w_2.b)
                        val path = D7.t_2(4)
                        path.u(18.0f, 8.0f)
                        path.r(-1.0f)
                        path.s(17.0f, 6.0f)
                        path.m(0.0f, -2.76f, -2.24f, -5.0f, -5.0f, -5.0f)
                        path.v(7.0f, 3.24f, 7.0f, 6.0f)
                        path.A(2.0f)
                        path.s(6.0f, 8.0f)
                        path.m(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                        path.A(10.0f)
                        path.m(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                        path.r(12.0f)
                        path.m(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        path.s(20.0f, 10.0f)
                        path.m(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                        path.k()
                        path.u(12.0f, 17.0f)
                        path.m(-1.1f, 0.0f, -2.0f, -0.9f, -2.0f, -2.0f)
                        path.w(0.9f, -2.0f, 2.0f, -2.0f)
                        path.w(2.0f, 0.9f, 2.0f, 2.0f)
                        path.w(-0.9f, 2.0f, -2.0f, 2.0f)
                        path.k()
                        path.u(15.1f, 8.0f)
                        path.s(8.9f, 8.0f)
                        path.s(8.9f, 6.0f)
                        path.m(0.0f, -1.71f, 1.39f, -3.1f, 3.1f, -3.1f)
                        path.m(1.71f, 0.0f, 3.1f, 1.39f, 3.1f, 3.1f)
                        path.A(2.0f)
                        path.k()
                        // The finished path is added to the builder with the fill, then b()
                        // produces the icon, which is stored back in the static field.
                        t0.e_2.a(builder, path.i, 0, fill)
                        icon = builder.b()
                        android.support.v4.media.a_2.h = icon
                    }
                } else {
                    // Open lock icon is built once and cached
                    icon = b7.a_2.A_3
                    // Uses the same caching as the locked icon but a separate static field, so
                    // later calls with false reuse the stored value.
                    if (icon == null) {
                        val builder = t0.e_2("Filled.LockOpen", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        t0.G_2.a
                        val fill = n0.X_2(n0.w_2.b)
                        val path = A.S_2.e(12.0f, 17.0f)
                        path.m(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        path.w(-0.9f, -2.0f, -2.0f, -2.0f)
                        path.w(-2.0f, 0.9f, -2.0f, 2.0f)
                        path.w(0.9f, 2.0f, 2.0f, 2.0f)
                        path.k()
                        path.u(18.0f, 8.0f)
                        path.r(-1.0f)
                        path.s(17.0f, 6.0f)
                        path.m(0.0f, -2.76f, -2.24f, -5.0f, -5.0f, -5.0f)
                        path.v(7.0f, 3.24f, 7.0f, 6.0f)
                        path.r(1.9f)
                        path.m(0.0f, -1.71f, 1.39f, -3.1f, 3.1f, -3.1f)
                        path.m(1.71f, 0.0f, 3.1f, 1.39f, 3.1f, 3.1f)
                        path.A(2.0f)
                        path.s(6.0f, 8.0f)
                        path.m(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                        path.A(10.0f)
                        path.m(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                        path.r(12.0f)
                        path.m(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        path.s(20.0f, 10.0f)
                        path.m(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                        path.k()
                        path.u(18.0f, 20.0f)
                        path.s(6.0f, 20.0f)
                        path.s(6.0f, 10.0f)
                        path.r(12.0f)
                        path.A(10.0f)
                        path.k()
                        t0.e_2.a(builder, path.i, 0, fill)
                        icon = builder.b()
                        b7.a_2.A_3 = icon
                    }
                }
                // true gives the locked description and false the unlocked one, matching the icon
                // chosen above from the same Boolean.
                val contentDescription = if (state.value as Boolean) "Reorder locked" else "Reorder unlocked"
                val colorSchemeLocal = Q.e0_2.a
                val tint = ((composer as U.s_2).l(colorSchemeLocal) as Q.c0_2).s
                // The icon is sized through androidx.compose.foundation.layout.d_2.l with 20 and
                // tinted with the s field of the colour value read from Q.e0_2.a.
                Q.s0_2.b(icon, contentDescription, androidx.compose.foundation.layout.d_2.l(modifier, 20), tint, composer, 384, 0)
                return
            }

            3 -> {
                val composer = first as U.o_2
                if (((second as Number).toInt() and 0xb) == 2) {
                    val composerImpl = composer as U.s_2
                    if (composerImpl.A()) {
                        composerImpl.P()
                        return
                    }
                }
                val value = state.value as String
                val composerImpl = composer as U.s_2
                composerImpl.W(1753860332)
                val changed = composerImpl.g(state)
                var remembered = composerImpl.K()
                if (changed || remembered === empty) {
                    remembered = TextChangeHandler(5, state)
                    composerImpl.g0(remembered)
                }
                @Suppress("UNCHECKED_CAST")
                val onValueChange = remembered as Function1<String, Unit>
                composerImpl.r(false)
                o1_2.a(value, onValueChange, null, false, false, null, PlaylistTextLabels.primaryFieldLabel, null, null, null, null, null, null,
                    false, null, null, null, true, 0, 0, null, null, null, composerImpl, 1572864, 12582912, 0, 8257468)
                return
            }

            4 -> {
                val composer = first as U.o_2
                if (((second as Number).toInt() and 0xb) == 2) {
                    val composerImpl = composer as U.s_2
                    if (composerImpl.A()) {
                        composerImpl.P()
                        return
                    }
                }
                val value = state.value as String
                val composerImpl = composer as U.s_2
                composerImpl.W(306663147)
                val changed = composerImpl.g(state)
                var remembered = composerImpl.K()
                if (changed || remembered === empty) {
                    remembered = TextChangeHandler(6, state)
                    composerImpl.g0(remembered)
                }
                @Suppress("UNCHECKED_CAST")
                val onValueChange = remembered as Function1<String, Unit>
                composerImpl.r(false)
                o1_2.a(value, onValueChange, null, false, false, null, PlaylistTextLabels.secondaryFieldLabel, null, null, null, null, null, null,
                    false, null, null, null, true, 0, 0, null, null, null, composerImpl, 1572864, 12582912, 0, 8257468)
                return
            }

            5 -> {
                val composer = first as U.o_2
                if (((second as Number).toInt() and 0xb) == 2) {
                    val composerImpl = composer as U.s_2
                    if (composerImpl.A()) {
                        composerImpl.P()
                        return
                    }
                }
                // Column node
                val columnPolicy = A.y_2.a(A.k_2.g(8), g0.b_2.F, composer, 6)
                val composerImpl = composer as U.s_2
                // columnKey is captured before the node is opened, so it can be compared with K()
                // further down.
                val columnKey = composerImpl.P
                val columnLocals = composerImpl.n()
                val columnModifier = g0.a_2.d(composer, modifier)
                val nodeFactory = F0.j.b
                // Computed once and checked before both nodes. If composerImpl.a is not a U.f_2,
                // U.e_2.L() runs and a NullPointerException is thrown.
                val hasApplier = composerImpl.a is U.f_2
                if (!hasApplier) {
                    U.e_2.L()
                    throw NullPointerException()
                }
                composerImpl.a0()
                // When O is true, m(nodeFactory) creates the node; otherwise j0() is called, so m
                // runs only on that path.
                if (composerImpl.O) {
                    composerImpl.m(nodeFactory)
                } else {
                    composerImpl.j0()
                }
                val setMeasurePolicy = F0.j.f
                U.e_2.Z(composer, columnPolicy, setMeasurePolicy)
                val setLocalMap = F0.j.e
                U.e_2.Z(composer, columnLocals, setLocalMap)
                val setCompositeKey = F0.j.g
                // The composite key is written only when O is true or K() differs from columnKey,
                // so a matching stored key is left as is.
                if (composerImpl.O || composerImpl.K() != columnKey) {
                    io.ktor.utils.io.a_2.w(columnKey, composerImpl, columnKey, setCompositeKey)
                }
                val setModifier = F0.j.d
                U.e_2.Z(composer, columnModifier, setModifier)
                // The heading text is emitted inside the column, before the row is opened, so it
                // appears above the row.
                G2_2.b("Choose how you want to remove this download:", null, 0L, 0L, null, null, null, 0L, null,
                    null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                // Row node
                val rowAlignment = g0.b_2.D
                val rowModifier = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
                val rowPolicy = A.r0_2.b(A.k_2.a, rowAlignment, composer, 48)
                // The row repeats the column's node sequence with its own policy, locals, key and
                // modifier, reusing nodeFactory, hasApplier and the setter references read for the
                // column.
                val rowKey = composerImpl.P
                val rowLocals = composerImpl.n()
                val rowMaterialized = g0.a_2.d(composer, rowModifier)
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
                U.e_2.Z(composer, rowPolicy, setMeasurePolicy)
                U.e_2.Z(composer, rowLocals, setLocalMap)
                if (composerImpl.O || composerImpl.K() != rowKey) {
                    io.ktor.utils.io.a_2.w(rowKey, composerImpl, rowKey, setCompositeKey)
                }
                U.e_2.Z(composer, rowMaterialized, setModifier)
                // true picks the text that mentions deleting the audio file, and false the text
                // that keeps the file on the device.
                val description = if (state.value as Boolean)
                    "Delete audio file from Music/LastWave and remove from history"
                else
                    "Remove from history only (keep file on device)"
                val typographyLocal = M2_2.a
                val textComposer = composer as U.s_2
                val bodyStyle = (textComposer.l(typographyLocal) as L2).l
                // The description is coloured with the same s field of Q.c0_2 used for the icon
                // tint in kind 2, and styled with the l field of the typography value.
                G2_2.b(description, null, (textComposer.l(Q.e0_2.a) as Q.c0_2).s, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                    0, null, bodyStyle, composer, 0, 0, 65530)
                // One r(true) call is made for each of the two a0() calls: the first matches the
                // row, and the second matches the column.
                composerImpl.r(true)
                composerImpl.r(true)
                return
            }

            6 -> {
                val composer = first as U.o_2
                if (((second as Number).toInt() and 0xb) == 2) {
                    val composerImpl = composer as U.s_2
                    if (composerImpl.A()) {
                        composerImpl.P()
                        return
                    }
                }
                val composerImpl = composer as U.s_2
                composerImpl.W(-285593175)
                // Unlike kinds 0, 1, 3 and 4, g(state) is not consulted, so the handler made on
                // the first pass is kept for as long as K() returns it.
                var remembered = composerImpl.K()
                if (remembered === empty) {
                    // Kinds 6 to 9 differ only in the W key, the SettingsClickHandler index (4, 6,
                    // 9 and 11) and the button label.
                    remembered = SettingsClickHandler(4, state)
                    composerImpl.g0(remembered)
                }
                @Suppress("UNCHECKED_CAST")
                val onClick = remembered as Function0<Unit>
                composerImpl.r(false)
                Q.B0_2.k(onClick, null, false, null, null, null, null, null, null, SettingsLabels.primaryButtonLabel, composerImpl, 805306374, 510)
                return
            }

            7 -> {
                val composer = first as U.o_2
                if (((second as Number).toInt() and 0xb) == 2) {
                    val composerImpl = composer as U.s_2
                    if (composerImpl.A()) {
                        composerImpl.P()
                        return
                    }
                }
                val composerImpl = composer as U.s_2
                composerImpl.W(-285565179)
                var remembered = composerImpl.K()
                if (remembered === empty) {
                    remembered = SettingsClickHandler(6, state)
                    composerImpl.g0(remembered)
                }
                @Suppress("UNCHECKED_CAST")
                val onClick = remembered as Function0<Unit>
                composerImpl.r(false)
                Q.B0_2.k(onClick, null, false, null, null, null, null, null, null, SettingsLabels.secondaryButtonLabel, composerImpl, 805306374, 510)
                return
            }

            8 -> {
                val composer = first as U.o_2
                if (((second as Number).toInt() and 0xb) == 2) {
                    val composerImpl = composer as U.s_2
                    if (composerImpl.A()) {
                        composerImpl.P()
                        return
                    }
                }
                val composerImpl = composer as U.s_2
                composerImpl.W(518130473)
                var remembered = composerImpl.K()
                if (remembered === empty) {
                    remembered = SettingsClickHandler(9, state)
                    composerImpl.g0(remembered)
                }
                @Suppress("UNCHECKED_CAST")
                val onClick = remembered as Function0<Unit>
                composerImpl.r(false)
                // SettingsSheetLabels supplies the labels for kinds 8 and 9, and SettingsLabels
                // those for kinds 6 and 7.
                Q.B0_2.k(onClick, null, false, null, null, null, null, null, null, SettingsSheetLabels.primaryButtonLabel, composerImpl, 805306374, 510)
                return
            }

            9 -> {
                val composer = first as U.o_2
                if (((second as Number).toInt() and 0xb) == 2) {
                    val composerImpl = composer as U.s_2
                    if (composerImpl.A()) {
                        composerImpl.P()
                        return
                    }
                }
                val composerImpl = composer as U.s_2
                composerImpl.W(228800481)
                var remembered = composerImpl.K()
                if (remembered === empty) {
                    remembered = SettingsClickHandler(11, state)
                    composerImpl.g0(remembered)
                }
                @Suppress("UNCHECKED_CAST")
                val onClick = remembered as Function0<Unit>
                composerImpl.r(false)
                Q.B0_2.k(onClick, null, false, null, null, null, null, null, null, SettingsSheetLabels.secondaryButtonLabel, composerImpl, 805306374, 510)
                return
            }

            else -> {
                // Computes the transform origin of the second rect relative to the first
                val anchorBounds = first as a1.i_2
                // The a, b, c and d fields of each rect are used as left, top, right and bottom,
                // as the local names show. The arithmetic stays on integers until the final
                // division.
                val targetBounds = second as a1.i_2
                Q.z0_2.a
                val targetLeft = targetBounds.a
                val pivotX: Float
                // A target that starts at or to the right of the anchor's right edge gets pivotX
                // 0.
                if (targetLeft < anchorBounds.c) {
                    val targetRight = targetBounds.c
                    val anchorLeft = anchorBounds.a
                    // A target that ends at or before the anchor's left edge gets pivotX 1.
                    if (targetRight <= anchorLeft) {
                        pivotX = 1.0f
                    } else if (targetRight - targetLeft != 0) {
                        val max = Math.max(anchorLeft, targetLeft)
                        // The midpoint uses integer division, so (101 + 50) / 2 gives 75 rather
                        // than 75.5 before the conversion to float.
                        pivotX = ((Math.min(anchorBounds.c, targetRight) + max) / 2 - targetLeft).toFloat() / (targetRight - targetBounds.a)
                    } else {
                        // A target of zero width would divide by zero, so it gets 0 instead.
                        pivotX = 0.0f
                    }
                } else {
                    pivotX = 0.0f
                }
                val targetTop = targetBounds.b
                val anchorBottom = anchorBounds.d
                // The vertical cases mirror the horizontal ones, but the divisor is
                // targetBounds.a() rather than bottom minus top, and a target ending at or above
                // the anchor's top keeps the initial 1.
                if (targetTop < anchorBottom) {
                    val targetBottom = targetBounds.d
                    val anchorTop = anchorBounds.b
                    if (targetBottom > anchorTop) {
                        // When targetBounds.a() is 0, pivotY becomes 0 rather than dividing by
                        // zero.
                        if (targetBounds.a() != 0) {
                            val max = Math.max(anchorTop, targetTop)
                            pivotY = ((Math.min(anchorBottom, targetBottom) + max) / 2 - targetTop).toFloat() / targetBounds.a()
                        } else {
                            pivotY = 0.0f
                        }
                    }
                } else {
                    // A target that starts at or below the anchor's bottom gets pivotY 0.
                    pivotY = 0.0f
                }
                // Both fractions go to n0.O.j, and the result, wrapped in n0.a0_2, replaces
                // state.value; nothing is returned.
                val origin = n0.O.j(pivotX, pivotY)
                state.value = n0.a0_2(origin)
                return
            }
        }
    }
}
