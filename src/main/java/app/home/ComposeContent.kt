/*
 * Draws one of eight composable bodies, picked by mode, and every body reads the same shared
 * stateRef. Modes 0 to 2 and the fallback draw a title or an icon. They read stateRef either as a
 * HomeUiState or through AccountIcons.isHighlighted. Modes 3, 4 and 6 treat stateRef.value as a
 * (Composer, Int) callback and run it, with mode 3 running it inside a box node. Mode 5 wraps a
 * new mode-4 instance, so the same stateRef reaches the nested call. Each branch first tests the
 * changed mask and may return before it emits anything.
 */
package app.home

import U.Composer
import U.T0_2
import account.AccountIcons
import androidx.compose.foundation.layout.d_2
import androidx.compose.ui.graphics.a_2
import kotlin.jvm.internal.Lambda

/**
 * mode selects the branch, and any value outside 0 to 6 falls to the else branch, so an unknown
 * mode draws the 32-unit icon instead of failing.
 */
class ComposeContent(@JvmField val stateRef: T0_2<Any?>, @JvmField val mode: Int) :
        Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        when (mode) {
            0 -> {
                // skip when the caller reports nothing changed
                if ((changed and 0xb) == 2) {
                    val impl = composer as U.s_2
                    if (impl.A()) {
                        impl.P()
                        return
                    }
                }
                // In this mode stateRef.value must be a non-null HomeUiState or the cast throws; a
                // null stats gives a null avatar URL instead of an exception.
                val state = stateRef.value as HomeUiState
                HomeScreenKt.SectionTitle(state.stats?.avatarUrl,
                        d_2.l(g0.n_2.b, 30),
                        composer, 48, 0)
            }

            1 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as U.s_2
                    if (impl.A()) {
                        impl.P()
                        return
                    }
                }
                // box layout node: measure policy, locals, key hash and modifier
                val measurePolicy = A.r_2.e(g0.b_2.x, false)
                val impl = composer as U.s_2
                val keyHash = impl.P
                val localMap = impl.n()
                val modifier = g0.a_2.d(composer, g0.n_2.b)
                val nodeFactory = F0.j.b
                if (impl.a !is U.f_2) {
                    U.e_2.L()
                }
                impl.a0()
                // impl.O chooses between impl.m(nodeFactory) and impl.j0(). After that, the
                // U.e_2.Z calls pass the measure policy, the local map and the modifier in that
                // fixed order, with the key-hash step placed between the locals and the modifier.
                if (impl.O) {
                    impl.m(nodeFactory)
                } else {
                    impl.j0()
                }
                U.e_2.Z(composer, measurePolicy, F0.j.f)
                U.e_2.Z(composer, localMap, F0.j.e)
                val setKeyHash = F0.j.g
                // The key-hash setter runs only when impl.O is true or when impl.K() no longer
                // equals the keyHash read before the node was opened.
                if (impl.O || impl.K() != keyHash) {
                    io.ktor.utils.io.a_2.w(keyHash, impl, keyHash, setKeyHash)
                }
                U.e_2.Z(composer, modifier, F0.j.d)
                val icon = S3.a_2.m()
                impl.W(-38630825)
                // When AccountIcons.isHighlighted(stateRef) is true, the tint is the q field of
                // what impl.l returns for Q.e0_2.a; otherwise it is the fixed n0.w_2.c, so
                // stateRef decides the color in both mode 1 and mode 2.
                val tint = if (AccountIcons.isHighlighted(stateRef))
                    (impl.l(Q.e0_2.a) as Q.c0_2).q
                else
                    n0.w_2.c
                impl.r(false)
                Q.s0_2.b(icon,
                        "Back",
                        d_2.l(g0.n_2.b, 22),
                        tint,
                        composer, 432, 0)
                impl.r(true)
            }

            2 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as U.s_2
                    if (impl.A()) {
                        impl.P()
                        return
                    }
                }
                val icon = x0.c_2.C()
                val impl = composer as U.s_2
                impl.W(1972097238)
                val tint = if (AccountIcons.isHighlighted(stateRef))
                    (impl.l(Q.e0_2.a) as Q.c0_2).q
                else
                    n0.w_2.c
                impl.r(false)
                Q.s0_2.b(icon,
                        "Playlist options",
                        null,
                        tint,
                        composer, 48, 4)
            }

            3 -> {
                // Modes 3 to 6 test only bits 0 and 1. For changed = 6, 6 and 3 gives 2, so the
                // branch may return early; for changed = 7, the result is 3, so the body always
                // runs.
                if ((changed and 3) == 2) {
                    val impl = composer as U.s_2
                    if (impl.A()) {
                        impl.P()
                        return
                    }
                }
                // box layout node with semantics, hosting the stored content
                val semantics = M0.j.a(g0.n_2.b, false, Q.A_2.B)
                val measurePolicy = A.r_2.e(g0.b_2.i, false)
                val impl = composer as U.s_2
                val keyHash = impl.P
                val localMap = impl.n()
                val modifier = g0.a_2.d(composer, semantics)
                val nodeFactory = F0.j.b
                if (impl.a !is U.f_2) {
                    U.e_2.L()
                }
                impl.a0()
                if (impl.O) {
                    impl.m(nodeFactory)
                } else {
                    impl.j0()
                }
                U.e_2.Z(composer, measurePolicy, F0.j.f)
                U.e_2.Z(composer, localMap, F0.j.e)
                val setKeyHash = F0.j.g
                if (impl.O || impl.K() != keyHash) {
                    io.ktor.utils.io.a_2.w(keyHash, impl, keyHash, setKeyHash)
                }
                U.e_2.Z(composer, modifier, F0.j.d)
                // Here stateRef.value must be a (Composer, Int) -> Unit. It runs inside the box
                // and is given 0 as its changed mask, whatever mask this call received.
                val callback = stateRef.value as (Composer, Int) -> Unit
                callback(composer, 0)
                impl.r(true)
            }

            4 -> {
                if ((changed and 3) == 2) {
                    val impl = composer as U.s_2
                    if (impl.A()) {
                        impl.P()
                        return
                    }
                }
                val callback = stateRef.value as (Composer, Int) -> Unit
                callback(composer, 0)
            }

            5 -> {
                if ((changed and 3) == 2) {
                    val impl = composer as U.s_2
                    if (impl.A()) {
                        impl.P()
                        return
                    }
                }
                // The content is a new ComposeContent in mode 4 over the same stateRef, so this
                // branch runs the stored callback one level deeper, inside whatever T4.d_2.m
                // builds around it.
                T4.d_2.m(M0.j.a(g0.n_2.b, false, e1.b_2.u),
                        c0.b_2.c(-533674951, composer, ComposeContent(stateRef, 4)),
                        composer, 48, 0)
            }

            6 -> {
                if ((changed and 3) == 2) {
                    val impl = composer as U.s_2
                    if (impl.A()) {
                        impl.P()
                        return
                    }
                }
                val colors = e1.i_2.a
                // Like mode 4, this runs the stored callback with 0 directly, without opening a
                // layout node around it.
                val callback = stateRef.value as (Composer, Int) -> Unit
                callback(composer, 0)
            }

            else -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as U.s_2
                    if (impl.A()) {
                        impl.P()
                        return
                    }
                }
                // box layout node: measure policy, locals, key hash and modifier
                val measurePolicy = A.r_2.e(g0.b_2.x, false)
                val impl = composer as U.s_2
                val keyHash = impl.P
                val localMap = impl.n()
                val modifier = g0.a_2.d(composer, g0.n_2.b)
                val nodeFactory = F0.j.b
                if (impl.a !is U.f_2) {
                    U.e_2.L()
                }
                impl.a0()
                if (impl.O) {
                    impl.m(nodeFactory)
                } else {
                    impl.j0()
                }
                U.e_2.Z(composer, measurePolicy, F0.j.f)
                U.e_2.Z(composer, localMap, F0.j.e)
                val setKeyHash = F0.j.g
                if (impl.O || impl.K() != keyHash) {
                    io.ktor.utils.io.a_2.w(keyHash, impl, keyHash, setKeyHash)
                }
                U.e_2.Z(composer, modifier, F0.j.d)
                val icon = S3.a_2.n()
                val tint = (impl.l(Q.e0_2.a) as Q.c0_2).d
                val size = d_2.l(g0.n_2.b, 32)
                // graphics-layer block remembered per state
                impl.W(-1975669711)
                val stateChanged = impl.g(stateRef)
                // The block is rebuilt only when stateChanged is true or when the slot read by
                // impl.K() is identical to U.n_2.a. Otherwise the block stored earlier is reused,
                // so an unchanged stateRef keeps the same instance.
                var layerBlock = impl.K()
                if (stateChanged || layerBlock === U.n_2.a) {
                    // The new GraphicsLayerAction takes stateRef and 23 and is stored through
                    // impl.g0, so a later call finds it again through impl.K().
                    layerBlock = GraphicsLayerAction(stateRef, 23)
                    impl.g0(layerBlock)
                }
                @Suppress("UNCHECKED_CAST")
                val function = layerBlock as (Any?) -> Unit
                impl.r(false)
                // The icon carries no content description, and its modifier is a_2.a applied to
                // the 32-unit size together with the remembered block.
                Q.s0_2.b(icon,
                        null,
                        a_2.a(size, function),
                        tint,
                        composer, 48, 0)
                impl.r(true)
            }
        }
    }
}
