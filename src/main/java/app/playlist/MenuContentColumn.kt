/*
 * Lays out a playlist header row: a Q.t2_2.b button running callback, an inner row weighted with
 * rowScope.a(1.0f, true) holding animated header content, a second animated block, and a Q.t2_2.a
 * wrapping DropdownMenuBody. loadingState picks both Q.t2_2 colors, shows the
 * PlaylistHeaderContent block and, with state.entries, the PlaylistActionsContent block. Fields
 * handed to DropdownMenuBody are renamed there: expandedState becomes visibleState, loadingState
 * uiState, popupState labelState, onSelect onClick, menuState selectedState, countState handler
 * and color extraState.
 */
package app.playlist

import app.context.AppContext
import app.importer.SavedPlaylist
import app.playback2.PlaybackController
import app.state.StateReaders
import kotlin.jvm.internal.Lambda

class MenuContentColumn(
    @JvmField val callback: Z6.a_2<Unit>,
    @JvmField val state: SavedPlaylist,
    @JvmField val loadingState: U.T0_2<Boolean>,
    @JvmField val scope: AppContext,
    @JvmField val playbackController: PlaybackController,
    @JvmField val entries: List<*>,
    @JvmField val showDetails: Boolean,
    @JvmField val expandedState: U.Z_2<Boolean>,
    @JvmField val playlistId: Long,
    @JvmField val viewModel: PlaylistViewModel,
    @JvmField val popupState: U.Z_2<PlaylistUiState>,
    @JvmField val onSelect: Function1<*, *>,
    @JvmField val menuState: U.Z_2<Boolean>,
    @JvmField val countState: ScrobbleRowState,
    @JvmField val color: U.Z_2<Set<Long>?>,
) : Lambda<Unit>(2), Function2<U.o_2, Int, Unit> {
    override fun invoke(
        composer: U.o_2,
        mask: Int,
    ) {
        // Same 0xb and 2 test as DropdownMenuBody: skipped only when A() also holds.
        if ((mask and 0xb) == 2 && (composer as U.s_2).A()) {
            (composer as U.s_2).P()
            return
        }

        val modifier = g0.n_2.b
        val fillWidth = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
        val withInsets = A.I0_2.a(fillWidth, A.b_2.e(composer).f)
        val verticalPadding = 8f
        val padded = androidx.compose.foundation.layout.a_2.i(withInsets, 12f, verticalPadding)
        val alignment = g0.b_2.D
        val rowPolicy = A.r0_2.b(A.k_2.f, alignment, composer, 54)
        val impl = composer as U.s_2
        val compoundKey = impl.P
        val localMap = impl.n()
        val materialized = g0.a_2.d(composer, padded)
        val factory = F0.j.b
        // Read once and reused for both the outer and inner row, as are factory and the F0.j
        // setters below.
        val hasApplier = impl.a is U.f_2<*>

        // Emit the outer row node
        if (!hasApplier) {
            U.e_2.L()
        }
        impl.a0()
        if (impl.O) {
            impl.m(factory)
        } else {
            impl.j0()
        }
        val setMeasurePolicy = F0.j.f
        U.e_2.Z(composer, rowPolicy, setMeasurePolicy)
        val setLocalMap = F0.j.e
        U.e_2.Z(composer, localMap, setLocalMap)
        val setCompoundKey = F0.j.g
        if (impl.O || impl.K() != compoundKey) {
            io.ktor.utils.io.a_2.w(compoundKey, impl, compoundKey, setCompoundKey)
        }
        val setModifier = F0.j.d
        U.e_2.Z(composer, materialized, setModifier)

        val rowScope = A.v0_2.a
        // Flag true gives n0.w_2.f; false gives n0.w_2.b called with 0.38f. The Q.t2_2.a color
        // below makes the same choice but reads loadingState.value directly instead of through
        // StateReaders.readFlag.
        val iconColor = if (StateReaders.readFlag(loadingState)) n0.w_2.f else n0.w_2.b(n0.w_2.b, 0.38f)

        Q.t2_2.b(
            callback,
            androidx.compose.foundation.layout.d_2.l(modifier, 42f),
            false,
            G.e_2.a,
            iconColor,
            0L,
            0f,
            0f,
            null,
            null,
            c0.b_2.c(
                1896354254,
                composer,
                app.home.ComposeContent(loadingState, 1),
            ),
            composer,
            48,
            996,
        )

        // The inner row takes rowScope.a(1.0f, true) and reuses the 8f value from verticalPadding
        // as j's first padding argument.
        val innerModifier = androidx.compose.foundation.layout.a_2.j(rowScope.a(1.0f, true), verticalPadding, 0f, 2)
        val innerPolicy = A.r0_2.b(A.k_2.a, alignment, composer, 48)
        val innerKey = impl.P
        val innerLocalMap = impl.n()
        val innerMaterialized = g0.a_2.d(composer, innerModifier)

        // Emit the inner row node
        if (!hasApplier) {
            U.e_2.L()
        }
        impl.a0()
        if (impl.O) {
            impl.m(factory)
        } else {
            impl.j0()
        }
        U.e_2.Z(composer, innerPolicy, setMeasurePolicy)
        U.e_2.Z(composer, innerLocalMap, setLocalMap)
        if (impl.O || impl.K() != innerKey) {
            io.ktor.utils.io.a_2.w(innerKey, impl, innerKey, setCompoundKey)
        }
        U.e_2.Z(composer, innerMaterialized, setModifier)

        // The header block is shown exactly when loadingState is true; the block after r(true)
        // sits in the outer row, not in this inner one.
        val isLoading = loadingState.value
        androidx.compose.animation.a_2.b(
            rowScope,
            isLoading,
            null,
            t.y_2.c(null, 3).a(t.y_2.e(null, 0.9f, 5)),
            t.y_2.d(null, 3).a(t.y_2.f(null, 0.9f, 5)),
            null,
            c0.b_2.c(
                -1868973057,
                composer,
                PlaylistHeaderContent(state, 0),
            ),
            composer,
            1600518,
            18,
        )
        impl.r(true)

        // Tests state.entries, not the entries list handed to PlaylistActionsContent; e.g. flag
        // true with two entries shows the block, while flag true with none, or flag false, hides
        // it even when the header is shown.
        val showActions = loadingState.value && !state.entries.isEmpty()
        androidx.compose.animation.a_2.b(
            rowScope,
            showActions,
            null,
            t.y_2.c(null, 3).a(t.y_2.e(null, 0.0f, 7)),
            t.y_2.d(null, 3).a(t.y_2.f(null, 0.0f, 7)),
            null,
            c0.b_2.c(
                470883995,
                composer,
                PlaylistActionsContent(scope, playbackController, entries, state, showDetails),
            ),
            composer,
            1600518,
            18,
        )

        A.c_2.b(composer, androidx.compose.foundation.layout.d_2.p(modifier, 6f))

        val menuColor = if (loadingState.value) n0.w_2.f else n0.w_2.b(n0.w_2.b, 0.38f)
        Q.t2_2.a(
            null,
            G.e_2.a(),
            menuColor,
            0L,
            0f,
            0f,
            null,
            c0.b_2.c(
                568325717,
                composer,
                DropdownMenuBody(
                    scope,
                    expandedState,
                    loadingState,
                    state,
                    playlistId,
                    viewModel,
                    popupState,
                    onSelect,
                    menuState,
                    countState,
                    color,
                ),
            ),
            composer,
            12582912,
            121,
        )
        // Matches the a0 call for the outer row; the inner row's a0 was already matched by the
        // r(true) after the header block.
        impl.r(true)
    }
}
