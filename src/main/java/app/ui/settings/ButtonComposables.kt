/*
 * Supplies thirty shared three-argument content blocks, one for each index from 0 to 29, and each
 * one emits fixed UI through the composer passed as the second argument. Most blocks emit a single
 * text label, some emit an icon, an A.c_2.b call and a label, and a few build layout nodes that
 * hold an icon or a row. Callers take a prebuilt instance from the companion and invoke it with a
 * scope, a composer and a changed-flags integer. invoke switches on the stored index and casts the
 * scope to the type that branch expects. Every branch except index 18 may return early without
 * emitting, and index 17 keeps a lazily built icon in a static field that outlives any single
 * call.
 */
package app.ui.settings

import Q.G2_2
import Q.L2
import Q.M2_2
import kotlin.jvm.internal.Lambda

/**
 * Composable content blocks for buttons, labels and small boxes, one per [index].
 */
class ButtonComposables(arity: Int, @JvmField val index: Int) : Lambda<Any?>(arity),
    Function3<Any?, Any?, Any?, Any?> {

    /**
     * Emits the plain Cancel label for index 25 and returns Unit. The scope is only cast, so a
     * non-null scope of another type throws ClassCastException before anything is emitted. The
     * same early exit used throughout invoke applies here: the changed flags masked with 0x51 must
     * equal 16, and A() must return true, before P() is called in place of emitting.
     */
    private fun cancelTextButton(scope: Any?, composerArg: Any?, changedArg: Any?): Any {
        scope as A.u0_2
        val composer = composerArg as U.o_2
        val changed = (changedArg as Number).toInt()
        // 0x51 keeps only the bits worth 1, 16 and 64, so the test passes only when the 16 bit is
        // set and the other two are clear. For example, changed = 16 gives 16 and may exit early.
        // changed = 17 gives 17 and changed = 80 gives 80, so both of those always emit. Because
        // of &&, A() is called only when the mask test passes.
        if ((changed and 0x51) == 16 && (composer as U.s_2).A()) {
            (composer as U.s_2).P()
        } else {
            // This argument list, with 6, 0 and 131070 after the composer, matches every other
            // plain Cancel call in the file.
            G2_2.b("Cancel", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0,
                    131070)
        }
        return Unit
    }

    /**
     * Reached for index 26. Its body matches cancelTextButton exactly, so both indices produce the
     * same Cancel label through the same call.
     */
    private fun cancelPromptTextButton(scope: Any?, composerArg: Any?, changedArg: Any?): Any {
        scope as A.u0_2
        val composer = composerArg as U.o_2
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x51) == 16 && (composer as U.s_2).A()) {
            (composer as U.s_2).P()
        } else {
            G2_2.b("Cancel", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0,
                    131070)
        }
        return Unit
    }

    /**
     * Reached for index 27. It differs from the two Cancel helpers above only in the Continue
     * string.
     */
    private fun continueButton(scope: Any?, composerArg: Any?, changedArg: Any?): Any {
        scope as A.u0_2
        val composer = composerArg as U.o_2
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x51) == 16 && (composer as U.s_2).A()) {
            (composer as U.s_2).P()
        } else {
            G2_2.b("Continue", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0,
                    131070)
        }
        return Unit
    }

    /**
     * Reached for index 28. It emits the Refresh label with the same argument list as the other
     * single-label helpers.
     */
    private fun refreshButton(scope: Any?, composerArg: Any?, changedArg: Any?): Any {
        scope as A.u0_2
        val composer = composerArg as U.o_2
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x51) == 16 && (composer as U.s_2).A()) {
            (composer as U.s_2).P()
        } else {
            G2_2.b("Refresh", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0,
                    131070)
        }
        return Unit
    }

    /**
     * Dispatches on the index fixed at construction. Indices 0 to 28 each have their own branch,
     * and 29 or any other value falls to else. Every branch returns Unit, either after emitting or
     * after the early exit. Each branch casts its arguments before calling any composer method, so
     * a wrong scope type or a changedArg that is not a Number throws before anything is emitted.
     */
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // Both values are read on every call, whatever the branch. rectangleShape is used only by
        // the background calls of indices 16 and 18, while baseModifier is the starting modifier
        // for every size, padding and spacing call below.
        val rectangleShape = n0.O.a
        val baseModifier = g0.n_2.b
        when (index) {
            0 -> {
                // The scope is cast only to check its type; nothing in this branch reads it
                // afterwards, and the same holds for every other branch.
                scope as A.u0_2
                val composer = composerArg as U.o_2
                val changed = (changedArg as Number).toInt()
                // Skip when nothing changed and the composer allows skipping.
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as U.s_2
                    if (composerImpl.A()) {
                        composerImpl.P()
                        return Unit
                    }
                }
                // The order is icon, A.c_2.b, then label. The icon from L6.J_2.u() gets
                // baseModifier through d_2.l with 16f, and A.c_2.b gets it through d_2.p with 6f.
                // The label takes the n field of the typography value read with l(M2_2.a). Indices
                // 9 and 21 repeat this shape with 18f and 5f, and with 16f and 4f.
                Q.s0_2.b(L6.J_2.u(), null, androidx.compose.foundation.layout.d_2.l(baseModifier, 16f), 0L, composer, 432, 8)
                A.c_2.b(composer, androidx.compose.foundation.layout.d_2.p(baseModifier, 6f))
                val typographyLocal = M2_2.a
                G2_2.b("Files", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        ((composer as U.s_2).l(typographyLocal) as L2).n, composer, 6, 0, 65534)
                return Unit
            }
            1 -> {
                // Index 1 and the else branch are the only ones that expect a B.c_2 scope. Indices
                // 16 and 17 expect a Boolean, index 18 expects a t.p_2, and every other index
                // expects an A.u0_2.
                scope as B.c_2
                val composer = composerArg as U.o_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as U.s_2
                    if (composerImpl.A()) {
                        composerImpl.P()
                        return Unit
                    }
                }
                val typographyLocal = M2_2.a
                val composerImpl = composer as U.s_2
                // Style, weight and color are all read before the single text call: the style from
                // field i of the typography value, the weight from T0.B_2.A, and the color from
                // field a of the color-scheme value.
                val textStyle = (composerImpl.l(typographyLocal) as L2).i
                val fontWeight = T0.B_2.A
                val primaryColor = (composerImpl.l(Q.e0_2.a) as Q.c0_2).a
                val itemModifier = g0.n_2.b
                val startPadding = 4f
                val topPadding = 4f
                // The two 4f values reach a_2.l as its second and third arguments, with 0f for the
                // next two and 12 last, and the result becomes the label's modifier. The trailing
                // flags 196662 and 65496 differ from those of the plain-label calls.
                G2_2.b("Downloading Now", androidx.compose.foundation.layout.a_2.l(itemModifier, startPadding, topPadding, 0.0f, 0.0f, 12), primaryColor,
                        0L, null, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composer, 196662, 0, 65496)
                return Unit
            }
            2 -> {
                scope as A.u0_2
                val composer = composerArg as U.o_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as U.s_2
                    if (composerImpl.A()) {
                        composerImpl.P()
                        return Unit
                    }
                }
                // Delete File differs from a plain label only in its color, taken from field w of
                // the color-scheme value. It passes 131066 where the plain labels pass 131070.
                val colorSchemeLocal = Q.e0_2.a
                G2_2.b("Delete File", null, ((composer as U.s_2).l(colorSchemeLocal) as Q.c0_2).w, 0L, null, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, null, composer, 6, 0, 131066)
                return Unit
            }
            3 -> {
                scope as A.u0_2
                val composer = composerArg as U.o_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as U.s_2
                    if (composerImpl.A()) {
                        composerImpl.P()
                        return Unit
                    }
                }
                // Like the Cancel branches, indices 3, 5, 11, 13, 20 and 24 are plain single-label
                // branches that differ only in their string.
                G2_2.b("History Only", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        null, composer, 6, 0, 131070)
                return Unit
            }
            4 -> {
                scope as A.u0_2
                val composer = composerArg as U.o_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as U.s_2
                    if (composerImpl.A()) {
                        composerImpl.P()
                        return Unit
                    }
                }
                // Indices 4, 6, 8, 12, 14, 15 and 19, plus 25 and 26 through the helpers, all emit
                // this identical Cancel call. Changing the text or arguments here leaves the other
                // eight untouched.
                G2_2.b("Cancel", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                        6, 0, 131070)
                return Unit
            }
            5 -> {
                scope as A.u0_2
                val composer = composerArg as U.o_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as U.s_2
                    if (composerImpl.A()) {
                        composerImpl.P()
                        return Unit
                    }
                }
                // Clear History uses the default color and style, unlike the Delete File and
                // Delete All Files branches.
                G2_2.b("Clear History", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        null, composer, 6, 0, 131070)
                return Unit
            }
            6 -> {
                scope as A.u0_2
                val composer = composerArg as U.o_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as U.s_2
                    if (composerImpl.A()) {
                        composerImpl.P()
                        return Unit
                    }
                }
                // Index 6 is the second of the inline Cancel branches and matches index 4 argument
                // for argument.
                G2_2.b("Cancel", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                        6, 0, 131070)
                return Unit
            }
            7 -> {
                scope as A.u0_2
                val composer = composerArg as U.o_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as U.s_2
                    if (composerImpl.A()) {
                        composerImpl.P()
                        return Unit
                    }
                }
                val colorSchemeLocal = Q.e0_2.a
                // Delete All Files takes the same w color and 131066 flags as Delete File at index
                // 2, so a change to one of them is not picked up by the other.
                G2_2.b("Delete All Files", null, ((composer as U.s_2).l(colorSchemeLocal) as Q.c0_2).w, 0L, null, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131066)
                return Unit
            }
            8 -> {
                scope as A.u0_2
                val composer = composerArg as U.o_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as U.s_2
                    if (composerImpl.A()) {
                        composerImpl.P()
                        return Unit
                    }
                }
                // Index 8 repeats the plain Cancel call.
                G2_2.b("Cancel", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                        6, 0, 131070)
                return Unit
            }
            9 -> {
                scope as A.u0_2
                val composer = composerArg as U.o_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as U.s_2
                    if (composerImpl.A()) {
                        composerImpl.P()
                        return Unit
                    }
                }
                // Index 9 follows index 0's shape, but its icon comes from a.a_2.E() with 18f,
                // A.c_2.b gets 5f through d_2.p, and its Restore label has no explicit style.
                Q.s0_2.b(a.a_2.E(), null, androidx.compose.foundation.layout.d_2.l(baseModifier, 18f), 0L, composer, 432, 8)
                A.c_2.b(composer, androidx.compose.foundation.layout.d_2.p(baseModifier, 5f))
                G2_2.b("Restore", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 6, 0, 131070)
                return Unit
            }
            10 -> {
                scope as A.u0_2
                val composer = composerArg as U.o_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as U.s_2
                    if (composerImpl.A()) {
                        composerImpl.P()
                        return Unit
                    }
                }
                // The icon from S3.a_2.n() takes 18f through d_2.l. The following A.c_2.b call
                // also receives its 6f through d_2.l, where indices 0, 9 and 21 use d_2.p.
                Q.s0_2.b(S3.a_2.n(), null, androidx.compose.foundation.layout.d_2.l(baseModifier, 18f), 0L, composer, 432, 8)
                A.c_2.b(composer, androidx.compose.foundation.layout.d_2.l(baseModifier, 6f))
                G2_2.b("Select detected music players", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, null, composer, 6, 0, 131070)
                return Unit
            }
            11 -> {
                scope as A.u0_2
                val composer = composerArg as U.o_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as U.s_2
                    if (composerImpl.A()) {
                        composerImpl.P()
                        return Unit
                    }
                }
                // Clear Everything is a plain label with the default color.
                G2_2.b("Clear Everything", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        null, composer, 6, 0, 131070)
                return Unit
            }
            12 -> {
                scope as A.u0_2
                val composer = composerArg as U.o_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as U.s_2
                    if (composerImpl.A()) {
                        composerImpl.P()
                        return Unit
                    }
                }
                // Index 12 repeats the plain Cancel call.
                G2_2.b("Cancel", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                        6, 0, 131070)
                return Unit
            }
            13 -> {
                scope as A.u0_2
                val composer = composerArg as U.o_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as U.s_2
                    if (composerImpl.A()) {
                        composerImpl.P()
                        return Unit
                    }
                }
                // Log Out is a plain label with the default color.
                G2_2.b("Log Out", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 6, 0, 131070)
                return Unit
            }
            14 -> {
                scope as A.u0_2
                val composer = composerArg as U.o_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as U.s_2
                    if (composerImpl.A()) {
                        composerImpl.P()
                        return Unit
                    }
                }
                // Indices 14 and 15 both repeat the plain Cancel call unchanged.
                G2_2.b("Cancel", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                        6, 0, 131070)
                return Unit
            }
            15 -> {
                scope as A.u0_2
                val composer = composerArg as U.o_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as U.s_2
                    if (composerImpl.A()) {
                        composerImpl.P()
                        return Unit
                    }
                }
                G2_2.b("Cancel", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                        6, 0, 131070)
                return Unit
            }
            16 -> {
                // The Boolean scope is cast and then ignored, so true and false produce the same
                // box and icon.
                scope as Boolean
                val composer = composerArg as U.o_2
                if (((changedArg as Number).toInt() and 0x51) == 16) {
                    val composerImpl = composer as U.s_2
                    if (composerImpl.A()) {
                        composerImpl.P()
                        return Unit
                    }
                }
                // d_2.d with 1.0f, then a_2.b with field H of the color scheme and rectangleShape,
                // together form the modifier of the single layout node emitted below.
                val fillModifier = androidx.compose.foundation.layout.d_2.d(baseModifier, 1.0f)
                val colorSchemeLocal = Q.e0_2.a
                val composerImpl = composer as U.s_2
                val backgroundModifier = androidx.compose.foundation.a_2.b(fillModifier, (composerImpl.l(colorSchemeLocal) as Q.c0_2).H, rectangleShape)
                // The measure policy, the key value from P and the local map from n() are all
                // captured before a0() is called. The steps below use these captured values and do
                // not reread them.
                val measurePolicy = A.r_2.e(g0.b_2.x, false)
                val compositeKeyHash = composerImpl.P
                val localMap = composerImpl.n()
                val materializedModifier = g0.a_2.d(composer, backgroundModifier)
                val nodeFactory = F0.j.b
                // Layout nodes can only be emitted through the UI applier.
                if (composerImpl.a !is U.f_2) {
                    // When the check fails, U.e_2.L() runs first and a NullPointerException
                    // follows, so nothing after this point runs for that composer.
                    U.e_2.L()
                    throw NullPointerException()
                }
                // Each branch that calls a0() ends with a matching r(true). All the Z steps and
                // the child icon must stay between those two calls.
                composerImpl.a0()
                // O chooses the path: when it is true, the node factory is passed to m(),
                // otherwise j0() is called. O is read again below to decide whether the key value
                // is passed on.
                if (composerImpl.O) {
                    composerImpl.m(nodeFactory)
                } else {
                    composerImpl.j0()
                }
                // The measure policy, the local map, the key value and the materialized modifier
                // are handed over in this order, each paired with its own F0.j field: f, e, g and
                // d.
                U.e_2.Z(composer, measurePolicy, F0.j.f)
                U.e_2.Z(composer, localMap, F0.j.e)
                val setCompositeKeyHash = F0.j.g
                // The key value is passed on only when O is true or K() differs from the value
                // captured from P. For example, with a captured 5, K() returning 5 and O false,
                // this step is skipped.
                if (composerImpl.O || composerImpl.K() != compositeKeyHash) {
                    io.ktor.utils.io.a_2.w(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
                }
                U.e_2.Z(composer, materializedModifier, F0.j.d)
                // The icon comes from a.a_2.z(). It is tinted with field q of the color scheme,
                // gets 22f through d_2.l, and is emitted before r(true) so that it falls inside
                // the node.
                val icon = a.a_2.z()
                val tint = ((composer as U.s_2).l(colorSchemeLocal) as Q.c0_2).q
                Q.s0_2.b(icon, null, androidx.compose.foundation.layout.d_2.l(baseModifier, 22f), tint, composer, 432, 0)
                composerImpl.r(true)
                return Unit
            }
            17 -> {
                scope as Boolean
                val composer = composerArg as U.o_2
                if (((changedArg as Number).toInt() and 0x51) == 16) {
                    val composerImpl = composer as U.s_2
                    if (composerImpl.A()) {
                        composerImpl.P()
                        return Unit
                    }
                }
                val fillModifier = androidx.compose.foundation.layout.d_2.d(baseModifier, 1.0f)
                // Six slots are filled before the list is built. The first and last entries use
                // the same value, 4292882480L, so the sequence ends on the color it starts with.
                val colors = arrayOfNulls<n0.w_2>(6)
                val firstColorValue = n0.O.d(4292882480L)
                val firstColor = n0.w_2(firstColorValue)
                val secondColorValue = n0.O.d(4292911152L)
                val secondColor = n0.w_2(secondColorValue)
                val thirdColorValue = n0.O.d(4285242987L)
                val thirdColor = n0.w_2(thirdColorValue)
                val fourthColorValue = n0.O.d(4280391366L)
                val fourthColor = n0.w_2(fourthColorValue)
                val fifthColorValue = n0.O.d(4286336511L)
                val fifthColor = n0.w_2(fifthColorValue)
                val lastColorValue = n0.O.d(4292882480L)
                val lastColor = n0.w_2(lastColorValue)
                colors[0] = firstColor
                colors[1] = secondColor
                colors[2] = thirdColor
                colors[3] = fourthColor
                colors[4] = fifthColor
                colors[5] = lastColor
                // The array is spread into L6.n_2.W. The resulting list then goes with the
                // constant 9205357640488583168L into n0.Y_2, whose result is the second argument
                // of a_2.a, with null and 6 filling the rest.
                val colorList = L6.n_2.W(*colors)
                val backgroundModifier = androidx.compose.foundation.a_2.a(fillModifier, n0.Y_2(9205357640488583168L, colorList), null, 6)
                val measurePolicy = A.r_2.e(g0.b_2.x, false)
                val composerImpl = composer as U.s_2
                val compositeKeyHash = composerImpl.P
                val localMap = composerImpl.n()
                val materializedModifier = g0.a_2.d(composer, backgroundModifier)
                val nodeFactory = F0.j.b
                // This is the same applier check as index 16: a composer whose field a is not a
                // U.f_2 makes U.e_2.L() run and then throws.
                if (composerImpl.a !is U.f_2) {
                    U.e_2.L()
                    throw NullPointerException()
                }
                composerImpl.a0()
                if (composerImpl.O) {
                    composerImpl.m(nodeFactory)
                } else {
                    composerImpl.j0()
                }
                U.e_2.Z(composer, measurePolicy, F0.j.f)
                U.e_2.Z(composer, localMap, F0.j.e)
                val setCompositeKeyHash = F0.j.g
                if (composerImpl.O || composerImpl.K() != compositeKeyHash) {
                    io.ktor.utils.io.a_2.w(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
                }
                U.e_2.Z(composer, materializedModifier, F0.j.d)
                // The colorize icon is built once and cached.
                var colorizeIcon = L6.D_2.e
                // Only a call that finds L6.D_2.e null runs this block, and later calls reuse the
                // stored icon. Edits to the path below therefore take effect only while the field
                // is still null.
                if (colorizeIcon == null) {
                    // The builder is named Filled.Colorize, and the path builder's calls run in
                    // the fixed order below. Each coordinate pair belongs to the call it is passed
                    // to, so reordering the calls changes the shape.
                    val iconBuilder = t0.e_2("Filled.Colorize", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val fillType = t0.G_2.a
                    val fill = n0.X_2(n0.w_2.b)
                    val pathBuilder = D7.t_2(4)
                    pathBuilder.u(20.71f, 5.63f)
                    pathBuilder.t(-2.34f, -2.34f)
                    pathBuilder.m(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f)
                    pathBuilder.t(-3.12f, 3.12f)
                    pathBuilder.t(-1.93f, -1.91f)
                    pathBuilder.t(-1.41f, 1.41f)
                    pathBuilder.t(1.42f, 1.42f)
                    pathBuilder.s(3.0f, 16.25f)
                    pathBuilder.z(21.0f)
                    pathBuilder.r(4.75f)
                    pathBuilder.t(8.92f, -8.92f)
                    pathBuilder.t(1.42f, 1.42f)
                    pathBuilder.t(1.41f, -1.41f)
                    pathBuilder.t(-1.92f, -1.92f)
                    pathBuilder.t(3.12f, -3.12f)
                    pathBuilder.m(0.4f, -0.4f, 0.4f, -1.03f, 0.01f, -1.42f)
                    // k() appears twice, once after each of two groups of calls. The second group
                    // starts at u(6.92f, 19.0f), and its last s call returns to that same point.
                    pathBuilder.k()
                    pathBuilder.u(6.92f, 19.0f)
                    pathBuilder.s(5.0f, 17.08f)
                    pathBuilder.t(8.06f, -8.06f)
                    pathBuilder.t(1.92f, 1.92f)
                    pathBuilder.s(6.92f, 19.0f)
                    pathBuilder.k()
                    // The finished path from pathBuilder.i is attached together with fill, which
                    // wraps n0.w_2.b. Then b() produces the icon, which is stored in L6.D_2.e
                    // before use.
                    t0.e_2.a(iconBuilder, pathBuilder.i, 0, fill)
                    colorizeIcon = iconBuilder.b()
                    L6.D_2.e = colorizeIcon
                }
                // This icon is tinted with n0.w_2.c rather than a color-scheme field, and its call
                // passes 3504 where the other icon calls pass 432.
                val white = n0.w_2.c
                Q.s0_2.b(colorizeIcon, null, androidx.compose.foundation.layout.d_2.l(baseModifier, 22f), white, composer, 3504, 0)
                composerImpl.r(true)
                return Unit
            }
            18 -> {
                // changedArg is converted only for the cast. With no flag test, this branch never
                // takes the early return and emits its node on every invocation.
                scope as t.p_2
                val composer = composerArg as U.o_2
                (changedArg as Number).toInt()
                // The chain starts from baseModifier through d_2.l with 20f, then goes through
                // U0.l_2.p with G.e_2.a. After that, a_2.b adds field a of the color scheme with
                // rectangleShape.
                val clippedModifier = U0.l_2.p(androidx.compose.foundation.layout.d_2.l(baseModifier, 20f), G.e_2.a)
                val colorSchemeLocal = Q.e0_2.a
                val composerImpl = composer as U.s_2
                val backgroundModifier = androidx.compose.foundation.a_2.b(clippedModifier, (composerImpl.l(colorSchemeLocal) as Q.c0_2).a, rectangleShape)
                val measurePolicy = A.r_2.e(g0.b_2.x, false)
                val compositeKeyHash = composerImpl.P
                val localMap = composerImpl.n()
                val materializedModifier = g0.a_2.d(composer, backgroundModifier)
                val nodeFactory = F0.j.b
                if (composerImpl.a !is U.f_2) {
                    U.e_2.L()
                    throw NullPointerException()
                }
                composerImpl.a0()
                if (composerImpl.O) {
                    composerImpl.m(nodeFactory)
                } else {
                    composerImpl.j0()
                }
                U.e_2.Z(composer, measurePolicy, F0.j.f)
                U.e_2.Z(composer, localMap, F0.j.e)
                val setCompositeKeyHash = F0.j.g
                if (composerImpl.O || composerImpl.K() != compositeKeyHash) {
                    io.ktor.utils.io.a_2.w(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
                }
                U.e_2.Z(composer, materializedModifier, F0.j.d)
                // The child icon from L6.J_2.r() uses field b of the color scheme and 13f, inside
                // a node whose modifier used 20f.
                val icon = L6.J_2.r()
                val tint = ((composer as U.s_2).l(colorSchemeLocal) as Q.c0_2).b
                Q.s0_2.b(icon, null, androidx.compose.foundation.layout.d_2.l(baseModifier, 13f), tint, composer, 432, 0)
                composerImpl.r(true)
                return Unit
            }
            19 -> {
                scope as A.u0_2
                val composer = composerArg as U.o_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as U.s_2
                    if (composerImpl.A()) {
                        composerImpl.P()
                        return Unit
                    }
                }
                // Index 19 repeats the plain Cancel call.
                G2_2.b("Cancel", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                        6, 0, 131070)
                return Unit
            }
            20 -> {
                scope as A.u0_2
                val composer = composerArg as U.o_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as U.s_2
                    if (composerImpl.A()) {
                        composerImpl.P()
                        return Unit
                    }
                }
                // Apply is a plain label with the default color.
                G2_2.b("Apply", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                        6, 0, 131070)
                return Unit
            }
            21 -> {
                scope as A.u0_2
                val composer = composerArg as U.o_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as U.s_2
                    if (composerImpl.A()) {
                        composerImpl.P()
                        return Unit
                    }
                }
                // Index 21 has the same icon, A.c_2.b and styled-label order as index 0. Its icon
                // comes from a.a_2.E(), as in index 9, with 16f and 4f.
                Q.s0_2.b(a.a_2.E(), null, androidx.compose.foundation.layout.d_2.l(baseModifier, 16f), 0L, composer, 432, 8)
                A.c_2.b(composer, androidx.compose.foundation.layout.d_2.p(baseModifier, 4f))
                val typographyLocal = M2_2.a
                G2_2.b("Reset", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        ((composer as U.s_2).l(typographyLocal) as L2).n, composer, 6, 0, 65534)
                return Unit
            }
            22 -> {
                scope as A.u0_2
                val composer = composerArg as U.o_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as U.s_2
                    if (composerImpl.A()) {
                        composerImpl.P()
                        return Unit
                    }
                }
                // Indices 22 and 23 emit identical Done labels with T0.B_2.A as the sixth
                // argument. They pass 196614 and 131038 in place of 6 and 131070.
                G2_2.b("Done", null, 0L, 0L, null, T0.B_2.A, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 196614, 0, 131038)
                return Unit
            }
            23 -> {
                scope as A.u0_2
                val composer = composerArg as U.o_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as U.s_2
                    if (composerImpl.A()) {
                        composerImpl.P()
                        return Unit
                    }
                }
                G2_2.b("Done", null, 0L, 0L, null, T0.B_2.A, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 196614, 0, 131038)
                return Unit
            }
            24 -> {
                scope as A.u0_2
                val composer = composerArg as U.o_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as U.s_2
                    if (composerImpl.A()) {
                        composerImpl.P()
                        return Unit
                    }
                }
                // Disconnect is a plain label with the default color.
                G2_2.b("Disconnect", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 6, 0, 131070)
                return Unit
            }
            // Indices 25 to 28 go to the private helpers above, which repeat the same casts, flag
            // test and single-label call.
            25 -> return cancelTextButton(scope, composerArg, changedArg)
            26 -> return cancelPromptTextButton(scope, composerArg, changedArg)
            27 -> return continueButton(scope, composerArg, changedArg)
            28 -> return refreshButton(scope, composerArg, changedArg)
            else -> {
                // Index 29, and any index not matched above, lands here. It emits a row node
                // nested inside a box node and then closes both.
                scope as B.c_2
                val composer = composerArg as U.o_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as U.s_2
                    if (composerImpl.A()) {
                        composerImpl.P()
                        return Unit
                    }
                }
                // baseModifier passes through d_2.e with 1.0f and then a_2.h with 32f, forming the
                // outer node's modifier.
                val paddedModifier = androidx.compose.foundation.layout.a_2.h(androidx.compose.foundation.layout.d_2.e(baseModifier,
                        1.0f), 32f)
                val boxMeasurePolicy = A.r_2.e(g0.b_2.x, false)
                val composerImpl = composer as U.s_2
                val boxKeyHash = composerImpl.P
                val boxLocalMap = composerImpl.n()
                val boxModifier = g0.a_2.d(composer, paddedModifier)
                val nodeFactory = F0.j.b
                // The applier check runs once, and its result is reused for both nodes, since both
                // are emitted through the same composer.
                val hasUiApplier = composerImpl.a is U.f_2
                if (!hasUiApplier) {
                    U.e_2.L()
                    throw NullPointerException()
                }
                composerImpl.a0()
                if (composerImpl.O) {
                    composerImpl.m(nodeFactory)
                } else {
                    composerImpl.j0()
                }
                // The F0.j setter fields are held in locals so the row node below can pass the
                // same ones.
                val setMeasurePolicy = F0.j.f
                U.e_2.Z(composer, boxMeasurePolicy, setMeasurePolicy)
                val setLocalMap = F0.j.e
                U.e_2.Z(composer, boxLocalMap, setLocalMap)
                val setCompositeKeyHash = F0.j.g
                if (composerImpl.O || composerImpl.K() != boxKeyHash) {
                    io.ktor.utils.io.a_2.w(boxKeyHash, composerImpl, boxKeyHash, setCompositeKeyHash)
                }
                val setModifier = F0.j.d
                U.e_2.Z(composer, boxModifier, setModifier)
                val centerVertically = g0.b_2.G
                // The row's policy comes from A.y_2.a with A.k_2.g(12f) and g0.b_2.G. It is built
                // after the box's modifier step, so the row's a0() runs while the box's a0() is
                // still unmatched.
                val rowMeasurePolicy = A.y_2.a(A.k_2.g(12f), centerVertically, composer, 54)
                // The row captures its own key value and local map from P and n() after the box's
                // steps and does not reuse boxKeyHash.
                val rowKeyHash = composerImpl.P
                val rowLocalMap = composerImpl.n()
                val rowModifier = g0.a_2.d(composer, baseModifier)
                if (!hasUiApplier) {
                    U.e_2.L()
                    throw NullPointerException()
                }
                composerImpl.a0()
                if (composerImpl.O) {
                    composerImpl.m(nodeFactory)
                } else {
                    composerImpl.j0()
                }
                U.e_2.Z(composer, rowMeasurePolicy, setMeasurePolicy)
                U.e_2.Z(composer, rowLocalMap, setLocalMap)
                // The same O-or-mismatch rule decides whether the row's key value is passed on,
                // using the setter captured for the box.
                if (composerImpl.O || composerImpl.K() != rowKeyHash) {
                    io.ktor.utils.io.a_2.w(rowKeyHash, composerImpl, rowKeyHash, setCompositeKeyHash)
                }
                U.e_2.Z(composer, rowModifier, setModifier)
                val colorSchemeLocal = Q.e0_2.a
                val rowComposer = composer as U.s_2
                // Q.A1_2.a receives field a of the color scheme, and the label after it uses field
                // k of the typography value. Both are emitted inside the row.
                Q.A1_2.a(0.0f, 0, 0, 29, (rowComposer.l(colorSchemeLocal) as Q.c0_2).a, 0L, composer, null)
                G2_2.b("Searching YouTube Music playlists...", null, 0L, 0L, null, null, null, 0L, null, null, 0L,
                        0, false, 0, 0, null, (rowComposer.l(M2_2.a) as L2).k, composer, 6, 0, 65534)
                // The two r(true) calls match the two a0() calls: the first pairs with the row and
                // the second with the box. Dropping either one leaves one of the nodes without its
                // match.
                composerImpl.r(true)
                composerImpl.r(true)
                return Unit
            }
        }
    }

    /**
     * Each field holds one shared instance built with arity 3 and a distinct index from 0 to 29.
     * The index selects the instance's branch in invoke.
     */
    companion object {
        @JvmField val FilesButtonLambda = ButtonComposables(3, 0)
        @JvmField val DownloadingNowLambda = ButtonComposables(3, 1)
        @JvmField val DeleteFileLambda = ButtonComposables(3, 2)
        @JvmField val HistoryOnlyLambda = ButtonComposables(3, 3)
        @JvmField val CancelLambda = ButtonComposables(3, 4)
        @JvmField val ClearHistoryLambda = ButtonComposables(3, 5)
        @JvmField val CancelDialogLambda = ButtonComposables(3, 6)
        @JvmField val DeleteAllFilesLambda = ButtonComposables(3, 7)
        @JvmField val CancelPromptLambda = ButtonComposables(3, 8)
        @JvmField val RestoreButtonLambda = ButtonComposables(3, 9)
        @JvmField val SelectPlayersLambda = ButtonComposables(3, 10)
        @JvmField val ClearEverythingLambda = ButtonComposables(3, 11)
        @JvmField val CancelSheetLambda = ButtonComposables(3, 12)
        @JvmField val LogOutLambda = ButtonComposables(3, 13)
        @JvmField val CancelAltLambda = ButtonComposables(3, 14)
        @JvmField val CancelFooterLambda = ButtonComposables(3, 15)
        /**
         * Indices 16, 17 and 18 are the single-node branches, each holding one child icon.
         */
        @JvmField val ContentBoxLambda = ButtonComposables(3, 16)
        @JvmField val ColorizeIconLambda = ButtonComposables(3, 17)
        @JvmField val AnimatedVisibilityLambda = ButtonComposables(3, 18)
        @JvmField val OutlinedCancelLambda = ButtonComposables(3, 19)
        @JvmField val ApplyButtonLambda = ButtonComposables(3, 20)
        @JvmField val ResetButtonLambda = ButtonComposables(3, 21)
        @JvmField val DoneButtonLambda = ButtonComposables(3, 22)
        @JvmField val DoneSecondLambda = ButtonComposables(3, 23)
        @JvmField val DisconnectButtonLambda = ButtonComposables(3, 24)
        /**
         * Indices 25 to 28 reach invoke's private helpers rather than inline branches.
         */
        @JvmField val CancelTextButtonLambda = ButtonComposables(3, 25)
        @JvmField val CancelPromptTextButtonLambda = ButtonComposables(3, 26)
        @JvmField val ContinueButtonLambda = ButtonComposables(3, 27)
        @JvmField val RefreshButtonLambda = ButtonComposables(3, 28)
        /**
         * Index 29 has no branch of its own and is served by else.
         */
        @JvmField val SearchingPlaylistsLambda = ButtonComposables(3, 29)
    }
}
