/*
 * Runs one of many small UI bodies behind a single two-argument function: invoke switches on
 * caseIndex and casts capturedValue, capturedOther and both call arguments to whatever that case
 * expects, so a mismatched capture fails with ClassCastException at the first cast that meets it.
 * Most cases take a composer and an integer mask, return early after P() when the mask test and
 * A() allow it, and otherwise emit nodes through one repeated emission sequence before running
 * their children. Cases 1 and 4 instead take a scope and boxed constraints and return a layout
 * result. Cases 8, 13, 14 and 27 take numbers or change objects and update float state rather than
 * emitting anything.
 */
package app.ui.library

import androidx.compose.foundation.layout.LayoutWeightElement
import app.home.HomeViewModel
import app.home.ui.ActionCallback
import app.home.ui.MessageContent
import app.home.ui.UiActionHandler
import app.home.ui.ViewModelFunctionRef
import app.pager.AppState
import app.player.ui.PlayerComposables
import app.player.ui.PlayerLocals
import app.player.ui.PlayerTab
import app.player.ui.StateSetterLambda
import app.playlist.PlaylistComposables
import app.playlist.PlaylistExportViewModel
import app.playlist.PlaylistItem
import app.playlist.ResetFlagAction
import app.ui.compose.ContentLambda
import app.ui.compose.ScreenContent
import app.ui.compose.ScreenState
import app.ui.icons.ErrorIcon
import app.ui.insets.InsetsHelper
import app.ui.lists.PlaylistRowsContent
import app.ui.scroll.OffsetScrollConnection
import app.ui.settings.ConnectionAction
import app.ui.settings.DownloadsViewModel
import app.ui.settings.SettingsActionCallback
import app.ui.settings.SettingsComposables
import app.ui.settings.SettingsOption
import app.ui.settings.SettingsScreenState
import app.ui.settings.SettingsViewModel
import app.ui.vectors.CollapseIcon
import app.ui.vectors.ExpandIcon
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/**
 * Shared two-argument body for several composable contents and callbacks, chosen by [caseIndex].
 */
