/*
 * Renders five different pieces of UI from one three-argument lambda type: a home screen body, a
 * streaming-quality sheet, and three track menu items for genre, in-app play and album. Each
 * constructor fixes `variant` and stores its five arguments in the shared untyped fields. `invoke`
 * switches on `variant` and casts those fields back to the types that constructor received. The
 * caller passes a scope or menu position as p1, the composer as p2 and an integer of change flags
 * as p3. Each branch first decides whether it may return early, then emits its layout and hands
 * clicks to action objects such as MenuClickAction, PlayInAppAction or QualityOptionClick.
 */
package app.home

import actions.MenuClickAction
import androidx.compose.foundation.layout.LayoutWeightElement
import com.garvinor.app.playback.PlayableTrack
import components.LoadingIndicator
import components.selectionBorder
import kotlin.jvm.internal.Lambda
import menu.MenuActions
import menu.MenuItemPosition
import menu.TrackMenuSubject
import menu.TrackMenuTarget
import playback.PlaybackController
import player.PlayInAppAction
import app.prefs.PlaybackSettings
import settings.QualityOptionContent
import app.ui.settings.SettingsViewModel
import ui.LoadingMenuItem
import ui.MenuItem
import ui.bottomInset
import ui.screenModifier

/**
 * super(3) sets the arity to match Function3. The five fields carry a different meaning in each
 * variant, so a field is only meaningful when read by the branch belonging to the constructor that
 * set it.
 */
class TrackPlayerContent : Lambda<Unit>, Function3<Any?, Any?, Any?, Unit> {
    /**
     * Each constructor sets this once, to a value from 0 to 4. invoke handles 0 to 3 explicitly,
     * and every other value falls into the final else branch, which the constructor setting 4
     * relies on.
     */
    @JvmField val variant: Int
    /**
     * Holds a different object per variant: the refresh state (0), the sheet state handed to each
     * QualityOptionClick (1), the resolving-flag state (2), the source string (3) or the
     * MenuActions (4). Reading it with another variant's cast throws ClassCastException.
     */
    @JvmField val callback: Any?
    @JvmField val onAction: Any?
    @JvmField val dataHolder: Any?
    @JvmField val stateA: Any?
    @JvmField val stateB: Any?

    constructor(
        isResolving: U.Z_2,
        genre: U.Z_2,
        onDismiss: () -> Unit,
        onNavigate: Function1<*, *>,
        target: TrackMenuTarget,
    ) : super(3) {
        // This is the genre menu item variant. Both U.Z_2 arguments are later read through U.T0_2
        // casts, so the objects passed here must be U.T0_2 instances as well.
        variant = 2
        callback = isResolving
        onAction = genre
        dataHolder = onDismiss
        stateA = onNavigate
        stateB = target
    }

