/*
 * Emits a playlist menu's entries, one Q.p_2.b call each, choosing them by
 * PlaylistUtils.isSpecialPlaylist(state) and whether state.id is "liked". Most carry a
 * StateResetAction with actions, itemId, menuState and a mode from 0 to 4; the rest carry export,
 * removal, playback or PlaylistItemAction handlers. Order: special gives modes 1, 2, playback, 4;
 * liked but not special gives 1, removal, playback, 4, 0; any other gives 1, export, removal, 3,
 * playback, 4, the hiddenIds entry, 0.
 */
package app.playlist

import app.context.AppContext
import app.genres.PlaybackActionCallback
import app.home.PlayerButtonsLambda
import app.home.StatsPanelContent
import app.importer.SavedPlaylist
import app.platform.PlaylistUtils
import app.player.ui.PlaylistItemAction
import app.player.ui.TrackRemovalAction
import kotlin.jvm.internal.Lambda

class DropdownMenuItems(
    @JvmField val state: SavedPlaylist,
    @JvmField val itemId: Long,
    @JvmField val actions: PlaylistViewModel,
    @JvmField val menuState: U.Z_2<Boolean>,
    @JvmField val uiState: U.T0_2<PlaylistUiState>,
    @JvmField val scope: AppContext,
    @JvmField val onDismiss: Function1<*, *>,
    @JvmField val visibleState: U.Z_2<Boolean>,
    @JvmField val actionHandler: ScrobbleRowState,
    @JvmField val hiddenIds: U.T0_2<Set<Long>?>,
) : Lambda<Unit>(3), Z6.d_2<A.B_2, U.o_2, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        cardScope: A.B_2,
        composer: U.o_2,
        mask: Int,
    ) {
        // This three-argument lambda tests 0x51 against 16, not 0xb against 2; e.g. mask 16 with
        // A() true skips, while mask 17 gives 17 and 0x51 = 17 and emits the entries.
        if ((mask and 0x51) == 16 && (composer as U.s_2).A()) {
            (composer as U.s_2).P()
            return
        }

        Q.p_2.b(
            c0.b_2.c(
                -663103846,
                composer,
                GroupPosition(state, 1),
            ),
            StateResetAction(actions, itemId, menuState, 1),
            null,
            SortOrder.modeOneIcon,
            null,
            false,
            null,
            null,
            null,
            composer,
            3078,
            500,
        )

        // Exact equality; any other id counts as not liked.
        val isLiked = state.id == "liked"

        // A special playlist gets only the mode 2 entry here; isLiked is not consulted on this
        // path, and the later guards also exclude special playlists on their own.
        if (PlaylistUtils.isSpecialPlaylist(state)) {
            val impl = composer as U.s_2
            impl.W(1006628040)
            Q.p_2.b(
                SortOrder.modeTwoText,
                StateResetAction(actions, itemId, menuState, 2),
                null,
                SortOrder.modeTwoIcon,
                null,
                false,
                null,
                null,
                null,
                impl,
                3078,
                500,
            )
            impl.r(false)
        } else {
            val impl = composer as U.s_2
            impl.W(1007225224)

            // Every W on this branch has a matching r(false): 1972153693 closes after the export
            // block, 1972210225 after the cached lookup, and 1007225224 at the branch end, so new
            // entries must keep that nesting.
            impl.W(1972153693)

            if (!isLiked) {
                // The export entry's sixth argument is true only while currentOperation is null,
                // e.g. false whenever any operation is set; uiState.value must be a
                // PlaylistUiState or the cast throws.
                val enabled = (uiState.value as PlaylistUiState).currentOperation == null
                Q.p_2.b(
                    c0.b_2.c(
                        2119827929,
                        impl,
                        StatsPanelContent(3, itemId, uiState),
                    ),
                    PlaylistExportAction(
                        scope,
                        actions,
                        itemId,
                        onDismiss,
                        menuState,
                    ),
                    null,
                    SortOrder.exportIcon,
                    null,
                    enabled,
                    null,
                    null,
                    null,
                    impl,
                    3078,
                    468,
                )
            }

            impl.r(false)

            // The click handler is remembered across recompositions
            impl.W(1972210225)
            // TrackRemovalAction(visibleState, menuState, 1) is built only when K() returns
            // U.n_2.a, so the states it captures stay those of the first pass even if later
            // instances hold different ones.
            var remembered = impl.K()
            if (remembered === U.n_2.a) {
                remembered = TrackRemovalAction(visibleState, menuState, 1)
                impl.g0(remembered)
            }
            val onRemove = remembered as Z6.a_2<Unit>
            impl.r(false)
            Q.p_2.b(
                SortOrder.removalText,
                onRemove,
                null,
                SortOrder.removalIcon,
                null,
                false,
                null,
                null,
                null,
                impl,
                3126,
                500,
            )

            if (!isLiked) {
                Q.p_2.b(
                    SortOrder.modeThreeText,
                    StateResetAction(actions, itemId, menuState, 3),
                    null,
                    SortOrder.modeThreeIcon,
                    null,
                    false,
                    null,
                    null,
                    null,
                    impl,
                    3078,
                    500,
                )
            }

            impl.r(false)
        }

        Q.p_2.b(
            SortOrder.playbackText,
            PlaybackActionCallback(scope, actionHandler, state, menuState, 1),
            null,
            SortOrder.playbackIcon,
            null,
            false,
            null,
            null,
            null,
            composer,
            3078,
            500,
        )

        Q.p_2.b(
            SortOrder.modeFourText,
            StateResetAction(actions, itemId, menuState, 4),
            null,
            SortOrder.modeFourIcon,
            null,
            false,
            null,
            null,
            null,
            composer,
            3078,
            500,
        )

        val impl = composer as U.s_2
        impl.W(1972272763)

        if (!PlaylistUtils.isSpecialPlaylist(state) && !isLiked) {
            // hiddenIds.value is read twice: a null first read yields true, otherwise the second
            // read is tested, falling back to an empty set (false) if it is null; e.g. {5, 9} with
            // itemId 9 gives true, with itemId 4 false.
            val isHidden = if (hiddenIds.value != null) {
                val set = hiddenIds.value
                (set ?: emptySet()).contains(itemId)
            } else {
                true
            }

            // isHidden feeds both PlayerButtonsLambda variants: 6 in the slot where other entries
            // pass their Text value and 7 where they pass their Icon.
            Q.p_2.b(
                c0.b_2.c(
                    690621932,
                    impl,
                    PlayerButtonsLambda(isHidden, 6),
                ),
                PlaylistItemAction(
                    scope,
                    actions,
                    itemId,
                    menuState,
                    2,
                ),
                null,
                c0.b_2.c(
                    1257448751,
                    impl,
                    PlayerButtonsLambda(isHidden, 7),
                ),
                null,
                false,
                null,
                null,
                null,
                impl,
                3078,
                500,
            )
        }

        // Matches W(1972272763) on both outcomes of the test above.
        impl.r(false)

        if (!PlaylistUtils.isSpecialPlaylist(state)) {
            Q.p_2.b(
                SortOrder.modeZeroText,
                StateResetAction(actions, itemId, menuState, 0),
                null,
                SortOrder.modeZeroIcon,
                null,
                false,
                null,
                null,
                null,
                impl,
                3078,
                500,
            )
        }
    }
}
