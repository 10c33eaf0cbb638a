/*
 * Holds twenty-two three-argument function bodies in one class. The constructor-set kind picks the
 * branch of invoke that runs, and firstArg and secondArg carry the two captured values, which each
 * branch casts to its own types. Most branches take a composer as p2 and a change mask as p3. They
 * return early when the mask test and A() allow it; otherwise they emit UI such as chip rows, an
 * about card, import and playlist sheets, or a signed-in card. Branches 4, 10, 12 and 13 return a
 * built object instead of Unit, and branch 11 sets a typeface span over a character range.
 */
@file:Suppress("UNCHECKED_CAST")

package app.settings.ui

import A.D0_2
import A.H0
import A.S_2
import A.r0_2
import G5.A0_2
import G5.X_2
import I5.B1_2
import I5.L0_2
import I5.N1_2
import I5.W1_2
import I5.q2_2
import Q.A1_2
import Q.B0_2
import Q.G2_2
import Q.L2
import Q.M2_2
import Q.c0_2
import Q.e0_2
import Q.s0_2
import Q.t2_2
import U.T0_2
import U.U_2
import U.Z_2
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import androidx.compose.foundation.layout.LayoutWeightElement
import app.playlist3.x0_2
import u.l0_2
import x.N
import x.O

/**
 * Several merged three-argument lambda bodies; [kind] selects which one runs.
 */
class ComposeLambdaContent : kotlin.jvm.internal.Lambda<Any?>, Z6.d_2<Any?, Any?, Any?, Any?> {
    /**
     * Selects the branch of invoke. The view-model constructor fixes it at 1 and the general
     * constructor takes it as given. Any value outside 0 to 20, including a negative one, falls to
     * the else branch.
     */
    @JvmField
    val kind: Int

    /**
     * Second captured value, paired with firstArg; its type depends on kind, for example the view
     * model for kind 1, a callback for kinds 15 and 19, or an item provider for kinds 5 and 6.
     * Every branch casts both without checking, so a mismatched kind and value pair throws
     * ClassCastException when invoked.
     */
    @JvmField
    val secondArg: Any?

    @JvmField
    val firstArg: Any?

    constructor(viewModel: C5.v_2, state: Z_2<*>) : super(3) {
        // Always kind 1. The view model goes into secondArg and the state into firstArg, the
        // reverse of the parameter order. Branch 1 relies on exactly that placement.
        kind = 1
        secondArg = viewModel
        firstArg = state
    }

    /**
     * Body for kind 15. Unless the skip test passes, it calls i6.c_2.f with 2f by 4f padding, 14f
     * spacing and a content lambda built by t.d_2(info, 12, onSelect). That lambda is rebuilt only
     * when info or onSelect is flagged by g(), or when K() returns the sentinel; otherwise the
     * object K() returned is passed on.
     */
    private fun summaryChipRow(p1: Any?, p2: Any?, p3: Any?): Any {
        val composer = p2 as U.o_2
        val changed = (p3 as Number).toInt()
        // Skip test: P() runs and nothing is emitted only when the mask bits under 0x51 equal 16
        // and A() is true; any other mask runs the whole body.
        if ((changed and 0x51) == 16 && (composer as U.s_2).A()) {
            (composer as U.s_2).P()
        } else {
            val spacing = A.k_2.g(14f)
            val padding = androidx.compose.foundation.layout.a_2.a(2f, 4f)
            val impl = composer as U.s_2
            // W with a fixed key and the r(false) before the list call bracket the cached-lambda
            // lookup, so they must stay paired if this code is moved.
            impl.W(268825119)
            val info = firstArg as l5.a_2
            val changedInfo = impl.g(info)
            val onSelect = secondArg as Z6.d_2<*, *, *, *>
            // Uses the non-short-circuit or, so g() is called for both inputs on every pass even
            // when the first already reports a change.
            val changedAny = changedInfo or impl.g(onSelect)
            var content = impl.K()
            // Rebuild condition: either input changed, or K() handed back the sentinel U.n_2.a,
            // compared by identity.
            if (changedAny || content === U.n_2.a) {
                content = t.d_2(info, 12, onSelect)
                impl.g0(content)
            }
            val listContent = content as Function1<Any?, Unit>
            impl.r(false)
            // Padding goes in the third slot, spacing in the fifth and the cached lambda as
            // content, with impl passed as the composer.
            i6.c_2.f(null, null, padding, false, spacing, null, null, false, listContent, impl, 24960, 235)
        }
        return Unit
    }

    /**
     * Body for kind 17. It is called with the current change, the previous change and a delta
     * unwrapped from m0.c_2. When node.J accepts the current change, it does a one-time setup,
     * passes the change to L6.D_2.i with secondArg, then sends a value derived from the previous
     * change and the delta through M.
     */
    private fun handleDrag(p1: Any?, p2: Any?, p3: Any?): Any {
        val change = p1 as z0.p_2
        val previous = p2 as z0.p_2
        val delta = (p3 as m0.c_2).a
        val node = firstArg as O
        // A change that J rejects is ignored entirely: no setup, no L6.D_2.i call and nothing
        // sent.
        if (node.J.invoke(change) as Boolean) {
            // O guards the setup, so the j7.i_2.c call with N(node, null) happens only while O is
            // still false, and O is set before that call.
            if (!node.O) {
                if (node.M == null) {
                    // M is created via U0.d_2.e(Int.MAX_VALUE, 6, null) only if still null, so a
                    // value already present is kept.
                    node.M = U0.d_2.e(Int.MAX_VALUE, 6, null)
                }
                node.O = true
                j7.i_2.c(node.B0(), null, null, N(node, null), 3)
            }
            L6.D_2.i(secondArg as A0.d_2, change)
            // The sent value combines previous.c with the delta through m0.c_2.g. The current
            // change's own position is not used here.
            val total = m0.c_2.g(previous.c, delta)
            val channel = node.M
            // Safe-call on M: if M were null, s() would simply not be called. The block above sets
            // it before the first send.
            channel?.s(x.t_2(total))
        }
        return Unit
    }