    /**
     * p3 arrives boxed and is converted through Number. If p1 or p2 has the wrong type for the
     * chosen variant, the first cast in that branch fails before anything is emitted.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (variant) {
            0 -> {
                // The padding object goes into both screenModifier calls below, so the loading
                // view and the content column get the same insets.
                val scaffoldPadding = p1 as A.m0_2
                val composer = p2 as U.o_2
                val changed = (p3 as Number).toInt()
                // Skip when the inputs are unchanged
                val dirty = if ((changed and 0xe) == 0) changed or (if ((composer as U.s_2).g(scaffoldPadding)) 4 else 2) else changed
                // Only the parameter check above feeds dirty. Example: changed 16 with
                // g(scaffoldPadding) false gives dirty 18, which matches, so the branch may skip
                // through A() and P(). Changed 0 gives dirty 2 or 4, and neither masks to 18, so
                // the body always runs.
                if ((dirty and 0x5b) == 18) {
                    val skipping = composer as U.s_2
                    if (skipping.A()) {
                        skipping.P()
                        return
                    }
                }
                val composerImpl = composer as U.s_2
                composerImpl.W(1385182482)
                // getValue() is called again for every field read below. No local copy of the
                // HomeUiState is kept.
                val uiState = onAction as U.T0_2
                val isLoading = (uiState.getValue() as HomeUiState).isLoading
                val modifier = g0.n_2.b
                val applier = composerImpl.a
                // isLoading chooses between a box holding only the LoadingIndicator and the full
                // column. Both branches build their container in the same sequence, but with a box
                // policy in one and a column policy in the other.
                if (isLoading) {
                    val boxModifier = screenModifier(
                        composerImpl,
                        androidx.compose.foundation.layout.a_2.g(
                            androidx.compose.foundation.layout.d_2.d(modifier, 1.0f),
                            scaffoldPadding,
                        ),
                    )
                    val boxPolicy = A.r_2.e(g0.b_2.x, false)
                    val hash = composerImpl.P
                    val locals = composerImpl.n()
                    val materialized = g0.a_2.d(composerImpl, boxModifier)
                    val factory = F0.j.b
                    // If the composer's applier field is not a U.f_2, U.e_2.L() runs and a
                    // NullPointerException is thrown before any node is created. Every container
                    // built in this class has the same guard.
                    if (applier !is U.f_2) {
                        U.e_2.L()
                        throw NullPointerException()
                    }
                    composerImpl.a0()
                    if (composerImpl.O) {
                        composerImpl.m(factory)
                    } else {
                        composerImpl.j0()
                    }
                    U.e_2.Z(composerImpl, boxPolicy, F0.j.f)
                    U.e_2.Z(composerImpl, locals, F0.j.e)
                    val setHash = F0.j.g
                    // The hash is written only when O is set or when K() returns a different
                    // value, so an unchanged hash is not written again on every pass.
                    if (composerImpl.O || composerImpl.K() != hash) {
                        io.ktor.utils.io.a_2.w(hash, composerImpl, hash, setHash)
                    }
                    U.e_2.Z(composerImpl, materialized, F0.j.d)
                    LoadingIndicator("Loading your listening history", null, composerImpl, 6, 2)
                    // Each branch makes one r(false) call, matching the single W call at the top,
                    // and one r(true) after its own a0 call. Keep these counts aligned when
                    // editing either branch.
                    composerImpl.r(true)
                    composerImpl.r(false)
                } else {
                    composerImpl.r(false)
                    val columnModifier = screenModifier(
                        composerImpl,
                        androidx.compose.foundation.layout.a_2.g(
                            androidx.compose.foundation.layout.d_2.d(modifier, 1.0f),
                            scaffoldPadding,
                        ),
                    )
                    val columnPolicy = A.y_2.a(A.k_2.c, g0.b_2.F, composerImpl, 0)
                    val hash = composerImpl.P
                    val locals = composerImpl.n()
                    val materialized = g0.a_2.d(composerImpl, columnModifier)
                    val factory = F0.j.b
                    if (applier !is U.f_2) {
                        U.e_2.L()
                        throw NullPointerException()
                    }
                    composerImpl.a0()
                    if (composerImpl.O) {
                        composerImpl.m(factory)
                    } else {
                        composerImpl.j0()
                    }
                    U.e_2.Z(composerImpl, columnPolicy, F0.j.f)
                    U.e_2.Z(composerImpl, locals, F0.j.e)
                    val setHash = F0.j.g
                    if (composerImpl.O || composerImpl.K() != hash) {
                        io.ktor.utils.io.a_2.w(hash, composerImpl, hash, setHash)
                    }
                    U.e_2.Z(composerImpl, materialized, F0.j.d)

                    // Account header
                    val displayName = if ((uiState.getValue() as HomeUiState).isViewingOtherUser) {
                        (uiState.getValue() as HomeUiState).viewingUsername
                    } else {
                        (uiState.getValue() as HomeUiState).username
                    }
                    // When viewing another user the header shows viewingUsername, otherwise
                    // username. The same flag is also passed to SectionTitle.
                    val isViewingOtherUser = (uiState.getValue() as HomeUiState).isViewingOtherUser
                    val onHeaderAction = dataHolder as () -> Unit
                    val homeViewModel = stateB as HomeViewModel
                    // For this variant stateB holds the HomeViewModel. It is passed to
                    // SectionTitle here and later supplies both the refresh callback and the
                    // HomeRefreshContent.
                    SectionTitle(displayName, isViewingOtherUser, onHeaderAction, homeViewModel, composerImpl, 4096)

                    A.c_2.b(composerImpl, androidx.compose.foundation.layout.d_2.f(modifier, 2f))

                    // Stat cards
                    val stats = (uiState.getValue() as HomeUiState).stats
                    // The stats block is opened with W here and closed with r(false) after the if,
                    // whether or not stats is null, so the call counts match in both cases.
                    composerImpl.W(-610139686)
                    // With null stats nothing is emitted between the header and the refresh area,
                    // and that includes the 12-unit d_2.f element that follows the cards.
                    if (stats != null) {
                        val horizontal = 16f
                        val vertical = 0f
                        // This gives 16 units of padding on the left and right and 0 on the top
                        // and bottom.
                        val statsModifier = androidx.compose.foundation.layout.a_2.k(modifier, horizontal, vertical, horizontal, vertical)
                        // TintedLabel gets the four counts plus stateA, which for this variant
                        // holds the onStatsClick lambda.
                        TintedLabel(
                            stats.totalScrobbles,
                            stats.uniqueArtists,
                            stats.uniqueAlbums,
                            stats.uniqueSongs,
                            stateA as () -> Unit,
                            statsModifier,
                            composerImpl,
                            0,
                            0,
                        )
                        A.c_2.b(composerImpl, androidx.compose.foundation.layout.d_2.f(modifier, 12f))
                    }
                    composerImpl.r(false)

                    // Pull-to-refresh area filling the remaining height
                    val isRefreshing = (uiState.getValue() as HomeUiState).isRefreshing
                    // The bound reference captures this particular homeViewModel instance.
                    val onRefresh = homeViewModel::refresh
                    if (!(1.0f > 0.0)) {
                        throw IllegalArgumentException("invalid weight 1.0; must be greater than zero")
                    }
                    // The weight is computed from 1.0 and Float.MAX_VALUE.
                    val weight = U0.d_2.t(1.0f, Float.MAX_VALUE)
                    // LayoutWeightElement is built with fill set to true, so the refresh area
                    // takes all the height the header and stats leave over.
                    val refreshModifier = androidx.compose.foundation.layout.d_2.e(LayoutWeightElement(weight, true), 1.0f)
                    // The content lambda wraps a HomeRefreshContent built from uiState,
                    // homeViewModel, callback (the refreshState given to the constructor) and 0.
                    S.g_2.a(
                        isRefreshing,
                        onRefresh,
                        refreshModifier,
                        null,
                        null,
                        null,
                        c0.b_2.c(-1606380870, composerImpl, HomeRefreshContent(uiState, homeViewModel, callback as U.Z_2, 0)),
                        composerImpl,
                        1572864,
                        56,
                    )
                    // This r(true) matches the a0 call made for the column.
                    composerImpl.r(true)
                }
            }
            1 -> {
                val sheetScope = p1 as A.B_2
                val composer = p2 as U.o_2
                val changed = (p3 as Number).toInt()
                // sheetScope is never compared, so only the incoming flags decide whether to skip.
                // Example: changed 16 masked with 0x51 gives 16 and may skip, while changed 17
                // gives 17 and runs.
                if ((changed and 0x51) == 16) {
                    val skipping = composer as U.s_2
                    if (skipping.A()) {
                        skipping.P()
                        return
                    }
                }
                val modifier = g0.n_2.b
                val widthModifier = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
                val horizontalPadding = 20f
                val paddedModifier = androidx.compose.foundation.layout.a_2.j(widthModifier, horizontalPadding, 0.0f, 2)
                val bottomSpacing = 24f
                // The bottom padding is bottomInset plus 24. For example, an inset of 16 gives 40,
                // which keeps the last card clear of the inset area.
                val sheetModifier = androidx.compose.foundation.layout.a_2.l(
                    paddedModifier, 0.0f, 0.0f, 0.0f, bottomInset(composer) + bottomSpacing, 7,
                )
                // The value 14 is used three times: as the column gap, as the value given to
                // G.e_2.b for the icon clip, and as the width of the element between the icon and
                // the titles.
                val spacing = 14f
                val arrangement = A.k_2.g(spacing)
                val startAlignment = g0.b_2.F
                val columnPolicy = A.y_2.a(arrangement, startAlignment, composer, 6)
                val composerImpl = composer as U.s_2
                val hash = composerImpl.P
                val locals = composerImpl.n()
                val materialized = g0.a_2.d(composer, sheetModifier)
                val factory = F0.j.b
                // hasApplier is computed once and reused by all five containers in this branch
                // instead of reading composerImpl.a each time.
                val hasApplier = composerImpl.a is U.f_2
                if (!hasApplier) {
                    U.e_2.L()
                    throw NullPointerException()
                }
                composerImpl.a0()
                if (composerImpl.O) {
                    composerImpl.m(factory)
                } else {
                    composerImpl.j0()
                }
                // These setter objects are held in locals so that each nested container below
                // reuses them.
                val setPolicy = F0.j.f
                U.e_2.Z(composer, columnPolicy, setPolicy)
                val setLocals = F0.j.e
                U.e_2.Z(composer, locals, setLocals)
                val setHash = F0.j.g
                if (composerImpl.O || composerImpl.K() != hash) {
                    io.ktor.utils.io.a_2.w(hash, composerImpl, hash, setHash)
                }
                val setModifier = F0.j.d
                U.e_2.Z(composer, materialized, setModifier)

                // Header row: icon and titles
                val centerVertically = g0.b_2.D
                val rowModifier = androidx.compose.foundation.layout.a_2.l(modifier, 0.0f, 4f, 0.0f, 0.0f, 13)
                val rowPolicy = A.r0_2.b(A.k_2.a, centerVertically, composer, 48)
                val rowHash = composerImpl.P
                val rowLocals = composerImpl.n()
                val rowMaterialized = g0.a_2.d(composer, rowModifier)
                if (!hasApplier) {
                    U.e_2.L()
                    throw NullPointerException()
                }
                composerImpl.a0()
                if (composerImpl.O) {
                    composerImpl.m(factory)
                } else {
                    composerImpl.j0()
                }
                U.e_2.Z(composer, rowPolicy, setPolicy)
                U.e_2.Z(composer, rowLocals, setLocals)
                if (composerImpl.O || composerImpl.K() != rowHash) {
                    io.ktor.utils.io.a_2.w(rowHash, composerImpl, rowHash, setHash)
                }
                U.e_2.Z(composer, rowMaterialized, setModifier)

                // The icon box is 44 units and is clipped with the shape built from spacing.
                val iconClip = U0.l_2.p(androidx.compose.foundation.layout.d_2.l(modifier, 44f), G.e_2.b(spacing))
                val colorSchemeLocal = Q.e0_2.a
                val iconBackground = androidx.compose.foundation.a_2.b(
                    iconClip, (composerImpl.l(colorSchemeLocal) as Q.c0_2).c, n0.O.a,
                )
                val boxPolicy = A.r_2.e(g0.b_2.x, false)
                val boxHash = composerImpl.P
                val boxLocals = composerImpl.n()
                val boxMaterialized = g0.a_2.d(composer, iconBackground)
                if (!hasApplier) {
                    U.e_2.L()
                    throw NullPointerException()
                }
                composerImpl.a0()
                if (composerImpl.O) {
                    composerImpl.m(factory)
                } else {
                    composerImpl.j0()
                }
                U.e_2.Z(composer, boxPolicy, setPolicy)
                U.e_2.Z(composer, boxLocals, setLocals)
                if (composerImpl.O || composerImpl.K() != boxHash) {
                    io.ktor.utils.io.a_2.w(boxHash, composerImpl, boxHash, setHash)
                }
                U.e_2.Z(composer, boxMaterialized, setModifier)
                val qualityIcon = d4.f_2.r()
                val iconTint = (composerImpl.l(colorSchemeLocal) as Q.c0_2).d
                // The icon inside the 44-unit box is sized with bottomSpacing. Changing the
                // sheet's bottom spacing therefore also resizes this icon.
                Q.s0_2.b(qualityIcon, null, androidx.compose.foundation.layout.d_2.l(modifier, bottomSpacing), iconTint, composer, 432, 0)
                // This closes the icon box opened by the a0 call just above.
                composerImpl.r(true)

                A.c_2.b(composer, androidx.compose.foundation.layout.d_2.p(modifier, spacing))

                val titlePolicy = A.y_2.a(A.k_2.c, startAlignment, composer, 0)
                val titleHash = composerImpl.P
                val titleLocals = composerImpl.n()
                val titleMaterialized = g0.a_2.d(composer, modifier)
                if (!hasApplier) {
                    U.e_2.L()
                    throw NullPointerException()
                }
                composerImpl.a0()
                if (composerImpl.O) {
                    composerImpl.m(factory)
                } else {
                    composerImpl.j0()
                }
                U.e_2.Z(composer, titlePolicy, setPolicy)
                U.e_2.Z(composer, titleLocals, setLocals)
                if (composerImpl.O || composerImpl.K() != titleHash) {
                    io.ktor.utils.io.a_2.w(titleHash, composerImpl, titleHash, setHash)
                }
                U.e_2.Z(composer, titleMaterialized, setModifier)
                val typographyLocal = Q.M2_2.a
                val titleStyle = (composerImpl.l(typographyLocal) as Q.L2).g
                Q.G2_2.b(
                    "Streaming Quality", null, 0L, 0L, null, T0.B_2.A, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, titleStyle, composer, 196614, 0, 65502,
                )
                val subtitleStyle = (composerImpl.l(typographyLocal) as Q.L2).l
                Q.G2_2.b(
                    "Select preferred audio resolution & bit depth", null, (composerImpl.l(colorSchemeLocal) as Q.c0_2).s, 0L, null,
                    null, null, 0L, null, null, 0L, 0, false, 0, 0, null, subtitleStyle, composer, 6, 0, 65530,
                )
                // These two r(true) calls match the a0 calls for the title column and the header
                // row. The note text after them therefore lands in the outer sheet column, between
                // the header and the options.
                composerImpl.r(true)
                composerImpl.r(true)

                val noteStyle = (composerImpl.l(typographyLocal) as Q.L2).l
                Q.G2_2.b(
                    "If a track is unavailable in the chosen quality, the highest available quality will be streamed automatically.",
                    null, (composerImpl.l(colorSchemeLocal) as Q.c0_2).A, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, noteStyle, composer, 6, 0, 65530,
                )

                // Quality options
                val optionsPolicy = A.y_2.a(A.k_2.g(10f), startAlignment, composer, 6)
                // The options column uses a 10-unit gap, narrower than the 14-unit gap of the
                // sheet column.
                val optionsHash = composerImpl.P
                val optionsLocals = composerImpl.n()
                val optionsMaterialized = g0.a_2.d(composer, modifier)
                if (!hasApplier) {
                    U.e_2.L()
                    throw NullPointerException()
                }
                composerImpl.a0()
                if (composerImpl.O) {
                    composerImpl.m(factory)
                } else {
                    composerImpl.j0()
                }
                U.e_2.Z(composer, optionsPolicy, setPolicy)
                U.e_2.Z(composer, optionsLocals, setLocals)
                if (composerImpl.O || composerImpl.K() != optionsHash) {
                    io.ktor.utils.io.a_2.w(optionsHash, composerImpl, optionsHash, setHash)
                }
                U.e_2.Z(composer, optionsMaterialized, setModifier)
                composerImpl.W(-613445002)
                // Each element must be a Triple of a number, a String title and a Pair of two
                // Strings. Any other shape fails a cast partway through the loop, and an empty
                // list emits no cards. Example: Triple(2, "Title", Pair("a", "b")) becomes one
                // card with quality level 2.
                for (option in dataHolder as List<Triple<*, *, *>>) {
                    val qualityLevel = (option.first as Number).toInt()
                    val title = option.second as String
                    val details = option.third as Pair<*, *>
                    val detailFirst = details.first as String
                    val detailSecond = details.second as String
                    // Selection is recomputed for each option from the current
                    // PlaybackSettings.quality. With quality 2, every option whose first element
                    // is 2 is selected. If two options share a level both show as selected, and if
                    // none matches, none is.
                    val isSelected = ((onAction as U.T0_2).getValue() as PlaybackSettings).quality == qualityLevel
                    val shape = G.e_2.b(horizontalPadding)
                    val containerColor: Long
                    if (isSelected) {
                        // Each selection state opens its own W key. The r(false) call after the if
                        // closes whichever one was opened.
                        composerImpl.W(-2051150997)
                        containerColor = (composerImpl.l(Q.e0_2.a) as Q.c0_2).c
                    } else {
                        composerImpl.W(-2051149457)
                        containerColor = (composerImpl.l(Q.e0_2.a) as Q.c0_2).G
                    }
                    composerImpl.r(false)
                    composerImpl.W(-613424855)
                    // Only a selected card gets a border: 1.5 wide, in the scheme's a color.
                    // Unselected cards get null.
                    val border = if (isSelected) selectionBorder((composerImpl.l(Q.e0_2.a) as Q.c0_2).a, 1.5f) else null
                    composerImpl.r(false)
                    // Selected cards get elevation 3 and the scheme's c container color.
                    // Unselected cards get 0 and the G color.
                    val elevation = if (isSelected) 3f else 0f
                    val cardModifier = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
                    val haptics = stateA as v0.a_2
                    val settingsViewModel = stateB as SettingsViewModel
                    // The click action receives haptics (stateA), settingsViewModel (stateB), this
                    // option's qualityLevel and callback, which here is the sheetState. The
                    // content receives the title, both detail strings and the selection flag.
                    Q.t2_2.b(
                        QualityOptionClick(haptics, settingsViewModel, qualityLevel, callback as U.Z_2),
                        cardModifier,
                        false,
                        shape,
                        containerColor,
                        0L,
                        0.0f,
                        elevation,
                        border,
                        null,
                        c0.b_2.c(-1419117516, composer, QualityOptionContent(0, detailFirst, title, detailSecond, isSelected)),
                        composer,
                        48,
                        612,
                    )
                }
                // This is called once after the loop, not once per option, and ends the options
                // and sheet containers together.
                A.S_2.t(composerImpl, false, true, true)
            }
            2 -> {
                val pos = p1 as MenuItemPosition
                val composer = p2 as U.o_2
                var changed = (p3 as Number).toInt()
                // This builds the same flag as variant 0, but from pos. The result is later
                // forwarded to LoadingMenuItem.
                if ((changed and 0xe) == 0) {
                    changed = changed or (if ((composer as U.s_2).g(pos)) 4 else 2)
                }
                if ((changed and 0x5b) == 18) {
                    val skipping = composer as U.s_2
                    if (skipping.A()) {
                        skipping.P()
                        return
                    }
                }
                val icon = d4.f_2.v()
                // In this variant callback holds the resolving state and onAction holds the genre
                // state.
                val isResolving = callback as U.T0_2
                val resolving = isResolving.getValue() as Boolean
                val genre = onAction as U.T0_2
                val text: String
                // Examples of the resulting text: while resolving, "Resolving genre…". For a null
                // genre, or one for which s0 returns true, "Genre: Unknown". For "Jazz", "Genre:
                // Jazz".
                if (resolving) {
                    text = "Resolving genre\u2026"
                } else {
                    var value = genre.getValue() as String?
                    if (value != null) {
                        if (h7.v_2.s0(value)) {
                            value = null
                        }
                        if (value == null) {
                            value = "Unknown"
                        }
                    } else {
                        value = "Unknown"
                    }
                    text = "Genre: $value"
                }
                // The loading flag comes from the same state as the resolving text, so it is true
                // exactly while that text is shown.
                val isLoading = isResolving.getValue() as Boolean
                // Clickable only once a non-blank genre is known
                val onGenreClick = if (!(isResolving.getValue() as Boolean) &&
                    (genre.getValue() as String?).let { it != null && !h7.v_2.s0(it) }
                ) {
                    // The action receives onDismiss, the genre state object itself rather than its
                    // string, onNavigate, the target and 12. The handler stays null while
                    // resolving, or when the genre is null or s0 returns true.
                    MenuClickAction(dataHolder as () -> Unit, genre, stateA as Function1<*, *>, stateB as TrackMenuTarget, 12)
                } else {
                    null
                }
                // The expression keeps exactly the bits of changed that were under 0xe, shifted up
                // by 9. Example: changed 4 becomes 2048, which survives the mask, and changed 16
                // becomes 0.
                LoadingMenuItem(icon, text, isLoading, pos, onGenreClick, composer, (changed shl 9) and 0x1c00, 0)
            }
            3 -> {
                val pos = p1 as MenuItemPosition
                val composer = p2 as U.o_2
                var changed = (p3 as Number).toInt()
                if ((changed and 0xe) == 0) {
                    changed = changed or (if ((composer as U.s_2).g(pos)) 4 else 2)
                }
                if ((changed and 0x5b) == 18) {
                    val skipping = composer as U.s_2
                    if (skipping.A()) {
                        skipping.P()
                        return
                    }
                }
                // Lazily built and cached play icon
                var icon = a.a_2.i
                // The vector is built only while a.a_2.i is null.
                if (icon == null) {
                    val builder = t0.e_2("Filled.PlayCircle", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val defaultFillType = t0.G_2.a
                    val fillColor = n0.w_2.b
                    val fill = n0.X_2(fillColor)
                    val path = A.S_2.e(12.0f, 2.0f)
                    path.l(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
                    path.w(4.48f, 10.0f, 10.0f, 10.0f)
                    path.w(10.0f, -4.48f, 10.0f, -10.0f)
                    path.v(17.52f, 2.0f, 12.0f, 2.0f)
                    path.k()
                    path.u(9.5f, 16.5f)
                    path.A(-9.0f)
                    path.t(7.0f, 4.5f)
                    path.s(9.5f, 16.5f)
                    path.k()
                    // This adds the path with a solid fill from n0.w_2.b before the builder
                    // produces the icon.
                    t0.e_2.a(builder, path.i, 0, fill)
                    icon = builder.b()
                    // Storing the icon in a.a_2.i lets later calls, from any instance, reuse it
                    // without rebuilding the path.
                    a.a_2.i = icon
                }
                // For this variant callback holds the source string, stateA onDismiss, dataHolder
                // onOpen, onAction the PlaybackController and stateB the track.
                val source = callback as String
                val onDismiss = stateA as () -> Unit
                val onOpen = dataHolder as () -> Unit
                val playbackController = onAction as PlaybackController
                val track = stateB as PlayableTrack
                // All five stored values go into PlayInAppAction together with 3. This call ORs
                // 0x30 into the forwarded flags, which the other menu item calls do not.
                MenuItem(
                    icon,
                    "Play in SoundHarbor",
                    false,
                    pos,
                    PlayInAppAction(onOpen, playbackController, track, source, onDismiss, 3),
                    composer,
                    ((changed shl 9) and 0x1c00) or 0x30,
                    4,
                )
            }
            else -> {
                // This branch runs for variant 4 and for any value outside 0 to 3.
                val pos = p1 as MenuItemPosition
                val composer = p2 as U.o_2
                var changed = (p3 as Number).toInt()
                if ((changed and 0xe) == 0) {
                    changed = changed or (if ((composer as U.s_2).g(pos)) 4 else 2)
                }
                if ((changed and 0x5b) == 18) {
                    val skipping = composer as U.s_2
                    if (skipping.A()) {
                        skipping.P()
                        return
                    }
                }
                // If A0 returns null for the artists list, artistName from the subject is used
                // instead. A non-String result throws ClassCastException.
                val firstArtist = L6.m_2.A0(onAction as List<*>) as String?
                val artist = firstArtist ?: (stateA as TrackMenuSubject).artistName
                val icon = d4.f_2.p()
                val track = stateB as PlayableTrack
                // Example: a track whose album is "Blue" shows "Go to Album (Blue)".
                val text = "Go to Album (${track.album})"
                val menuActions = callback as MenuActions
                val onDismiss = dataHolder as () -> Unit
                // This uses the four-argument MenuClickAction with the MenuActions, the track, the
                // chosen artist and onDismiss. That differs from the five-argument form used for
                // the genre item.
                MenuItem(
                    icon,
                    text,
                    false,
                    pos,
                    MenuClickAction(menuActions, track, artist, onDismiss),
                    composer,
                    (changed shl 9) and 0x1c00,
                    4,
                )
            }
        }
    }

    /**
     * This is the home screen variant: uiState goes to onAction, the header action to dataHolder,
     * the view model to stateB, the stats click to stateA and the refresh state to callback.
     */
    constructor(
        uiState: U.Z_2,
        onHeaderAction: () -> Unit,
        homeViewModel: HomeViewModel,
        onStatsClick: () -> Unit,
        refreshState: U.Z_2,
    ) : super(3) {
        variant = 0
        onAction = uiState
        dataHolder = onHeaderAction
        stateB = homeViewModel
        stateA = onStatsClick
        callback = refreshState
    }