@Suppress("UNCHECKED_CAST")
class ScreenLambda(
    @JvmField val capturedValue: Any?,
    @JvmField val caseIndex: Int,
    @JvmField val capturedOther: Any?,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * Takes the two captured values in reverse order and forwards them to the primary constructor,
     * so ScreenLambda(x, content, n) stores content as capturedValue and x as capturedOther. The
     * content must be a Function3 here, while the primary constructor accepts any value. A call
     * whose second argument is an Int, as in case 1, matches the primary constructor instead.
     */
    constructor(capturedOther: Any?, content: Function3<Any?, Any?, Any?, Any?>, caseIndex: Int) :
        this(content, caseIndex, capturedOther)

    /**
     * Body for case 23. It builds a modifier from d_2.d(modifier, 1.0f), emits one node with the
     * policy from A.r_2.e, and inside it calls Q.s0_2.b with capturedValue, the SettingsOption
     * title and a modifier sized 22. Cases 12 and 16 make the same call with ErrorIcon,
     * CollapseIcon and ExpandIcon. capturedOther must be a SettingsOption and capturedValue a
     * t0.f_2.
     */
    private fun renderTitle(composer: Any?, changed: Any?): Any {
        val c = composer as U.o_2
        // The early return needs both conditions: changed masked with 0xb equal to 2, and A()
        // true. Then only P() runs and nothing is emitted. Any other mask value takes the full
        // path, even when A() would be true.
        if (((changed as Number).toInt() and 0xb) == 2 && (c as U.s_2).A()) {
            (c as U.s_2).P()
        } else {
            val modifier = g0.n_2.b
            val boxModifier = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
            val boxPolicy = A.r_2.e(g0.b_2.x, false)
            val impl = c as U.s_2
            val keyHash = impl.P
            val locals = impl.n()
            val materialized = g0.a_2.d(c, boxModifier)
            val factory = F0.j.b
            // Every emission block in this class runs in the same order. First the check on
            // impl.a: when it is not a U.f_2, U.e_2.L() runs and a NullPointerException is thrown
            // before anything is emitted. Next come a0(), then m(factory) when O is set or j0()
            // otherwise. After that Z is called with the policy and F0.j.f, the locals and F0.j.e,
            // the key-hash step with F0.j.g, and the materialized modifier with F0.j.d.
            if (impl.a !is U.f_2) {
                U.e_2.L()
                throw NullPointerException()
            }
            impl.a0()
            if (impl.O) {
                impl.m(factory)
            } else {
                impl.j0()
            }
            U.e_2.Z(c, boxPolicy, F0.j.f)
            U.e_2.Z(c, locals, F0.j.e)
            val setKeyHash = F0.j.g
            // The key-hash step runs when O is set, or when the value read by K() differs from the
            // hash read from P before emission began. Otherwise the stored value is left as it is.
            if (impl.O || impl.K() != keyHash) {
                io.ktor.utils.io.a_2.w(keyHash, impl, keyHash, setKeyHash)
            }
            U.e_2.Z(c, materialized, F0.j.d)
            // SettingsOption.title is read fresh on each call, so a changed title on the same
            // option object shows up the next time this body runs.
            val description = (capturedOther as SettingsOption).title
            val iconModifier = androidx.compose.foundation.layout.d_2.l(modifier, 22f)
            Q.s0_2.b(capturedValue as t0.f_2, description, iconModifier, 0L, c, 384, 8)
            // This r(true) follows the child content and matches the emission begun above. Every
            // emission block here ends this way after its children.
            impl.r(true)
        }
        return Unit
    }

    /**
     * Body for case 24. It reads a string resource through R.v_2.b and pads capturedValue, which
     * must be a g0.q_2 modifier, with the values named start and end from Q.k_2. It attaches a
     * block built from the label, emits one node with the policy from A.r_2.e(g0.b_2.i, true), and
     * runs capturedOther inside it with mask 0. Its early return masks changed with 3, not 0xb.
     */
    private fun renderHeader(composer: Any?, changed: Any?): Any {
        val c = composer as U.o_2
        if (((changed as Number).toInt() and 3) == 2 && (c as U.s_2).A()) {
            (c as U.s_2).P()
        } else {
            val label = R.v_2.b(c, 2131820674)
            val start = Q.k_2.a
            val end = Q.k_2.b
            val paddedModifier = androidx.compose.foundation.layout.d_2.o(capturedValue as g0.q_2, start, 0.0f, end, 10)
            val modifier = g0.n_2.b
            val impl = c as U.s_2
            // The block from B3.w_2(label, 2) is rebuilt and stored with g0 in two cases: g(label)
            // reports a change, or the slot still holds the marker U.n_2.a. Otherwise the stored
            // block is reused. An unchanged label therefore keeps the same block instance from
            // call to call.
            val labelChanged = impl.g(label)
            var semanticsBlock = impl.K()
            if (labelChanged || semanticsBlock == U.n_2.a) {
                semanticsBlock = B3.w_2(label, 2)
                impl.g0(semanticsBlock)
            }
            // The label block goes on a fresh g0.n_2.b through M0.j.a, and that result is chained
            // after the padding with k, so the padding comes first in the modifier chain.
            val boxModifier = paddedModifier.k(M0.j.a(modifier, false, semanticsBlock as Function1<Any?, Any?>))
            val boxPolicy = A.r_2.e(g0.b_2.i, true)
            val keyHash = impl.P
            val locals = impl.n()
            val materialized = g0.a_2.d(impl, boxModifier)
            val factory = F0.j.b
            if (impl.a !is U.f_2) {
                U.e_2.L()
                throw NullPointerException()
            }
            impl.a0()
            if (impl.O) {
                impl.m(factory)
            } else {
                impl.j0()
            }
            U.e_2.Z(impl, boxPolicy, F0.j.f)
            U.e_2.Z(impl, locals, F0.j.e)
            val setKeyHash = F0.j.g
            if (impl.O || impl.K() != keyHash) {
                io.ktor.utils.io.a_2.w(keyHash, impl, keyHash, setKeyHash)
            }
            U.e_2.Z(impl, materialized, F0.j.d)
            (capturedOther as Function2<Any?, Any?, Any?>).invoke(impl, 0)
            impl.r(true)
        }
        return Unit
    }

    /**
     * Body for case 25. The row modifier starts from d_2.a with Q.v_2.c and Q.v_2.d and then takes
     * capturedOther, which must be an A.m0_2, through a_2.g. The policy comes from A.r0_2.b with
     * A.k_2.e and g0.b_2.D. capturedValue is the row content, called with the scope object
     * A.v0_2.a and mask 6 between the emission and r(true).
     */
    private fun renderContainer(composer: Any?, changed: Any?): Any {
        val c = composer as U.o_2
        if (((changed as Number).toInt() and 3) == 2 && (c as U.s_2).A()) {
            (c as U.s_2).P()
        } else {
            val rowModifier = androidx.compose.foundation.layout.a_2.g(
                androidx.compose.foundation.layout.d_2.a(g0.n_2.b, Q.v_2.c, Q.v_2.d),
                capturedOther as A.m0_2
            )
            val rowPolicy = A.r0_2.b(A.k_2.e, g0.b_2.D, c, 54)
            val impl = c as U.s_2
            val keyHash = impl.P
            val locals = impl.n()
            val materialized = g0.a_2.d(c, rowModifier)
            val factory = F0.j.b
            if (impl.a !is U.f_2) {
                U.e_2.L()
                throw NullPointerException()
            }
            impl.a0()
            if (impl.O) {
                impl.m(factory)
            } else {
                impl.j0()
            }
            U.e_2.Z(c, rowPolicy, F0.j.f)
            U.e_2.Z(c, locals, F0.j.e)
            val setKeyHash = F0.j.g
            if (impl.O || impl.K() != keyHash) {
                io.ktor.utils.io.a_2.w(keyHash, impl, keyHash, setKeyHash)
            }
            U.e_2.Z(c, materialized, F0.j.d)
            val rowScope = A.v0_2.a
            (capturedValue as Function3<Any?, Any?, Any?, Any?>).invoke(rowScope, c, 6)
            impl.r(true)
        }
        return Unit
    }

    /**
     * Body for case 27, which receives two numbers rather than a composer. Both go through
     * toFloat, so any Number subtype is accepted. The first is written to state.j, the second to
     * state.k, and the first is also kept in the FloatRef held by capturedOther. Example: invoking
     * with (12, 3.5f) writes 12.0 and 3.5 into the two fields and leaves the ref at 12.0.
     */
    private fun updateDragOffset(first: Any?, second: Any?): Any {
        val newOffset = (first as Number).toFloat()
        val newSecond = (second as Number).toFloat()
        val state = (capturedValue as R.s_2).a
        state.j.l(newOffset)
        state.k.l(newSecond)
        (capturedOther as Ref.FloatRef).element = newOffset
        return Unit
    }

    /**
     * Indices 23, 24, 25 and 27 delegate to the private helpers above. Every index not listed,
     * including negatives and values above 27, runs the else body. empty is the value each slot
     * read is compared against before a new value is built and stored with g0, and modifier is the
     * g0.n_2.b that every case starts its modifier chains from.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val empty = U.n_2.a
        val modifier = g0.n_2.b
        when (caseIndex) {
            // Case 0 is the content that case 1 builds. capturedValue is the three-argument
            // content and capturedOther the c_2 box scope, and the content receives that scope,
            // the composer and mask 0.
            0 -> {
                val composer = p1 as U.o_2
                if (((p2 as Number).toInt() and 3) == 2) {
                    val impl = composer as U.s_2
                    if (impl.A()) {
                        impl.P()
                        return Unit
                    }
                }
                (capturedValue as Function3<Any?, Any?, Any?, Any?>).invoke(
                    capturedOther as androidx.compose.foundation.layout.c_2, composer, 0
                )
                return Unit
            }
            // Case 1 is a measure callback: p1 is the D0.e0_2 scope and p2 the boxed constraints,
            // whose field a is unwrapped. It wraps scope and constraints in a c_2 scope and hands
            // a case-0 instance, wrapped by c0.a_2 with a fixed key, to scope.z with Unit. It then
            // passes the result and the same unwrapped constraints to capturedOther's c and
            // returns whatever c returns.
            1 -> {
                val scope = p1 as D0.e0_2
                val constraints = (p2 as a1.a_2).a
                val boxScope = androidx.compose.foundation.layout.c_2(constraints, scope)
                // This call matches the primary constructor, giving capturedValue = content,
                // caseIndex = 0 and capturedOther = boxScope, which are exactly the casts case 0
                // applies.
                val content = ScreenLambda(capturedValue as Function3<Any?, Any?, Any?, Any?>, 0, boxScope)
                val measurables = scope.z(Unit, c0.a_2(-1945019079, true, content))
                return (capturedOther as D0.J_2).c(scope, measurables, constraints)
            }
            // Case 2 emits a list whose padding values are 16, 16, 16 and then the height from
            // InsetsHelper.bottomPadding, with 12 between items and a full-width, weight-1
            // modifier. Its scrolling is joined to an offset and an animatable through
            // OffsetScrollConnection. capturedValue and capturedOther feed only the
            // LibraryListContent at the end.
            2 -> {
                val composer = p1 as U.o_2
                if (((p2 as Number).toInt() and 0xb) == 2) {
                    val impl = composer as U.s_2
                    if (impl.A()) {
                        impl.P()
                        return Unit
                    }
                }
                val edge = 16f
                val bottom = InsetsHelper.bottomPadding(composer)
                val contentPadding = A.n0_2(edge, edge, edge, bottom)
                val spacing = A.k_2.g(12f)
                val fillWidth = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
                if (!(1.0f > 0.0)) {
                    throw IllegalArgumentException("invalid weight 1.0; must be greater than zero".toString())
                }
                // The weight element is built from U0.d_2.t(1.0f, Float.MAX_VALUE) and true and
                // chained after the full-width modifier. The whole chain then passes through
                // U0.l_2.q before it is used.
                val weighted = U0.l_2.q(fillWidth.k(LayoutWeightElement(U0.d_2.t(1.0f, Float.MAX_VALUE), true)))
                val impl = composer as U.s_2
                // Two W calls open here and two r(false) calls follow. The first comes after the
                // three slot reads and the second after the list modifier is built, so all three
                // slots sit inside both groups.
                impl.W(-761048864)
                impl.W(-1380743426)
                // Each of the three values is created only when its slot read returns empty, and
                // is then stored with g0. A call that finds a stored value uses it instead of
                // building a new one. The offset starts at 0.0f from U.e_2.O and the animatable at
                // 0.0f from u.e_2.a. The second and third slots are read through v.u0_2.a, each
                // with its own fixed key.
                var offsetSlot = impl.K()
                if (offsetSlot == empty) {
                    offsetSlot = U.e_2.O(0.0f)
                    impl.g0(offsetSlot)
                }
                val offset = offsetSlot as U.d0_2
                var animatableSlot = v.u0_2.a(impl, false, -1380741579)
                if (animatableSlot == empty) {
                    animatableSlot = u.e_2.a(0.0f)
                    impl.g0(animatableSlot)
                }
                val animatable = animatableSlot as u.d_2
                var connectionSlot = v.u0_2.a(impl, false, -1380739197)
                if (connectionSlot == empty) {
                    // The connection is given the same offset and animatable instances that the
                    // graphics wrapper below receives, so both refer to one shared pair of values.
                    connectionSlot = OffsetScrollConnection(offset, animatable)
                    impl.g0(connectionSlot)
                }
                val connection = connectionSlot as OffsetScrollConnection
                impl.r(false)
                // The nested-scroll wrapper goes on first, with the connection and a null third
                // argument, and the graphics wrapper from t.d_2(animatable, 22, offset) is applied
                // to its result.
                val listModifier = androidx.compose.ui.graphics.a_2.a(
                    androidx.compose.ui.input.nestedscroll.a_2.a(weighted, connection, null),
                    t.d_2(animatable, 22, offset)
                )
                impl.r(false)
                // The list content is a LibraryListContent with tag 2 that receives capturedValue
                // as a U.T0_2 and capturedOther as an AppState.
                i6.c_2.e(
                    listModifier, null, contentPadding, false, spacing, null, null, false,
                    LibraryListContent(capturedValue as U.T0_2, 2, capturedOther as AppState), composer,
                    24576, 234
                )
                return Unit
            }
            // Case 3 emits one item. The provider comes from capturedValue's b.b(), and
            // capturedOther is the item record, whose field c caches an index and whose field a
            // holds its key. Afterwards it passes that key and a UiActionHandler(5, item) to
            // U.e_2.d.
            3 -> {
                val composer = p1 as U.o_2
                if (((p2 as Number).toInt() and 3) == 2) {
                    val impl = composer as U.s_2
                    if (impl.A()) {
                        impl.P()
                        return Unit
                    }
                }
                val itemProvider = capturedValue as C.P_2
                val provider = itemProvider.b.b() as C.T_2
                val item = capturedOther as C.O
                var index = item.c
                val count = provider.a()
                val key = item.a
                // The cached index may be stale; look the key up again when it no longer matches.
                if (index >= count || provider.b(index) != key) {
                    index = provider.c(key)
                    if (index != -1) {
                        item.c = index
                    }
                }
                // present is true exactly when index is not -1 after the optional lookup.
                val present: Boolean
                if (index != -1) {
                    present = true
                } else {
                    present = false
                }
                val impl = composer as U.s_2
                // Z receives the presence flag and h reports whether it changed. The W group that
                // follows holds either the item, inside its own W/r(false) pair, or
                // o(presenceChanged) when absent, and u() runs after the group's r(false). Case 9
                // follows the same shape with the same group key.
                impl.Z(present)
                val presenceChanged = impl.h(present)
                impl.W(-869707859)
                if (present) {
                    impl.W(-2120139493)
                    C.M.d(provider, itemProvider.a, index, item.a, impl, 0)
                    impl.r(false)
                } else {
                    impl.o(presenceChanged)
                }
                impl.r(false)
                impl.u()
                // The handler is rebuilt when i(item) reports a change or the slot is empty, so a
                // different item record always gets its own UiActionHandler.
                val itemChanged = impl.i(item)
                var disposeSlot = impl.K()
                if (itemChanged || disposeSlot == empty) {
                    disposeSlot = UiActionHandler(5, item)
                    impl.g0(disposeSlot)
                }
                U.e_2.d(key, disposeSlot as Function1<Any?, Any?>, impl)
                return Unit
            }
            // Case 4 is also a measure callback. It wraps capturedValue, a C.P_2, and the scope in
            // a C.W_2 and boxes the unwrapped constraints again in a fresh a1.a_2. It returns
            // capturedOther's result, which must be a D0.K_2 or the cast throws.
            4 -> {
                val scope = p1 as D0.e0_2
                val constraints = (p2 as a1.a_2).a
                val measureScope = C.W_2(capturedValue as C.P_2, scope)
                val boxedConstraints = a1.a_2(constraints)
                return (capturedOther as Function2<Any?, Any?, Any?>).invoke(measureScope, boxedConstraints) as D0.K_2
            }
            // Case 5 stores the value from T3.w_2.I(composer) into capturedOther's b before
            // invoking capturedValue with that same item scope, so the new value is in place
            // before the content runs.
            5 -> {
                val composer = p1 as U.o_2
                if (((p2 as Number).toInt() and 3) == 2) {
                    val impl = composer as U.s_2
                    if (impl.A()) {
                        impl.P()
                        return Unit
                    }
                }
                val stateHolder = T3.w_2.I(composer)
                val itemScope = capturedOther as C.k0_2
                itemScope.b.value = stateHolder
                (capturedValue as Function3<Any?, Any?, Any?, Any?>).invoke(itemScope, composer, 0)
                return Unit
            }
            // Case 6 passes capturedOther, a B3.m_2, to the D content held by capturedValue, with
            // mask 8.
            6 -> {
                val composer = p1 as U.o_2
                if (((p2 as Number).toInt() and 0xb) == 2) {
                    val impl = composer as U.s_2
                    if (impl.A()) {
                        impl.P()
                        return Unit
                    }
                }
                val content = (capturedValue as C3.o_2).D
                content.invoke(capturedOther as B3.m_2, composer, 8)
                return Unit
            }
            // Case 7 reads the entry's u as a C3.h_2 and calls its C with capturedOther, the entry
            // itself, the composer and mask 72. If u is not a C3.h_2, the cast throws before
            // anything is drawn.
            7 -> {
                val composer = p1 as U.o_2
                if (((p2 as Number).toInt() and 0xb) == 2) {
                    val impl = composer as U.s_2
                    if (impl.A()) {
                        impl.P()
                        return Unit
                    }
                }
                val entry = capturedValue as B3.m_2
                val destination = entry.u as C3.h_2
                destination.C.i(capturedOther as t.h_2, entry, composer, 72)
                return Unit
            }
            // Case 8 uses only the first number; the second is converted and thrown away. The
            // difference from the FloatRef is passed to capturedOther's a, and the ref advances by
            // what a returns, not by the full difference. Example: ref at 4 and value 10 give a
            // delta of 6. If a returns 5, the ref becomes 9, and a next call with 10 sends only 1.
            8 -> {
                val value = (p1 as Number).toFloat()
                (p2 as Number).toFloat()
                val previous = capturedValue as Ref.FloatRef
                val delta = value - previous.element
                val consumed = (capturedOther as x.e0_2).a(delta)
                previous.element += consumed
                return Unit
            }
            // Case 9 reads a Boolean from capturedValue's f and runs capturedOther with mask 0
            // only when it is true. A non-Boolean value fails the cast.
            9 -> {
                val composer = p1 as U.o_2
                if (((p2 as Number).toInt() and 3) == 2) {
                    val impl = composer as U.s_2
                    if (impl.A()) {
                        impl.P()
                        return Unit
                    }
                }
                val visibleValue = (capturedValue as D0.x_2).f.value as Boolean
                val visible: Boolean = visibleValue
                val impl = composer as U.s_2
                impl.Z(visibleValue)
                val visibilityChanged = impl.h(visible)
                impl.W(-869707859)
                if (visible) {
                    (capturedOther as Function2<Any?, Any?, Any?>).invoke(impl, 0)
                } else {
                    // When hidden, o receives the flag that h produced above, as in the absent
                    // branch of case 3.
                    impl.o(visibilityChanged)
                }
                impl.r(false)
                impl.u()
                return Unit
            }
            // Case 10 wraps capturedOther, a B3.J_2, with tag 22 in a B3.u_2 and passes it,
            // together with capturedValue as a ScreenState, to ScreenContent.render with mask 8.
            10 -> {
                val composer = p1 as U.o_2
                if (((p2 as Number).toInt() and 0xb) == 2) {
                    val impl = composer as U.s_2
                    if (impl.A()) {
                        impl.P()
                        return Unit
                    }
                }
                val onNavigate = B3.u_2(capturedOther as B3.J_2, 22)
                ScreenContent.render(capturedValue as ScreenState, onNavigate, composer, 8)
                return Unit
            }
            // Case 11 emits a column with 12 between children. It holds a fixed explanatory text
            // and a list of playlist rows whose modifier passes 260 to d_2.h. capturedValue must
            // be a List and capturedOther the U.Z_2 that PlaylistRowsContent receives with tag 1.
            11 -> {
                val composer = p1 as U.o_2
                if (((p2 as Number).toInt() and 0xb) == 2) {
                    val impl = composer as U.s_2
                    if (impl.A()) {
                        impl.P()
                        return Unit
                    }
                }
                val columnPolicy = A.y_2.a(A.k_2.g(12f), g0.b_2.F, composer, 6)
                val impl = composer as U.s_2
                val keyHash = impl.P
                val locals = impl.n()
                val materialized = g0.a_2.d(composer, modifier)
                val factory = F0.j.b
                if (impl.a !is U.f_2) {
                    U.e_2.L()
                    throw NullPointerException()
                }
                impl.a0()
                if (impl.O) {
                    impl.m(factory)
                } else {
                    impl.j0()
                }
                U.e_2.Z(composer, columnPolicy, F0.j.f)
                U.e_2.Z(composer, locals, F0.j.e)
                val setKeyHash = F0.j.g
                if (impl.O || impl.K() != keyHash) {
                    io.ktor.utils.io.a_2.w(keyHash, impl, keyHash, setKeyHash)
                }
                U.e_2.Z(composer, materialized, F0.j.d)
                // The text colour is the s field of the Q.c0_2 read through l(Q.e0_2.a), so it
                // follows whatever value that local holds at this point.
                val localColors = Q.e0_2.a
                Q.G2_2.b(
                    "Existing copies stay unchanged. Select only the playlists where you want another copy.",
                    null, ((composer as U.s_2).l(localColors) as Q.c0_2).s, 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, null, composer, 6, 0, 131066
                )
                // The list modifier is full width through d_2.e and then takes 0.0f and 260f
                // through d_2.h; items are spaced with 6.
                i6.c_2.e(
                    androidx.compose.foundation.layout.d_2.h(
                        androidx.compose.foundation.layout.d_2.e(modifier, 1.0f), 0.0f, 260f, 1
                    ),
                    null, null, false, A.k_2.g(6f), null, null, false,
                    PlaylistRowsContent(capturedValue as List<*>, capturedOther as U.Z_2, 1), composer, 24582, 238
                )
                impl.r(true)
                return Unit
            }
            // Case 12 emits a row. The row holds ErrorIcon sized 21, a weighted column with the
            // message from capturedOther and a fixed hint text, and finally a Q.B0_2.h element
            // sized 28. That element's action is a ViewModelFunctionRef to clearError on the
            // HomeViewModel in capturedValue.
            12 -> {
                val composer = p1 as U.o_2
                if (((p2 as Number).toInt() and 0xb) == 2) {
                    val impl = composer as U.s_2
                    if (impl.A()) {
                        impl.P()
                        return Unit
                    }
                }
                val rowModifier = androidx.compose.foundation.layout.a_2.i(modifier, 14f, 12f)
                val centerVertically = g0.b_2.D
                val rowPolicy = A.r0_2.b(A.k_2.a, centerVertically, composer, 48)
                val impl = composer as U.s_2
                val rowKeyHash = impl.P
                val rowLocals = impl.n()
                val rowMaterialized = g0.a_2.d(composer, rowModifier)
                val factory = F0.j.b
                // validApplier is computed once and checked before both the row and the nested
                // column. Both emissions share factory and the F0.j setter values read here.
                val validApplier = impl.a is U.f_2
                if (!validApplier) {
                    U.e_2.L()
                    throw NullPointerException()
                }
                impl.a0()
                if (impl.O) {
                    impl.m(factory)
                } else {
                    impl.j0()
                }
                val setMeasurePolicy = F0.j.f
                U.e_2.Z(composer, rowPolicy, setMeasurePolicy)
                val setLocals = F0.j.e
                U.e_2.Z(composer, rowLocals, setLocals)
                val setKeyHash = F0.j.g
                if (impl.O || impl.K() != rowKeyHash) {
                    io.ktor.utils.io.a_2.w(rowKeyHash, impl, rowKeyHash, setKeyHash)
                }
                val setModifier = F0.j.d
                U.e_2.Z(composer, rowMaterialized, setModifier)
                Q.s0_2.b(ErrorIcon.get(), null, androidx.compose.foundation.layout.d_2.l(modifier, 21f), 0L, composer, 432, 8)
                if (!(1.0f > 0.0)) {
                    val message = "invalid weight " + 1.0f + "; must be greater than zero"
                    throw IllegalArgumentException(message.toString())
                }
                // The column takes weight 1 from LayoutWeightElement and then a_2.j with 10f and
                // 0.0f. It is emitted inside the row, after the icon.
                val columnModifier = androidx.compose.foundation.layout.a_2.j(
                    LayoutWeightElement(U0.d_2.t(1.0f, Float.MAX_VALUE), true), 10f, 0.0f, 2
                )
                val columnPolicy = A.y_2.a(A.k_2.c, g0.b_2.F, composer, 0)
                val columnKeyHash = impl.P
                val columnLocals = impl.n()
                val columnMaterialized = g0.a_2.d(composer, columnModifier)
                if (!validApplier) {
                    U.e_2.L()
                    throw NullPointerException()
                }
                impl.a0()
                if (impl.O) {
                    impl.m(factory)
                } else {
                    impl.j0()
                }
                U.e_2.Z(composer, columnPolicy, setMeasurePolicy)
                U.e_2.Z(composer, columnLocals, setLocals)
                if (impl.O || impl.K() != columnKeyHash) {
                    io.ktor.utils.io.a_2.w(columnKeyHash, impl, columnKeyHash, setKeyHash)
                }
                U.e_2.Z(composer, columnMaterialized, setModifier)
                val localTypography = Q.M2_2.a
                val typedComposer = composer as U.s_2
                val messageStyle = (typedComposer.l(localTypography) as Q.L2).l
                val weight = T0.B_2.z
                // The message is cast to String?, so a null capturedOther passes the cast here. It
                // uses the l style from the typography local and the weight T0.B_2.z.
                Q.G2_2.b(
                    capturedOther as String?, null, 0L, 0L, null, weight, null, 0L, null, null, 0L, 2, false, 1, 0,
                    null, messageStyle, composer, 196608, 3120, 55262
                )
                val hintStyle = (typedComposer.l(localTypography) as Q.L2).o
                // The hint colour is the z colour from Q.e0_2.a passed with 0.8f through n0.w_2.b,
                // and its style is the o entry of the same typography.
                Q.G2_2.b(
                    "Tap to retry", null, n0.w_2.b((typedComposer.l(Q.e0_2.a) as Q.c0_2).z, 0.8f), 0L, null, null,
                    null, 0L, null, null, 0L, 0, false, 0, 0, null, hintStyle, composer, 6, 0, 65530
                )
                // This r(true) ends the column, so the clearError element below lands in the row
                // after the column. The final r(true) then ends the row.
                impl.r(true)
                Q.B0_2.h(
                    ViewModelFunctionRef(
                        0, capturedValue as HomeViewModel, HomeViewModel::class.java, "clearError", "clearError()V", 0, 20
                    ),
                    androidx.compose.foundation.layout.d_2.l(modifier, 28f), false, null, null,
                    PlayerComposables.clearErrorIcon, composer, 196656, 28
                )
                impl.r(true)
                return Unit
            }
            // Case 13 applies a float delta to the offset state in capturedOther. For any tab
            // other than NOW_PLAYING the target is U0.d_2.q(offset + delta, 0.0f); for NOW_PLAYING
            // it is the raw sum. change.a() runs only when the target differs from the current
            // value, and l writes the target in both cases. Example: NOW_PLAYING, offset 30 and
            // delta -50 give -20, which differs from 30, so a() runs and -20 is stored.
            13 -> {
                val change = p1 as z0.p_2
                val delta = (p2 as Number).toFloat()
                val nowPlaying = PlayerTab.NOW_PLAYING
                val tab = capturedValue as PlayerTab
                val offset = capturedOther as U.d0_2
                val target: Float
                if (tab != nowPlaying) {
                    val local = PlayerLocals.current
                    target = U0.d_2.q(offset.k() + delta, 0.0f)
                } else {
                    val local = PlayerLocals.current
                    target = delta + offset.k()
                }
                if (target != offset.k()) {
                    change.a()
                }
                offset.l(target)
                return Unit
            }
            14 -> {
                val change = p1 as z0.p_2
                val dragAmount = (p2 as m0.c_2).a
                // change.a() runs on every call here, before the axis test, unlike case 13, where
                // it depends on a change in value.
                change.a()
                val local = PlayerLocals.current
                val horizontal = capturedValue as U.d0_2
                val currentX = horizontal.k()
                // Example: x at 10 and y at 0, with a drag whose d part is 5 and whose e part is
                // -30. Then |15| is not greater than |-30|, so only y moves, to -30. When the two
                // magnitudes are equal, y is chosen too.
                val absoluteX = Math.abs(m0.c_2.d(dragAmount) + currentX)
                val vertical = capturedOther as U.d0_2
                val currentY = vertical.k()
                // Apply the drag only along the dominant axis.
                if (absoluteX > Math.abs(m0.c_2.e(dragAmount) + currentY)) {
                    val previousX = horizontal.k()
                    horizontal.l(m0.c_2.d(dragAmount) + previousX)
                } else {
                    val previousY = vertical.k()
                    vertical.l(m0.c_2.e(dragAmount) + previousY)
                }
                return Unit
            }
            // Case 15 emits the confirm element. Its action is an ActionCallback with tag 23
            // holding the PlaylistExportViewModel from capturedValue and the Function0 from
            // capturedOther.
            15 -> {
                val composer = p1 as U.o_2
                if (((p2 as Number).toInt() and 0xb) == 2) {
                    val impl = composer as U.s_2
                    if (impl.A()) {
                        impl.P()
                        return Unit
                    }
                }
                Q.B0_2.k(
                    ActionCallback(capturedValue as PlaylistExportViewModel, 23, capturedOther as Function0<Unit>),
                    null, false, null, null, null, null, null, null, PlaylistComposables.confirmButtonText, composer,
                    805306368, 510
                )
                return Unit
            }
            // Case 16 emits a row padded with 16 and 9, with 6 between children. It shows the name
            // of the PlaylistItem held in capturedValue, then CollapseIcon when d4.f_2.e on
            // capturedOther is true and ExpandIcon otherwise, sized 16.
            16 -> {
                val composer = p1 as U.o_2
                if (((p2 as Number).toInt() and 0xb) == 2) {
                    val impl = composer as U.s_2
                    if (impl.A()) {
                        impl.P()
                        return Unit
                    }
                }
                val edge = 16f
                val rowModifier = androidx.compose.foundation.layout.a_2.i(modifier, edge, 9f)
                val centerVertically = g0.b_2.D
                val rowPolicy = A.r0_2.b(A.k_2.g(6f), centerVertically, composer, 54)
                val impl = composer as U.s_2
                val keyHash = impl.P
                val locals = impl.n()
                val materialized = g0.a_2.d(composer, rowModifier)
                val factory = F0.j.b
                if (impl.a !is U.f_2) {
                    U.e_2.L()
                    throw NullPointerException()
                }
                impl.a0()
                if (impl.O) {
                    impl.m(factory)
                } else {
                    impl.j0()
                }
                U.e_2.Z(composer, rowPolicy, F0.j.f)
                U.e_2.Z(composer, locals, F0.j.e)
                val setKeyHash = F0.j.g
                if (impl.O || impl.K() != keyHash) {
                    io.ktor.utils.io.a_2.w(keyHash, impl, keyHash, setKeyHash)
                }
                U.e_2.Z(composer, materialized, F0.j.d)
                val name = ((capturedValue as U.Z_2).value as PlaylistItem).name
                val localTypography = Q.M2_2.a
                val style = ((composer as U.s_2).l(localTypography) as Q.L2).m
                Q.G2_2.b(
                    name, null, 0L, 0L, null, T0.B_2.z, null, 0L, null, null, 0L, 0, false, 0, 0, null, style,
                    composer, 196608, 0, 65502
                )
                Q.s0_2.b(
                    if (d4.f_2.e(capturedOther as U.Z_2)) CollapseIcon.get() else ExpandIcon.get(), null,
                    androidx.compose.foundation.layout.d_2.l(modifier, edge), 0L, composer, 432, 8
                )
                impl.r(true)
                return Unit
            }
            // Case 17 emits a full-width row with a fixed label and a material3 element. That
            // element's first argument is the Boolean in capturedValue, and its callback is a
            // UiActionHandler with tag 21 on the DownloadsViewModel from capturedOther.
            17 -> {
                val composer = p1 as U.o_2
                if (((p2 as Number).toInt() and 0xb) == 2) {
                    val impl = composer as U.s_2
                    if (impl.A()) {
                        impl.P()
                        return Unit
                    }
                }
                val rowModifier = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
                val rowPolicy = A.r0_2.b(A.k_2.f, g0.b_2.D, composer, 54)
                val impl = composer as U.s_2
                val keyHash = impl.P
                val locals = impl.n()
                val materialized = g0.a_2.d(composer, rowModifier)
                val factory = F0.j.b
                if (impl.a !is U.f_2) {
                    U.e_2.L()
                    throw NullPointerException()
                }
                impl.a0()
                if (impl.O) {
                    impl.m(factory)
                } else {
                    impl.j0()
                }
                U.e_2.Z(composer, rowPolicy, F0.j.f)
                U.e_2.Z(composer, locals, F0.j.e)
                val setKeyHash = F0.j.g
                if (impl.O || impl.K() != keyHash) {
                    io.ktor.utils.io.a_2.w(keyHash, impl, keyHash, setKeyHash)
                }
                U.e_2.Z(composer, materialized, F0.j.d)
                Q.G2_2.b(
                    "Download Lyrics", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    null, composer, 6, 0, 131070
                )
                androidx.compose.material3.a_2.a(
                    (capturedValue as U.T0_2).value as Boolean, UiActionHandler(21, capturedOther as DownloadsViewModel),
                    null, null, false, null, null, composer, 0, 124
                )
                impl.r(true)
                return Unit
            }
            // Case 18 emits one text built from the size of the list in capturedOther and the
            // string in capturedValue. An empty list gives 0, and a null string is joined as the
            // four letters null. Example: three files and "12 MB" produce a sentence naming 3
            // files and 12 MB.
            18 -> {
                val composer = p1 as U.o_2
                if (((p2 as Number).toInt() and 0xb) == 2) {
                    val impl = composer as U.s_2
                    if (impl.A()) {
                        impl.P()
                        return Unit
                    }
                }
                val fileCount = ((capturedOther as U.T0_2).value as List<*>).size
                Q.G2_2.b(
                    "This will permanently delete all " + fileCount +
                        " downloaded audio files from Music/LastWave and free up " + (capturedValue as String?) +
                        " of storage.",
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0,
                    131070
                )
                return Unit
            }
            // Case 19 emits the cancel element. Its action is a ResetFlagAction with tag 7 over
            // the Function0 in capturedValue and the U.Z_2 in capturedOther. It is rebuilt only
            // when g(onDismiss) reports a change or the slot is empty; a different capturedOther
            // alone does not rebuild it.
            19 -> {
                val composer = p1 as U.o_2
                if (((p2 as Number).toInt() and 0xb) == 2) {
                    val impl = composer as U.s_2
                    if (impl.A()) {
                        impl.P()
                        return Unit
                    }
                }
                val impl = composer as U.s_2
                impl.W(518126741)
                val onDismiss = capturedValue as Function0<Unit>
                val dismissChanged = impl.g(onDismiss)
                var clickSlot = impl.K()
                if (dismissChanged || clickSlot == empty) {
                    clickSlot = ResetFlagAction(onDismiss, capturedOther as U.Z_2, 7)
                    impl.g0(clickSlot)
                }
                val onClick = clickSlot as Function0<Unit>
                impl.r(false)
                Q.B0_2.k(
                    onClick, null, false, null, null, null, null, null, null, SettingsComposables.cancelButtonText,
                    impl, 805306368, 510
                )
                return Unit
            }
            // Case 20 emits the confirm element, whose action is a SettingsActionCallback with tag
            // 0 over the SettingsViewModel and the Function0.
            20 -> {
                val composer = p1 as U.o_2
                if (((p2 as Number).toInt() and 0xb) == 2) {
                    val impl = composer as U.s_2
                    if (impl.A()) {
                        impl.P()
                        return Unit
                    }
                }
                Q.B0_2.k(
                    SettingsActionCallback(capturedValue as SettingsViewModel, capturedOther as Function0<Unit>, 0),
                    null, false, null, null, null, null, null, null, SettingsComposables.confirmButtonText, composer,
                    805306368, 510
                )
                return Unit
            }
            // Case 21 emits the connect element, whose action is a ConnectionAction with tag 0
            // over the SettingsViewModel and the U.Z_2 in capturedOther.
            21 -> {
                val composer = p1 as U.o_2
                if (((p2 as Number).toInt() and 0xb) == 2) {
                    val impl = composer as U.s_2
                    if (impl.A()) {
                        impl.P()
                        return Unit
                    }
                }
                Q.B0_2.k(
                    ConnectionAction(capturedValue as SettingsViewModel, capturedOther as U.Z_2, 0),
                    null, false, null, null, null, null, null, null, SettingsComposables.connectButtonText, composer,
                    805306368, 510
                )
                return Unit
            }
            // Case 22 emits a column holding a fixed explanatory text, a 16 spacer and a password
            // field. The field reads and writes the U.Z_2 in capturedValue and takes its error
            // state from the SettingsScreenState in capturedOther.
            22 -> {
                val composer = p1 as U.o_2
                if (((p2 as Number).toInt() and 0xb) == 2) {
                    val impl = composer as U.s_2
                    if (impl.A()) {
                        impl.P()
                        return Unit
                    }
                }
                val columnPolicy = A.y_2.a(A.k_2.c, g0.b_2.F, composer, 0)
                val impl = composer as U.s_2
                val keyHash = impl.P
                val locals = impl.n()
                val materialized = g0.a_2.d(composer, modifier)
                val factory = F0.j.b
                if (impl.a !is U.f_2) {
                    U.e_2.L()
                    throw NullPointerException()
                }
                impl.a0()
                if (impl.O) {
                    impl.m(factory)
                } else {
                    impl.j0()
                }
                U.e_2.Z(composer, columnPolicy, F0.j.f)
                U.e_2.Z(composer, locals, F0.j.e)
                val setKeyHash = F0.j.g
                if (impl.O || impl.K() != keyHash) {
                    io.ktor.utils.io.a_2.w(keyHash, impl, keyHash, setKeyHash)
                }
                U.e_2.Z(composer, materialized, F0.j.d)
                val localTypography = Q.M2_2.a
                Q.G2_2.b(
                    "Last.fm only allows scrobbling through a signed session, and the only way to get one without a browser is with your password. It's sent once, directly to Last.fm over HTTPS, and never stored.",
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    ((composer as U.s_2).l(localTypography) as Q.L2).k, composer, 6, 0, 65534
                )
                A.c_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifier, 16f))
                val passwordState = capturedValue as U.Z_2
                val password = passwordState.value as String?
                val transformation = U0.w_2()
                val screenState = capturedOther as U.T0_2
                val hasError = (screenState.value as SettingsScreenState).loginError != null
                val error = (screenState.value as SettingsScreenState).loginError
                // Supporting text is built only when loginError is non-null, and hasError is true
                // in exactly that case, so the two always agree. The W(1958857274) group wraps
                // only this choice.
                impl.W(1958857274)
                val supportingText = if (error == null) null else c0.b_2.c(-1664792325, composer, MessageContent(error, 11))
                impl.r(false)
                val fieldModifier = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
                impl.W(1958845614)
                // This slot has no change check, so the StateSetterLambda with tag 14 is built
                // once when the slot is empty and reused after that. It stays bound to the
                // passwordState it was built with.
                var changeSlot = impl.K()
                if (changeSlot == empty) {
                    changeSlot = StateSetterLambda(14, passwordState)
                    impl.g0(changeSlot)
                }
                val onValueChange = changeSlot as Function1<Any?, Any?>
                impl.r(false)
                // The value is cast to String?, so a null password passes the cast. The
                // transformation from U0.w_2() is a new instance on every call.
                Q.o1_2.a(
                    password, onValueChange, fieldModifier, false, false, null, SettingsComposables.passwordLabel,
                    null, null, null, null, null, supportingText, hasError, transformation, null, null, true, 0, 0,
                    null, null, null, composer, 1573296, 12582912, 0, 8228792
                )
                impl.r(true)
                return Unit
            }
            23 -> return renderTitle(p1, p2)
            24 -> return renderHeader(p1, p2)
            25 -> return renderContainer(p1, p2)
            // Case 26 passes the j style of the Q.L2 in capturedValue and the content in
            // capturedOther to Q.G2_2.a with mask 0.
            26 -> {
                val composer = p1 as U.o_2
                if (((p2 as Number).toInt() and 3) == 2) {
                    val impl = composer as U.s_2
                    if (impl.A()) {
                        impl.P()
                        return Unit
                    }
                }
                Q.G2_2.a((capturedValue as Q.L2).j, capturedOther as Function2<Any?, Any?, Any?>, composer, 0)
                return Unit
            }
            27 -> return updateDragOffset(p1, p2)
            else -> {
                // The else body builds a modifier chain in this order: semantics with e1.b_2.x,
                // the size callback through a_2.e, then U0.d_2.j with 1.0f or 0.0f. It then emits
                // one node with e1.d_2.c as policy and invokes the content inside it with mask 6.
                // capturedValue must be an e1.r_2 and capturedOther a U.T0_2.
                val composer = p1 as U.o_2
                if (((p2 as Number).toInt() and 3) == 2) {
                    val impl = composer as U.s_2
                    if (impl.A()) {
                        impl.P()
                        return Unit
                    }
                }
                val semanticsModifier = M0.j.a(modifier, false, e1.b_2.x)
                val impl = composer as U.s_2
                val popup = capturedValue as e1.r_2
                val popupChanged = impl.i(popup)
                var sizeSlot = impl.K()
                // The callback e1.g_2(popup, 1) is rebuilt when i(popup) reports a different popup
                // or the slot is empty, so it always refers to the current popup.
                if (popupChanged || sizeSlot == empty) {
                    sizeSlot = e1.g_2(popup, 1)
                    impl.g0(sizeSlot)
                }
                // Stay invisible until the position can be calculated.
                val layoutModifier = U0.d_2.j(
                    androidx.compose.ui.layout.a_2.e(semanticsModifier, sizeSlot as Function1<Any?, Any?>),
                    if (popup.canCalculatePosition) 1.0f else 0.0f
                )
                // The content wrapper is built before the node is emitted. It is invoked only
                // after all the setters, between the emission and r(true).
                val content = c0.b_2.c(606497925, impl, ContentLambda(capturedOther as U.T0_2, 6))
                val stackPolicy = e1.d_2.c
                val keyHash = impl.P
                val locals = impl.n()
                val materialized = g0.a_2.d(impl, layoutModifier)
                val factory = F0.j.b
                if (impl.a !is U.f_2) {
                    U.e_2.L()
                    throw NullPointerException()
                }
                impl.a0()
                if (impl.O) {
                    impl.m(factory)
                } else {
                    impl.j0()
                }
                U.e_2.Z(impl, stackPolicy, F0.j.f)
                U.e_2.Z(impl, locals, F0.j.e)
                val setKeyHash = F0.j.g
                if (impl.O || impl.K() != keyHash) {
                    io.ktor.utils.io.a_2.w(keyHash, impl, keyHash, setKeyHash)
                }
                U.e_2.Z(impl, materialized, F0.j.d)
                content.invoke(impl, 6)
                impl.r(true)
                return Unit
            }
        }
    }
}