    /**
     * Body for kind 18. It emits a padded column with a bold "About" title, a 6f gap and the
     * description from firstArg's g. When the text is long, it adds a toggle that flips the
     * expanded state held in secondArg. The description is limited to 4 lines when collapsed and
     * Int.MAX_VALUE lines when expanded.
     */
    private fun aboutCard(p1: Any?, p2: Any?, p3: Any?): Any {
        val composer = p2 as U.o_2
        val changed = (p3 as Number).toInt()
        if ((changed and 0x51) == 16 && (composer as U.s_2).A()) {
            (composer as U.s_2).P()
        } else {
            val baseModifier = g0.n_2.b
            val padded = androidx.compose.foundation.layout.a_2.h(baseModifier, 16f)
            // The measure policy for the column is built with the A.k_2.c arrangement and g0.b_2.F
            // alignment before the node is emitted, so it can be written to the node right after.
            val column = A.y_2.a(A.k_2.c, g0.b_2.F, composer, 0)
            val impl = composer as U.s_2
            val hash = impl.P
            val locals = impl.n()
            val materialized = g0.a_2.d(composer, padded)
            val factory = F0.j.b
            // Applier check: if a is not a U.f_2, U.e_2.L() is called before any node is emitted.
            if (impl.a !is U.f_2) {
                U.e_2.L()
            }
            // Emit the column node, creating it on first composition
            impl.a0()
            // O chooses between m(factory) and j0(). The four U.e_2.Z writes that follow (policy,
            // locals, hash and modifier) must come after this step and in this order.
            if (impl.O) {
                impl.m(factory)
            } else {
                impl.j0()
            }
            U.e_2.Z(composer, column, F0.j.f)
            U.e_2.Z(composer, locals, F0.j.e)
            val setHash = F0.j.g
            // The hash is written only when O is set or K() differs from the current P, which
            // avoids a redundant write on passes where it matches.
            if (impl.O || impl.K() != hash) {
                io.ktor.utils.io.a_2.w(hash, impl, hash, setHash)
            }
            U.e_2.Z(composer, materialized, F0.j.d)
            val typographyLocal = M2_2.a
            val titleStyle = (impl.l(typographyLocal) as L2).i
            val bold = T0.B_2.A
            val colorsLocal = e0_2.a
            // Title text uses typography style i, color a and the bold weight; the other slots
            // stay at their defaults.
            G2_2.b("About", null, (impl.l(colorsLocal) as c0_2).a, 0L, null, bold, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    titleStyle, composer, 196614, 0, 65498)
            val gap = 6f
            A.c_2.b(composer, androidx.compose.foundation.layout.d_2.f(baseModifier, gap))
            val details = firstArg as l5.c_2
            val description = details.g
            val bodyStyle = (impl.l(typographyLocal) as L2).k
            val bodyColor = (impl.l(colorsLocal) as c0_2).s
            // Line height is taken from the body style's b.c, so it follows the same typography as
            // bodyStyle.
            val lineHeight = (impl.l(typographyLocal) as L2).k.b.c
            val expanded = secondArg as Z_2<*>
            // The max-lines slot reads expanded.value: Int.MAX_VALUE when true, otherwise 4. This
            // ties the text to that state on every pass.
            G2_2.b(description, null, bodyColor, 0L, null, null, null, 0L, null, null, lineHeight, 2, false,
                    if (expanded.value as Boolean) Int.MAX_VALUE else 4, 0, null, bodyStyle, composer, 0, 48, 54266)
            impl.W(838711577)
            // Long descriptions get a toggle to expand or collapse them
            if (details.g.length > 120) {
                A.c_2.b(composer, androidx.compose.foundation.layout.d_2.f(baseModifier, gap))
                // The label follows the same expanded flag as the max-lines slot above, so the two
                // always agree within a pass.
                val toggleLabel = if (expanded.value as Boolean) "Show less" else "... Read more"
                val linkStyle = (impl.l(typographyLocal) as L2).m
                val linkColor = (impl.l(colorsLocal) as c0_2).a
                val clipped = U0.l_2.p(baseModifier, G.e_2.b(8f))
                impl.W(838735392)
                // The toggle lambda I5.n_2(25, expanded) has no change check. It is built only
                // when K() returns the sentinel.
                var toggle = impl.K()
                if (toggle === U.n_2.a) {
                    toggle = I5.n_2(25, expanded)
                    impl.g0(toggle)
                }
                val onToggle = toggle as Z6.a_2<Unit>
                impl.r(false)
                // The toggle text is clipped with G.e_2.b(8f), given onToggle through a_2.f and
                // then padded by a_2.j with 2f. It uses color a and the bold weight.
                G2_2.b(toggleLabel,
                        androidx.compose.foundation.layout.a_2.j(androidx.compose.foundation.a_2.f(clipped, false, null,
                        onToggle, 7), 0.0f, 2f, 1), linkColor, 0L, null, bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, linkStyle, composer,
                        196608, 0, 65496)
            }
            // Two closes: r(false) matches W(838711577) above the length check, and r(true) ends
            // the column opened at a0(). Dropping either unbalances the sequence.
            impl.r(false)
            impl.r(true)
        }
        return Unit
    }