    /**
     * This is the in-app play variant. Every argument type differs from those of the other
     * constructors, and invoke casts each field back to exactly these types.
     */
    constructor(
        onOpen: () -> Unit,
        playbackController: PlaybackController,
        track: PlayableTrack,
        source: String,
        onDismiss: () -> Unit,
    ) : super(3) {
        variant = 3
        dataHolder = onOpen
        onAction = playbackController
        stateB = track
        callback = source
        stateA = onDismiss
    }

    /**
     * This is the quality sheet variant: options goes to dataHolder, the PlaybackSettings state to
     * onAction, haptics to stateA, the SettingsViewModel to stateB and the sheet state to
     * callback.
     */
    constructor(
        options: List<*>,
        playbackSettings: U.Z_2,
        haptics: v0.a_2,
        settingsViewModel: SettingsViewModel,
        sheetState: U.Z_2,
    ) : super(3) {
        variant = 1
        dataHolder = options
        onAction = playbackSettings
        stateA = haptics
        stateB = settingsViewModel
        callback = sheetState
    }

    /**
     * This is the album variant. The artists list goes to onAction and is only consulted through
     * A0, and the subject in stateA supplies the fallback artist name.
     */
    constructor(
        artists: List<*>,
        subject: TrackMenuSubject,
        track: PlayableTrack,
        menuActions: MenuActions,
        onDismiss: () -> Unit,
    ) : super(3) {
        variant = 4
        onAction = artists
        stateA = subject
        stateB = track
        callback = menuActions
        dataHolder = onDismiss
    }
}
