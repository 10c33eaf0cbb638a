/*
 * Emits one layout node holding two children: Q.B0_2.h receives a MenuButtonAction on visibleState
 * and content built from ComposeContent on uiState, then Q.p_2.a receives visibleState's current
 * value, a cached ActionLambda on that same state and a DropdownMenuItems. The fields reach
 * DropdownMenuItems under other names: visibleState becomes menuState, labelState becomes uiState,
 * onClick becomes onDismiss, selectedState becomes visibleState, handler becomes actionHandler and
 * extraState becomes hiddenIds.
 */
package app.playlist

import app.context.AppContext
import app.home.ComposeContent
import app.importer.SavedPlaylist
import app.ui.actions.ActionLambda
import kotlin.jvm.internal.Lambda

class DropdownMenuBody(
    @JvmField val scope: AppContext,
    @JvmField val visibleState: U.Z_2<Boolean>,
    @JvmField val uiState: U.T0_2<Boolean>,
    @JvmField val state: SavedPlaylist,
    @JvmField val itemId: Long,
    @JvmField val actions: PlaylistViewModel,
    @JvmField val labelState: U.T0_2<PlaylistUiState>,
    @JvmField val onClick: Function1<*, *>,
    @JvmField val selectedState: U.Z_2<Boolean>,
    @JvmField val handler: ScrobbleRowState,
    @JvmField val extraState: U.T0_2<Set<Long>?>,
) : Lambda<Unit>(2), Function2<U.o_2, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        composer: U.o_2,
        mask: Int,
    ) {
        // Only when the bits of mask under 0xb equal 2 and A() is true does it call P() and skip
        // the rest; e.g. mask 2 takes this path, while mask 3 gives 3 and 0xb = 3 and emits
        // everything.
        if ((mask and 0xb) == 2 && (composer as U.s_2).A()) {
            (composer as U.s_2).P()
            return
        }

        val modifier = g0.n_2.b
        val measurePolicy = A.r_2.e(g0.b_2.i, false)
        val impl = composer as U.s_2
        val compoundKey = impl.P
        val localMap = impl.n()
        val materialized = g0.a_2.d(composer, modifier)
        val factory = F0.j.b

        // Emit the box layout node
        if (impl.a !is U.f_2<*>) {
            U.e_2.L()
        }
        impl.a0()
        if (impl.O) {
            impl.m(factory)
        } else {
            impl.j0()
        }
        U.e_2.Z(composer, measurePolicy, F0.j.f)
        U.e_2.Z(composer, localMap, F0.j.e)
        val setCompoundKey = F0.j.g
        // w runs when O is set or K() no longer equals the key read from P before emission, so an
        // unchanged key skips it.
        if (impl.O || impl.K() != compoundKey) {
            io.ktor.utils.io.a_2.w(compoundKey, impl, compoundKey, setCompoundKey)
        }
        U.e_2.Z(composer, materialized, F0.j.d)

        Q.B0_2.h(
            MenuButtonAction(scope, visibleState, 2),
            androidx.compose.foundation.layout.d_2.l(modifier, 42f),
            false,
            null,
            null,
            c0.b_2.c(
                -1490860654,
                composer,
                ComposeContent(uiState, 2),
            ),
            composer,
            0x30000 or 0x30,
            0x1c,
        )

        val expanded = visibleState.value

        // The dismiss handler is remembered across recompositions
        impl.W(-38503993)
        // A new ActionLambda(16, visibleState) is made only when K() returns U.n_2.a; later passes
        // cast and reuse the stored one.
        var remembered = impl.K()
        if (remembered === U.n_2.a) {
            remembered = ActionLambda(16, visibleState)
            impl.g0(remembered)
        }
        val onDismissRequest = remembered as Z6.a_2<Unit>
        impl.r(false)

        val shape = G.e_2.b(24)
        val local = Q.e0_2.a
        val containerColor = (impl.l(local) as Q.c0_2).G

        Q.p_2.a(
            expanded,
            onDismissRequest,
            null,
            0L,
            null,
            null,
            shape,
            containerColor,
            6f,
            12f,
            null,
            c0.b_2.c(
                -31493430,
                composer,
                DropdownMenuItems(
                    state,
                    itemId,
                    actions,
                    visibleState,
                    labelState,
                    scope,
                    onClick,
                    selectedState,
                    handler,
                    extraState,
                ),
            ),
            composer,
            905969712,
            0x30,
            0x43c,
        )
        // Comes after both the Q.B0_2.h and Q.p_2.a calls, matching the a0 call made before the
        // node's setup.
        impl.r(true)
    }
}