    /**
     * Body for kind 19. It has the same shape as summaryChipRow but is typed on l5.c_2 with a
     * Function2 callback, passes 18 instead of 12 to t.d_2 and uses its own W key.
     */
    private fun detailChipRow(p1: Any?, p2: Any?, p3: Any?): Any {
        val composer = p2 as U.o_2
        val changed = (p3 as Number).toInt()
        if ((changed and 0x51) == 16 && (composer as U.s_2).A()) {
            (composer as U.s_2).P()
        } else {
            val spacing = A.k_2.g(14f)
            val padding = androidx.compose.foundation.layout.a_2.a(2f, 4f)
            val impl = composer as U.s_2
            impl.W(1609210060)
            val details = firstArg as l5.c_2
            val changedDetails = impl.g(details)
            // Cast to Function2, whereas summaryChipRow casts to Z6.d_2. Callers must store the
            // matching callback type for each kind.
            val onSelect = secondArg as Function2<*, *, *>
            val changedAny = changedDetails or impl.g(onSelect)
            var content = impl.K()
            if (changedAny || content === U.n_2.a) {
                content = t.d_2(details, 18, onSelect)
                impl.g0(content)
            }
            val listContent = content as Function1<Any?, Unit>
            impl.r(false)
            i6.c_2.f(null, null, padding, false, spacing, null, null, false, listContent, impl, 24960, 235)
        }
        return Unit
    }

    /**
     * Dispatches on kind. For the composable kinds, p1 is unused, p2 is the composer and p3 the
     * change mask. Kind 11 takes a span style plus start and end offsets, kind 12 a scope,
     * measurable and constraints, and kind 17 two changes and a delta.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Sentinel compared by identity with K() results; a match means the cached value has to be
        // created and stored with g0.
        val empty: U_2 = U.n_2.a
        val baseModifier = g0.n_2.b
        val unit = Unit
        val first = firstArg
        val second = secondArg
        when (kind) {
            0 -> {
                val composer = p2 as U.o_2
                val changed = (p3 as Number).toInt()
                // Same skip test as in the private bodies. Kind 14 differs by masking with 0x11,
                // and kinds 4, 10, 11, 12, 13, 16, 17 and 20 do no skip test at all.
                if ((changed and 0x51) == 16) {
                    val skipping = composer as U.s_2
                    if (skipping.A()) {
                        skipping.P()
                        return unit
                    }
                }
                // The options are every SelectableOption entry passed through L6.m_2.d1. Their
                // size goes to z5.u_2.a, and the item content j(options, state, handler, 0) is
                // wrapped by c0.b_2.c under a fixed key.
                val options = L6.m_2.d1(SelectableOption.entries)
                val count = options.size
                val state = first as T0_2<*>
                val handler = second as OptionSelectionHandler
                z5.u_2.a(count, null, 0.0f, c0.b_2.c(-859887884, composer, j(options, state, handler, 0)), composer, 3072, 6)
                return unit
            }
            1 -> {
                val composer = p2 as U.o_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val skipping = composer as U.s_2
                    if (skipping.A()) {
                        skipping.P()
                        return unit
                    }
                }
                // Reads the period b from the state's current C5.o_2 value. The bound reference
                // viewModel::setPeriod captures this view model as the setter.
                val period = ((first as T0_2<*>).value as C5.o_2).b
                val viewModel = second as C5.v_2
                a.a_2.h(period, viewModel::setPeriod, composer, 0)
                return unit
            }
            2 -> {
                val composer = p2 as U.o_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val skipping = composer as U.s_2
                    if (skipping.A()) {
                        skipping.P()
                        return unit
                    }
                }
                // firstArg must be a list of Strings; a non-String item throws on the cast. Each
                // name is emitted as clickable text.
                val names = first as List<*>
                names.forEachIndexed { index, item ->
                    val name = item as String
                    val typographyLocal = M2_2.a
                    val impl = composer as U.s_2
                    // Name style copies typography h with T3.w_2.D(17) and weight T0.B_2.y. The
                    // separator style below uses the same size with weight T0.B_2.x.
                    val nameStyle = O0.H_2.a((impl.l(typographyLocal) as L2).h, 0L, T3.w_2.D(17), T0.B_2.y, null, 0L, 0L, null, null,
                            16777209)
                    val colorsLocal = e0_2.a
                    // Name color is the colors' s passed through n0.w_2.b with 0.94f; separators
                    // use 0.6f with the same base color.
                    val nameColor = n0.w_2.b((impl.l(colorsLocal) as c0_2).s, 0.94f)
                    val plain = g0.n_2.b
                    impl.W(136236071)
                    // The interaction object comes from io.ktor.utils.io.a_2.u(impl) only when K()
                    // returns the sentinel. It is bracketed by its own W and r(false).
                    var interaction = impl.K()
                    if (interaction === empty) {
                        interaction = io.ktor.utils.io.a_2.u(impl)
                    }
                    val interactionSource = interaction as z.l_2
                    impl.r(false)
                    impl.W(136243249)
                    val onNameClick = second as Function1<*, *>
                    // The click lambda q_2(2, name, onNameClick) is rebuilt when either the
                    // callback or the name is flagged by g(), so each item's lambda holds its
                    // current name.
                    val changedClick = impl.g(onNameClick) or impl.g(name)
                    var click = impl.K()
                    if (changedClick || click === empty) {
                        click = q_2(2, name, onNameClick)
                        impl.g0(click)
                    }
                    val clickAction = click as Z6.a_2<Unit>
                    impl.r(false)
                    G2_2.b(name, androidx.compose.foundation.a_2.e(plain, interactionSource, null, false, null, clickAction, 28), nameColor, 0L, null,
                            null, null, 0L, null, null, 0L, 0, false, 0, 0, null, nameStyle, impl, 0, 0, 65528)
                    impl.W(-1600239815)
                    // Separator between names, not after the last one
                    if (index < names.lastIndex) {
                        val separatorStyle = O0.H_2.a((impl.l(typographyLocal) as L2).h, 0L, T3.w_2.D(17), T0.B_2.x, null, 0L, 0L, null,
                                null, 16777209)
                        G2_2.b(", ", null, n0.w_2.b((impl.l(colorsLocal) as c0_2).s, 0.6f), 0L, null, null, null, 0L, null,
                                null, 0L, 0, false, 0, 0, null, separatorStyle, impl, 6, 0, 65530)
                    }
                    // Closes the W(-1600239815) opened before the separator check, whether or not
                    // a separator was drawn.
                    impl.r(false)
                }
                return unit
            }
            3 -> {
                val composer = p2 as U.o_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val skipping = composer as U.s_2
                    if (skipping.A()) {
                        skipping.P()
                        return unit
                    }
                }
                // The key f comes from the state's current G5.c0_2 value and is passed to U.e_2.f
                // together with X_2(model, null).
                val effectKey = ((first as T0_2<*>).value as G5.c0_2).f
                val model = second as A0_2
                U.e_2.f(composer, effectKey, X_2(model, null))
                val shape = G.e_2.b(14f)
                val colorsLocal = e0_2.a
                val surfaceColor = ((composer as U.s_2).l(colorsLocal) as c0_2).c
                // Emits a full-width t2_2 surface with a 14f G.e_2 shape and color c; its content
                // is the fixed G5.e_2.g.
                t2_2.a(androidx.compose.foundation.layout.d_2.e(baseModifier, 1.0f), shape, surfaceColor, 0L, 0.0f, 0.0f, null, G5.e_2.g,
                        composer, 12582918, 120)
                return unit
            }
            4 -> {
                // Kind 4 has no mask and never skips. p2 is the composer itself, and the branch
                // returns a modifier rather than Unit.
                val impl = p2 as U.s_2
                impl.W(-102778667)
                // The scope holder wraps U.e_2.D(impl) in U.z_2 and is stored once; its i is the
                // scope that keys and feeds the handler below.
                var scopeHolder = impl.K()
                if (scopeHolder === empty) {
                    val context = U.e_2.D(impl)
                    val holder = U.z_2(context)
                    impl.g0(holder)
                    scopeHolder = holder
                }
                val scope = (scopeHolder as U.z_2).i
                var pressed = impl.K()
                if (pressed === empty) {
                    // The press state starts as null with U_2.y. The same object goes to both the
                    // D0_2 lambda and the H.w0_2 handler.
                    pressed = U.e_2.R(null, U_2.y)
                    impl.g0(pressed)
                }
                val pressState = pressed as Z_2<*>
                val latestCallback = U.e_2.V(first as Function1<*, *>, impl)
                val interactionSource = second as z.l_2
                val changedSource = impl.g(interactionSource)
                var disposable = impl.K()
                // D0_2(pressState, 19, interactionSource) is rebuilt when the source changes, then
                // passed to U.e_2.d keyed on that same source.
                if (changedSource || disposable === empty) {
                    disposable = D0_2(pressState, 19, interactionSource)
                    impl.g0(disposable)
                }
                U.e_2.d(interactionSource, disposable as Function1<Any?, Any?>, impl)
                // The handler is rebuilt if the scope, the source or the wrapped callback is
                // flagged. i() checks the scope and g() the other two, combined without
                // short-circuit.
                val changedAll = impl.i(scope) or impl.g(interactionSource) or impl.g(latestCallback)
                var gesture = impl.K()
                if (changedAll || gesture === empty) {
                    val source = second as z.l_2
                    val handler = H.w0_2(scope, pressState, source, latestCallback, null)
                    impl.g0(handler)
                    gesture = handler
                }
                // The result extends baseModifier through z0.w_2.a with the source and handler.
                // r(false) closes W(-102778667) before returning.
                val result = z0.w_2.a(baseModifier, interactionSource, gesture as Function2<Any?, Any?, Any?>)
                impl.r(false)
                return result
            }
            5 -> {
                val composer = p2 as U.o_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val skipping = composer as U.s_2
                    if (skipping.A()) {
                        skipping.P()
                        return unit
                    }
                }
                // Column with 10f spacing. The node setup below follows the same order as in
                // aboutCard.
                val column = A.y_2.a(A.k_2.g(10f), g0.b_2.F, composer, 6)
                val impl = composer as U.s_2
                val hash = impl.P
                val locals = impl.n()
                val materialized = g0.a_2.d(composer, baseModifier)
                val factory = F0.j.b
                if (impl.a !is U.f_2) {
                    U.e_2.L()
                }
                impl.a0()
                if (impl.O) {
                    impl.m(factory)
                } else {
                    impl.j0()
                }
                U.e_2.Z(composer, column, F0.j.f)
                U.e_2.Z(composer, locals, F0.j.e)
                val setHash = F0.j.g
                if (impl.O || impl.K() != hash) {
                    io.ktor.utils.io.a_2.w(hash, impl, hash, setHash)
                }
                U.e_2.Z(composer, materialized, F0.j.d)
                // "About" heading, then a group for count 2 whose content is C3.u_2(context, 4,
                // itemProvider) under a fixed key.
                L0_2.y("About", composer, 6)
                val context = first as Context
                val itemProvider = second as B1_2
                L0_2.A(2, c0.b_2.c(-1765257788, composer, C3.u_2(context, 4, itemProvider)), composer, 54)
                A.c_2.b(composer, androidx.compose.foundation.layout.d_2.f(baseModifier, 4f))
                // After a 4f spacer, L0_2.p receives L0_2.D(context).
                L0_2.p(L0_2.D(context), composer, 0)
                // The code icon vector is built once and cached
                var codeIcon = x0.c_2.c
                // Static cache in x0.c_2.c. It is assigned only after builder.b() finishes, so
                // later passes skip the whole path build and reuse the stored icon.
                if (codeIcon == null) {
                    val builder = t0.e_2("Filled.Code", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val defaultFillType = t0.G_2.a
                    val black = n0.w_2.b
                    val fill = n0.X_2(black)
                    // Two sub-paths, each begun with u(...) and ended with k(). Changing any step
                    // alters the cached icon for every later pass in the process.
                    val path = D7.t_2(4)
                    path.u(9.4f, 16.6f)
                    path.s(4.8f, 12.0f)
                    path.t(4.6f, -4.6f)
                    path.s(8.0f, 6.0f)
                    path.t(-6.0f, 6.0f)
                    path.t(6.0f, 6.0f)
                    path.t(1.4f, -1.4f)
                    path.k()
                    path.u(14.6f, 16.6f)
                    path.t(4.6f, -4.6f)
                    path.t(-4.6f, -4.6f)
                    path.s(16.0f, 6.0f)
                    path.t(6.0f, 6.0f)
                    path.t(-6.0f, 6.0f)
                    path.t(-1.4f, -1.4f)
                    path.k()
                    t0.e_2.a(builder, path.i, 0, fill)
                    codeIcon = builder.b()
                    x0.c_2.c = codeIcon
                }
                val colorsLocal = e0_2.a
                // The icon is shown with colors h and i, the title "Source Code" and a click
                // lambda I5.w0_2(2, itemProvider, context).
                L0_2.z(codeIcon, (impl.l(colorsLocal) as c0_2).h, (impl.l(colorsLocal) as c0_2).i, "Source Code",
                        "github.com/example-user/LastWave-native", false, I5.w0_2(2, itemProvider, context), null, composer, 27648,
                        160)
                // r(true) closes the column opened at a0() above.
                impl.r(true)
                return unit
            }
            6 -> {
                val composer = p2 as U.o_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val skipping = composer as U.s_2
                    if (skipping.A()) {
                        skipping.P()
                        return unit
                    }
                }
                val column = A.y_2.a(A.k_2.g(10f), g0.b_2.F, composer, 6)
                val impl = composer as U.s_2
                val hash = impl.P
                val locals = impl.n()
                val materialized = g0.a_2.d(composer, baseModifier)
                val factory = F0.j.b
                if (impl.a !is U.f_2) {
                    U.e_2.L()
                }
                impl.a0()
                if (impl.O) {
                    impl.m(factory)
                } else {
                    impl.j0()
                }
                U.e_2.Z(composer, column, F0.j.f)
                U.e_2.Z(composer, locals, F0.j.e)
                val setHash = F0.j.g
                if (impl.O || impl.K() != hash) {
                    io.ktor.utils.io.a_2.w(hash, impl, hash, setHash)
                }
                U.e_2.Z(composer, materialized, F0.j.d)
                // Kind 6 is the imports section. It has one group whose content is
                // C3.u_2(launcher, 5, itemProvider), with the launcher taken from firstArg.
                L0_2.y("Library & Playlist Imports", composer, 6)
                val launcher = first as d.g_2
                val itemProvider = second as B1_2
                L0_2.A(1, c0.b_2.c(-704457891, composer, C3.u_2(launcher, 5, itemProvider)), composer, 54)
                impl.r(true)
                return unit
            }
            7 -> {
                val composer = p2 as U.o_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val skipping = composer as U.s_2
                    if (skipping.A()) {
                        skipping.P()
                        return unit
                    }
                }
                val impl: U.s_2
                val defaultsMask: Int
                val label: String
                val weight: T0.B_2?
                val labelChanged: Int
                // Branches on the importing flag. True shows a 20f A1_2 indicator and fixed text;
                // false shows an 18f s0_2 icon and a count label.
                if ((first as Z_2<*>).value as Boolean) {
                    impl = composer as U.s_2
                    // Each branch opens W with its own key, and the single r(false) after the text
                    // closes whichever one was opened.
                    impl.W(1783318889)
                    val indicatorSize = androidx.compose.foundation.layout.d_2.l(baseModifier, 20f)
                    A1_2.a(2, 0, 390, 24, (impl.l(e0_2.a) as c0_2).b, 0L, impl, indicatorSize)
                    A.c_2.b(impl, androidx.compose.foundation.layout.d_2.p(baseModifier, 8f))
                    // defaultsMask and labelChanged are passed in G2_2.b's last slots. They differ
                    // between branches because only the else branch sets a weight.
                    defaultsMask = 131070
                    label = "Importing Playlist..."
                    weight = null
                    labelChanged = 6
                } else {
                    impl = composer as U.s_2
                    impl.W(1783600927)
                    s0_2.b(L6.D_2.u(), null, androidx.compose.foundation.layout.d_2.l(baseModifier, 18f), 0L, impl, 432, 8)
                    A.c_2.b(impl, androidx.compose.foundation.layout.d_2.p(baseModifier, 8f))
                    // Passes the selected set's size with "Import " and " Songs" to S_2.i. The
                    // size is 0 when secondArg's set is empty.
                    label = S_2.i(((second as Z_2<*>).value as Set<*>).size, "Import ", " Songs")
                    weight = T0.B_2.A
                    defaultsMask = 131038
                    labelChanged = 196608
                }
                G2_2.b(label, null, 0L, 0L, null, weight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, labelChanged, 0,
                        defaultsMask)
                impl.r(false)
                return unit
            }
            8 -> {
                val composer = p2 as U.o_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val skipping = composer as U.s_2
                    if (skipping.A()) {
                        skipping.P()
                        return unit
                    }
                }
                // Sheet modifier: full width, passed through a_2.j with 20f and then a_2.l with
                // T3.C_2.g0(composer) plus 28. The extra amount therefore follows whatever g0
                // returns.
                val sheetModifier = androidx.compose.foundation.layout.a_2.l(androidx.compose.foundation.layout.a_2.j(androidx.compose.foundation.layout.d_2.e(baseModifier,
                        1.0f), 20f, 0.0f, 2), 0.0f, 0.0f, 0.0f, T3.C_2.g0(composer) + 28, 7)
                val gap = 14f
                val spacedBy = A.k_2.g(gap)
                val start = g0.b_2.F
                val sheetColumn = A.y_2.a(spacedBy, start, composer, 6)
                val impl = composer as U.s_2
                val columnHash = impl.P
                val columnLocals = impl.n()
                val columnModifier = g0.a_2.d(composer, sheetModifier)
                val factory = F0.j.b
                // Computed once and reused for all three nested nodes: the sheet column, the
                // header row and the info column.
                val validApplier = impl.a is U.f_2
                if (!validApplier) {
                    U.e_2.L()
                }
                impl.a0()
                if (impl.O) {
                    impl.m(factory)
                } else {
                    impl.j0()
                }
                val setPolicy = F0.j.f
                U.e_2.Z(composer, sheetColumn, setPolicy)
                val setLocals = F0.j.e
                U.e_2.Z(composer, columnLocals, setLocals)
                val setHash = F0.j.g
                if (impl.O || impl.K() != columnHash) {
                    io.ktor.utils.io.a_2.w(columnHash, impl, columnHash, setHash)
                }
                val setModifier = F0.j.d
                U.e_2.Z(composer, columnModifier, setModifier)
                val rowFill = androidx.compose.foundation.layout.d_2.e(baseModifier, 1.0f)
                val centerVertically = g0.b_2.D
                // Header row using g0.b_2.D; it holds the 64f cover and the weighted info column.
                val headerRow = r0_2.b(A.k_2.a, centerVertically, composer, 48)
                val rowHash = impl.P
                val rowLocals = impl.n()
                val rowModifier = g0.a_2.d(composer, rowFill)
                if (!validApplier) {
                    U.e_2.L()
                }
                impl.a0()
                if (impl.O) {
                    impl.m(factory)
                } else {
                    impl.j0()
                }
                U.e_2.Z(composer, headerRow, setPolicy)
                U.e_2.Z(composer, rowLocals, setLocals)
                if (impl.O || impl.K() != rowHash) {
                    io.ktor.utils.io.a_2.w(rowHash, impl, rowHash, setHash)
                }
                U.e_2.Z(composer, rowModifier, setModifier)
                val playlist = second as m5.w0_2
                val title = playlist.b
                val source = playlist.c
                // A null source becomes an empty subtitle here, but "YouTube" in the summary line
                // below.
                val subtitle = source ?: ""
                val placeholder = L6.D_2.v()
                val coverModifier = U0.l_2.p(androidx.compose.foundation.layout.d_2.l(baseModifier, 64f), K5.e_2.j)
                T3.z_2.b(title, subtitle, playlist.d, placeholder, coverModifier, null, null, composer, 24576, 96)
                A.c_2.b(composer, androidx.compose.foundation.layout.d_2.p(baseModifier, gap))
                if (!(1.0f > 0.0)) {
                    val message = io.ktor.utils.io.a_2.k("invalid weight ", 1.0f, "; must be greater than zero")
                            .toString()
                    throw IllegalArgumentException(message)
                }
                // The weight 1.0f is passed through U0.d_2.t with Float.MAX_VALUE, and
                // LayoutWeightElement is created with fill set to true for the info column.
                val weight = U0.d_2.t(1.0f, Float.MAX_VALUE)
                val weightElement = LayoutWeightElement(weight, true)
                val infoColumn = A.y_2.a(A.k_2.c, start, composer, 0)
                val infoHash = impl.P
                val infoLocals = impl.n()
                val infoModifier = g0.a_2.d(composer, weightElement)
                if (!validApplier) {
                    U.e_2.L()
                }
                impl.a0()
                if (impl.O) {
                    impl.m(factory)
                } else {
                    impl.j0()
                }
                U.e_2.Z(composer, infoColumn, setPolicy)
                U.e_2.Z(composer, infoLocals, setLocals)
                if (impl.O || impl.K() != infoHash) {
                    io.ktor.utils.io.a_2.w(infoHash, impl, infoHash, setHash)
                }
                U.e_2.Z(composer, infoModifier, setModifier)
                val typographyLocal = M2_2.a
                val titleStyle = (impl.l(typographyLocal) as L2).h
                val bold = T0.B_2.A
                G2_2.b(playlist.b, null, 0L, 0L, null, bold, null, 0L, null, null, 0L, 2, false, 2, 0, null, titleStyle, composer,
                        196608, 3120, 55262)
                // Built from the source, falling back to "YouTube", the bullet separator, the
                // count e and " tracks".
                val summary = S_2.l(a2.H_2.o(source ?: "YouTube", " \u2022 "), playlist.e, " tracks")
                val summaryStyle = (impl.l(typographyLocal) as L2).k
                G2_2.b(summary, null, (impl.l(e0_2.a) as c0_2).s, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, summaryStyle, composer, 0, 0, 65530)
                // Two closes in order: the info column, then the header row.
                impl.r(true)
                impl.r(true)
                G2_2.b("Tracklist Preview", null, 0L, 0L, null, bold, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        (impl.l(typographyLocal) as L2).i, composer, 196614, 0, 65502)
                // Preview list: full width, 260f passed to d_2.h, 4f spacing and items from
                // A5.j(24, playlist).
                i6.c_2.e(androidx.compose.foundation.layout.d_2.h(androidx.compose.foundation.layout.d_2.e(baseModifier, 1.0f),
                        0.0f, 260f, 1), null, null, false, A.k_2.g(4f), null, null, false, A5.j(24, playlist), composer,
                        24582, 238)
                val buttonShape = G.e_2.a
                val buttonModifier = androidx.compose.foundation.layout.d_2.f(androidx.compose.foundation.layout.d_2.e(baseModifier,
                        1.0f), 48f)
                val buttonContent = c0.b_2.c(207648292, composer, H0(6, playlist))
                // The button's click comes from firstArg, and its content is H0(6, playlist); the
                // button is full width and 48f tall.
                B0_2.b(first as Z6.a_2<Unit>, buttonModifier, false, buttonShape, null, null, null, null, null, buttonContent, composer, 805306416, 500)
                // Closes the outer sheet column opened first in this branch.
                impl.r(true)
                return unit
            }
            9 -> {
                val composer = p2 as U.o_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val skipping = composer as U.s_2
                    if (skipping.A()) {
                        skipping.P()
                        return unit
                    }
                }
                val state = first as T0_2<*>
                // Chooses the list by the ordinal of a: 0 takes f, 1 takes e, and any other
                // ordinal takes the fixed L6.v_2.i.
                val ordinal = (state.value as N1_2).a.ordinal
                val entries: List<*> = if (ordinal != 0) {
                    if (ordinal != 1) {
                        L6.v_2.i
                    } else {
                        (state.value as N1_2).e
                    }
                } else {
                    (state.value as N1_2).f
                }
                // An empty list emits no button. This matters because all() returns true for an
                // empty collection.
                if (entries.isNotEmpty()) {
                    // True only if every entry's a is in the state's l. For example, ids 1 and 2
                    // with l holding just 1 give false.
                    val allSelected = entries.all { (state.value as N1_2).l.contains((it as x0_2).a) }
                    val controller = second as q2_2
                    // W1_2(0, controller, allSelected) is the click and G5.r_2(allSelected, 4) is
                    // the content, so both receive the same flag.
                    B0_2.k(W1_2(0, controller, allSelected), null, false, null, null, null, null, null, null,
                            c0.b_2.c(377602819, composer, G5.r_2(allSelected, 4)), composer, 805306368, 510)
                }
                return unit
            }
            10 -> {
                val impl = p2 as U.s_2
                // Kind 10 returns a modifier. It builds derived state from firstArg, a u.d_2
                // starting at that state's value, an effect keyed on Unit, and a provider that
                // secondArg's function turns into a g0.q_2.
                impl.W(759876635)
                var derived = impl.K()
                if (derived === empty) {
                    // Built once from firstArg with no change check, so a different firstArg on a
                    // later pass is not picked up here.
                    derived = U.e_2.I(first as Z6.a_2<*>)
                    impl.g0(derived)
                }
                val targetState = derived as T0_2<*>
                var animation = impl.K()
                if (animation === empty) {
                    // The initial offset is read once from the target's current a. L.B_2.c and
                    // L.B_2.b supply the third and second arguments of u.d_2.
                    val initial = (targetState.value as m0.c_2).a
                    val initialOffset = m0.c_2(initial)
                    val threshold = L.B_2.c
                    val thresholdOffset = m0.c_2(threshold)
                    val spec = L.B_2.b
                    animation = u.d_2(initialOffset, spec, thresholdOffset, 8)
                    impl.g0(animation)
                }
                val animatable = animation as u.d_2
                val changedAnimatable = impl.i(animatable)
                var effect = impl.K()
                if (changedAnimatable || effect === empty) {
                    effect = L.A_2(targetState, animatable, null)
                    impl.g0(effect)
                }
                // Keyed on Unit rather than on the target or the animatable. Only the stored
                // lambda is rebuilt when i() flags the animatable.
                U.e_2.f(impl, unit, effect as Function2<Any?, Any?, Any?>)
                val animState = animatable.c
                val changedState = impl.g(animState)
                var provider = impl.K()
                if (changedState || provider === empty) {
                    // B.l_2(animState, 5) is rebuilt when c is flagged by g(). It is then passed
                    // to secondArg's function, whose result is returned after r(false).
                    provider = B.l_2(animState, 5)
                    impl.g0(provider)
                }
                val valueProvider = provider as Z6.a_2<*>
                val result = (second as Function1<Any?, Any?>).invoke(valueProvider) as g0.q_2
                impl.r(false)
                return result
            }
            11 -> {
                // Kind 11 sets a typeface span on the Spannable in firstArg, using p1 as the style
                // and p2 and p3 as the start and end offsets.
                val spanStyle = p1 as O0.A_2
                val start = (p2 as Number).toInt()
                val end = (p3 as Number).toInt()
                val family = spanStyle.f
                // Defaults: a missing weight becomes T0.B_2.x, a missing style value 0 and a
                // missing synthesis value 1, before secondArg's i resolves the Typeface.
                val weight = spanStyle.c ?: T0.B_2.x
                val styleValue = spanStyle.d
                val fontStyle = T0.u_2(if (styleValue != null) styleValue.a else 0)
                val synthesisValue = spanStyle.e
                val fontSynthesis = T0.v_2(if (synthesisValue != null) synthesisValue.a else 1)
                // The resolver result is cast to Typeface, and anything else throws
                // ClassCastException.
                val typeface = (second as Z6.e_2<Any?, Any?, Any?, Any?, Any?>).i(family, weight, fontStyle, fontSynthesis) as Typeface
                // R0.b_2(1, typeface) is then set on the Spannable from start to end.
                val typefaceSpan = R0.b_2(1, typeface)
                (first as Spannable).setSpan(typefaceSpan, start, end, 33)
                return unit
            }
            12 -> {
                // Kind 12 measures p2 with p3's a and reports a size chosen below.
                val scope = p1 as D0.L_2
                val placeable = (p2 as D0.I_2).a((p3 as a1.a_2).a)
                // While looking ahead, a hidden item reports zero size
                val size: Long = if (scope.B()) {
                    val current = (second as l0_2).d.value
                    if (!((first as Function1<Any?, Any?>).invoke(current) as Boolean)) {
                        0L
                    } else {
                        T0.I_2.b(placeable.i, placeable.u_3)
                    }
                } else {
                    T0.I_2.b(placeable.i, placeable.u_3)
                }
                // The size is unpacked as width from the high 32 bits and height from the low 32.
                // For example, 0x0000006400000028 gives width 100 and height 40, and 0L gives 0 by
                // 0.
                val width = (size shr 32).toInt()
                val height = (size and 0xffffffffL).toInt()
                // The same A.l_2(placeable, 11) lambda is passed whatever size was chosen.
                val placement = A.l_2(placeable, 11)
                return scope.W(width, height, L6.w_2.i, placement)
            }
            13 -> {
                val impl = p2 as U.s_2
                // Kind 13 asks firstArg for an instance for the source in secondArg and wraps it
                // in v.c0_2. The wrapper is rebuilt only when that instance is flagged by g().
                impl.W(-353972293)
                val indicationInstance = (first as v.Z_2).b(second as z.l_2, impl)
                val changedIndication = impl.g(indicationInstance)
                var node = impl.K()
                if (changedIndication || node === empty) {
                    node = v.c0_2(indicationInstance)
                    impl.g0(node)
                }
                val indicationNode = node as v.c0_2
                impl.r(false)
                return indicationNode
            }
            14 -> {
                val composer = p2 as U.o_2
                // Masks with 0x11 rather than 0x51, so only bits 0 and 4 decide; a result of 16
                // still lets A() choose to skip.
                if (((p3 as Number).toInt() and 0x11) == 16) {
                    val skipping = composer as U.s_2
                    if (skipping.A()) {
                        skipping.P()
                        return unit
                    }
                }
                val impl = composer as U.s_2
                var holder = impl.K()
                if (holder === empty) {
                    // The w.h_2 holder is created once, and its a is cleared on every pass before
                    // firstArg's function fills it, so nothing from the previous pass remains.
                    holder = w.h_2()
                    impl.g0(holder)
                }
                val listScope = holder as w.h_2
                listScope.a.clear()
                (first as Function1<Any?, Any?>).invoke(listScope)
                // Must run after firstArg's function, since a was cleared just above and would
                // otherwise be empty.
                listScope.a(second as w.b_2, impl, 0)
                return unit
            }
            // Kinds 15, 17, 18 and 19 delegate to private methods; these case numbers must match
            // the kind values their callers construct.
            15 -> return summaryChipRow(p1, p2, p3)
            16 -> {
                val composer = p2 as U.o_2
                val icon = first as v0.a_2
                val item = second as w5.p_2
                // Kind 16 emits a 38f B0_2.g with content w5.g_2(icon, item, 3) and the fixed
                // w5.q_2.g; it does no skip test.
                B0_2.g(w5.g_2(icon, item, 3), androidx.compose.foundation.layout.d_2.l(baseModifier, 38f), false, null, null,
                        null, w5.q_2.g, composer, 1572912, 60)
                return unit
            }
            17 -> return handleDrag(p1, p2, p3)
            18 -> return aboutCard(p1, p2, p3)
            19 -> return detailChipRow(p1, p2, p3)
            20 -> {
                val composer = p2 as U.o_2
                val icon = first as v0.a_2
                val item = second as x5.q_2
                // Same layout as kind 16 but built from x5 types, with x5.r_2.k as the fixed
                // value.
                B0_2.g(x5.e_2(icon, item, 3), androidx.compose.foundation.layout.d_2.l(baseModifier, 38f), false, null, null,
                        null, x5.r_2.k, composer, 1572912, 60)
                return unit
            }
            else -> {
                val composer = p2 as U.o_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val skipping = composer as U.s_2
                    if (skipping.A()) {
                        skipping.P()
                        return unit
                    }
                }
                // Every kind not listed above shows the signed-in card: a centered column with 20f
                // padding, an account icon, the signed-in text and a button.
                val cardPadding = androidx.compose.foundation.layout.a_2.h(baseModifier, 20f)
                val centerHorizontally = g0.b_2.G
                val column = A.y_2.a(A.k_2.c, centerHorizontally, composer, 48)
                val impl = composer as U.s_2
                val hash = impl.P
                val locals = impl.n()
                val materialized = g0.a_2.d(composer, cardPadding)
                val factory = F0.j.b
                if (impl.a !is U.f_2) {
                    U.e_2.L()
                }
                impl.a0()
                if (impl.O) {
                    impl.m(factory)
                } else {
                    impl.j0()
                }
                U.e_2.Z(composer, column, F0.j.f)
                U.e_2.Z(composer, locals, F0.j.e)
                val setHash = F0.j.g
                if (impl.O || impl.K() != hash) {
                    io.ktor.utils.io.a_2.w(hash, impl, hash, setHash)
                }
                U.e_2.Z(composer, materialized, F0.j.d)
                val accountIcon = L6.D_2.t()
                val colorsLocal = e0_2.a
                s0_2.b(accountIcon, null, null, (impl.l(colorsLocal) as c0_2).a, composer, 48, 4)
                A.c_2.b(composer, androidx.compose.foundation.layout.d_2.f(baseModifier, 8f))
                // firstArg must be a String here; null or any other type throws on the cast.
                G2_2.b("Signed in as " + (first as String), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, (impl.l(M2_2.a) as L2).h, composer, 0, 0, 65534)
                A.c_2.b(composer, androidx.compose.foundation.layout.d_2.f(baseModifier, 16f))
                val buttonShape = K5.e_2.c
                val buttonContent = y5.g_2.g
                // The button's click is secondArg, its shape K5.e_2.c and its content the fixed
                // y5.g_2.g.
                B0_2.j(second as Z6.a_2<Unit>, null, false, buttonShape, null, null, null, null, null, buttonContent, composer, 805309440, 502)
                // Closes the centered column opened at a0() in this branch.
                impl.r(true)
                return unit
            }
        }
    }

    /**
     * General constructor: stores kind as given, with first going to firstArg and second to
     * secondArg. super(3) sets the arity to 3 to match invoke.
     */
    constructor(first: Any?, kind: Int, second: Any?) : super(3) {
        this.kind = kind
        firstArg = first
        secondArg = second
    }
}
