/*
 * Runs one of many bodies from a single two-argument invoke, picked by kind. Most bodies emit UI:
 * player controls and tabs, import tab chips, playlist actions, an equalizer toggle, a sign-in
 * panel and a playlist-generation progress view. Kind 3 instead acts on two sets of playlist ids,
 * and kind 14 adjusts a scroll position. Each body casts the three captured values to the types it
 * expects, so captures built for one kind only fit that kind. Composable bodies follow one shape:
 * an early exit, then nodes opened with a0 and closed with r(true), children emitted in between,
 * innermost nodes closed first.
 */
package app.nav

import androidx.compose.foundation.layout.LayoutWeightElement
import callbacks.StateUpdateAction
import callbacks.ViewModelMethodReference
import com.garvinor.app.playback.PlayableTrack
import composables.PagerPageContent
import composables.StateBoundContent
import app.prefs.EqualizerSettings
import generator.AnimatedIconContent
import generator.GraphicsLayerBlock
import handlers.ViewModelClickAction
import importing.ContainerDrawAction
import importing.ImportTab
import importing.ImportUiState
import importing.ImportViewModel
import importing.YouTubeImportAction
import app.ui.settings.YouTubeImportUiState
import importing.YouTubeImportViewModel
import app.ui.settings.YouTubeLoginUiState
import importing.YouTubeLoginViewModel
import app.importer.SavedPlaylist
import player.AddToPlaylistsTask
import app.player.ui.PlayerScreens
import app.player.ui.PlayerTab
import app.player.ui.PlayerViewModel
import player.SeekDirection
import player.StateValueSetter
import app.player.ui.StepButtonContent
import app.player.ui.TrackSelectionAction
import app.playlist.PlaylistExportViewModel
import playlists.PlaylistIcons

/**
 * Composable and callback bodies grouped in one function object; [kind] selects which body runs.
 */
@Suppress("UNCHECKED_CAST")
class PlaybackScreenLambda(
    @JvmField val capturedFirst: Any?,
    @JvmField val capturedSecond: Any?,
    @JvmField val capturedThird: Any?,
    @JvmField val kind: Int,
) : kotlin.jvm.internal.Lambda<Unit>(2), Function2<Any?, Any?, Unit> {

    /**
     * Reorders its arguments: message becomes capturedFirst, first becomes capturedSecond and
     * second becomes capturedThird, and kind is fixed at 15. No when branch names 15, so such an
     * instance always runs the else body. That body reads capturedFirst as the status String and
     * the other two captures as U.T0_2 states.
     */
    constructor(first: u.I_2, message: String, second: u.I_2) : this(message, first, second, 15)

    /**
     * Body for kind 10. It reads the captures in order as the U.T0_2 holding an ImportUiState, a
     * v0.a_2 and the ImportViewModel. The last two go into every chip's click action together with
     * that chip's own tab.
     */
    private fun importTabsRow(p1: Any?, p2: Any?) {
        val composer = p1 as U.o_2
        // The skip check shared by the composable bodies. Only when p2 masked with 0xb equals 2 is
        // A() consulted; if it returns true, P() is called and nothing is emitted. For example, p2
        // = 2 or 6 gives 2 and reaches the check, while p2 = 0 or 3 never does.
        if (((p2 as Number).toInt() and 0xb) == 2) {
            val skippingComposer = composer as U.s_2
            if (skippingComposer.A()) {
                skippingComposer.P()
                return
            }
        }
        val modifier = g0.n_2.b
        val spacing = 4f
        // The same 4f value feeds both this row modifier and the arrangement built by A.k_2.g
        // below. Changing spacing therefore changes both together.
        val rowModifier = androidx.compose.foundation.layout.a_2.h(modifier, spacing)
        val rowPolicy = A.r0_2.b(A.k_2.g(spacing), g0.b_2.C, composer, 6)
        val composerImpl = composer as U.s_2
        // Node opening sequence used by every layout in this class. Read P, n() and the
        // materialized modifier, check the applier type and call U.e_2.L() if it fails, then call
        // a0(). Next call m(nodeFactory) when O is true or j0() otherwise. Finally store the
        // policy, local map, key and modifier through Z with the F0.j setters. Everything emitted
        // before the matching r(true) is a child of this node.
        val compositeKey = composerImpl.P
        val localMap = composerImpl.n()
        val materialized = g0.a_2.d(composer, rowModifier)
        val nodeFactory = F0.j.b
        if (composerImpl.a !is U.f_2) {
            U.e_2.L()
        }
        composerImpl.a0()
        if (composerImpl.O) {
            composerImpl.m(nodeFactory)
        } else {
            composerImpl.j0()
        }
        U.e_2.Z(composer, rowPolicy, F0.j.f)
        U.e_2.Z(composer, localMap, F0.j.e)
        val setCompositeKey = F0.j.g
        if (composerImpl.O || composerImpl.K() != compositeKey) {
            io.ktor.utils.io.a_2.w(compositeKey, composerImpl, compositeKey, setCompositeKey)
        }
        U.e_2.Z(composer, materialized, F0.j.d)
        val uiState = capturedFirst as U.T0_2
        val tabs: Iterable<ImportTab>
        // When showLibraryTab is true, the full entry list goes through L6.m_2.d1. Otherwise a
        // fresh list keeps every entry except LIBRARY, in enum order.
        if ((uiState.getValue() as ImportUiState).showLibraryTab) {
            tabs = L6.m_2.d1(ImportTab.entries) as Iterable<ImportTab>
        } else {
            // The library tab is left out unless the state enables it
            val entries = ImportTab.entries
            val visibleTabs = ArrayList<ImportTab>()
            for (entry in entries) {
                if (entry != ImportTab.LIBRARY) {
                    visibleTabs.add(entry)
                }
            }
            tabs = visibleTabs
        }
        // This W call is closed by the r(false) after the loop, so every per-tab call sits inside
        // it.
        composerImpl.W(-1708724323)
        for (tab in tabs) {
            // The state is read again for each tab, and only a tab equal to activeTab gets the
            // selected colours. If activeTab is LIBRARY while that tab is hidden, no chip is shown
            // as selected.
            val selected = (uiState.getValue() as ImportUiState).activeTab == tab
            // The icon is picked by ordinal. Ordinals 0 to 3 each map to a fixed icon, and any
            // higher ordinal throws D2.P_2(0), so a new ImportTab entry needs its own case here.
            val icon: t0.f_2 = when (tab.ordinal) {
                0 -> S3.a_2.q()
                1 -> d4.f_2.u()
                2 -> a.a_2.D()
                3 -> x0.c_2.x()
                else -> throw D2.P_2(0)
            }
            val shape = G.e_2.b(16)
            // The container colour read is wrapped in W(-1708700715) and the r(false) below. When
            // selected, it takes field a of the Q.c0_2 read through composerImpl.l; otherwise it
            // takes the constant n0.w_2.f.
            composerImpl.W(-1708700715)
            val containerColor: Long
            if (selected) {
                val colorSchemeLocal = Q.e0_2.a
                containerColor = (composerImpl.l(colorSchemeLocal) as Q.c0_2).a
            } else {
                containerColor = n0.w_2.f
            }
            composerImpl.r(false)
            val contentColor: Long
            // Each branch opens its own W key before reading field b or s. Both paths reach the
            // shared r(false), so the W and r pairs stay balanced whichever path runs.
            if (selected) {
                composerImpl.W(2015730042)
                val colorSchemeLocal = Q.e0_2.a
                contentColor = (composerImpl.l(colorSchemeLocal) as Q.c0_2).b
            } else {
                composerImpl.W(2015731361)
                val colorSchemeLocal = Q.e0_2.a
                contentColor = (composerImpl.l(colorSchemeLocal) as Q.c0_2).s
            }
            composerImpl.r(false)
            if (!(1.0f > 0.0)) {
                val message = io.ktor.utils.io.a_2.k("invalid weight ", 1.0f, "; must be greater than zero")
                throw IllegalArgumentException(message.toString())
            }
            // Every chip gets the same LayoutWeightElement weight of 1.0f plus the 44f value. The
            // visible chips therefore share the row width equally, whether three or four are
            // shown.
            val chipModifier = androidx.compose.foundation.layout.d_2.f(
                LayoutWeightElement(U0.d_2.t(1.0f, Float.MAX_VALUE), true),
                44f,
            )
            // The click action is built per tab with B.m_2 and key 27. The content lambda wraps
            // A.w_2(icon, 23, tab), so the content sees both the chosen icon and the tab.
            Q.t2_2.b(
                B.m_2(capturedSecond as v0.a_2, capturedThird as ImportViewModel, tab, 27), chipModifier, false, shape,
                containerColor, contentColor, 0.0f, 0.0f, null, null,
                c0.b_2.c(1832103366, composer, A.w_2(icon, 23, tab)), composer, 0, 964,
            )
        }
        // r(false) closes the group opened before the loop, then r(true) closes the row node
        // opened by a0.
        composerImpl.r(false)
        composerImpl.r(true)
    }

    /**
     * Body for kind 12: a box tagged "Container" that draws through ContainerDrawAction and runs
     * capturedThird as its content. Its skip check masks with 3 rather than 0xb. For p2 = 10, 10
     * and 3 gives 2 while 10 and 0xb gives 10, so the two masks can disagree.
     */
    private fun containerBox(p1: Any?, p2: Any?) {
        val composer = p1 as U.o_2
        if (((p2 as Number).toInt() and 3) == 2) {
            val skippingComposer = composer as U.s_2
            if (skippingComposer.A()) {
                skippingComposer.P()
                return
            }
        }
        val taggedModifier = androidx.compose.ui.layout.a_2.c(g0.n_2.b, "Container")
        // Passes ContainerDrawAction a reference to capturedFirst's getValue instead of reading
        // getValue here. That reference goes in together with key 10 and capturedSecond.
        val valueReference = G0.p_2(0, 1, U.Z_2::class.java, capturedFirst as U.Z_2, "value", "getValue()Ljava/lang/Object;")
        val drawModifier = androidx.compose.ui.draw.a_2.c(taggedModifier, ContainerDrawAction(valueReference, 10, capturedSecond as A.m0_2))
        val boxPolicy = A.r_2.e(g0.b_2.i, true)
        val composerImpl = composer as U.s_2
        val compositeKey = composerImpl.P
        val localMap = composerImpl.n()
        val materialized = g0.a_2.d(composer, drawModifier)
        val nodeFactory = F0.j.b
        if (composerImpl.a !is U.f_2) {
            U.e_2.L()
        }
        composerImpl.a0()
        if (composerImpl.O) {
            composerImpl.m(nodeFactory)
        } else {
            composerImpl.j0()
        }
        U.e_2.Z(composer, boxPolicy, F0.j.f)
        U.e_2.Z(composer, localMap, F0.j.e)
        val setCompositeKey = F0.j.g
        if (composerImpl.O || composerImpl.K() != compositeKey) {
            io.ktor.utils.io.a_2.w(compositeKey, composerImpl, compositeKey, setCompositeKey)
        }
        U.e_2.Z(composer, materialized, F0.j.d)
        (capturedThird as Function2<U.o_2, Int, Unit>).invoke(composer, 0)
        composerImpl.r(true)
    }

    /**
     * The types of p1 and p2 depend on kind. Composable kinds cast p1 to U.o_2 and p2 to Number,
     * kind 3 expects two Sets, and kind 14 expects a Number in p1 and ignores p2. Any other
     * pairing fails with ClassCastException at the first cast.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        // Both values are read once for every branch. emptyMarker is compared with what K()
        // returns to decide whether a stored callback must be built. modifier is the starting
        // modifier for most layouts below.
        val emptyMarker = U.n_2.a
        val modifier = g0.n_2.b
        when (kind) {
            0 -> {
                val composer = p1 as U.o_2
                if (((p2 as Number).toInt() and 0xb) == 2) {
                    val composerImpl = composer as U.s_2
                    if (composerImpl.A()) {
                        composerImpl.P()
                        return
                    }
                }
                // The three callbacks are built afresh on every run from the same captured B3.J_2,
                // with keys 13, 1 and 5. The two captured strings are passed first.
                val navController = capturedThird as B3.J_2
                val primaryAction = B3.u_2(navController, 13)
                val dismissAction = NavControllerCallback(navController, 1)
                val secondaryAction = NavControllerAction(navController, 5)
                U0.l_2.a(
                    capturedFirst as String, capturedSecond as String, primaryAction, dismissAction, secondaryAction,
                    null, null, composer, 0, 96,
                )
            }

            // Kind 1: a full-size box holding NowPlayingRow for the captured track, with two
            // animated seek buttons overlaid.
            1 -> {
                val composer = p1 as U.o_2
                if (((p2 as Number).toInt() and 0xb) == 2) {
                    val skippingComposer = composer as U.s_2
                    if (skippingComposer.A()) {
                        skippingComposer.P()
                        return
                    }
                }
                val fillModifier = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
                val boxPolicy = A.r_2.e(g0.b_2.i, false)
                val composerImpl = composer as U.s_2
                val compositeKey = composerImpl.P
                val localMap = composerImpl.n()
                val materialized = g0.a_2.d(composer, fillModifier)
                val nodeFactory = F0.j.b
                if (composerImpl.a !is U.f_2) {
                    U.e_2.L()
                }
                composerImpl.a0()
                if (composerImpl.O) {
                    composerImpl.m(nodeFactory)
                } else {
                    composerImpl.j0()
                }
                U.e_2.Z(composer, boxPolicy, F0.j.f)
                U.e_2.Z(composer, localMap, F0.j.e)
                val setCompositeKey = F0.j.g
                if (composerImpl.O || composerImpl.K() != compositeKey) {
                    io.ktor.utils.io.a_2.w(compositeKey, composerImpl, compositeKey, setCompositeKey)
                }
                U.e_2.Z(composer, materialized, F0.j.d)
                val boxScope = androidx.compose.foundation.layout.b_2.a
                val rowModifier = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
                PlayerScreens.NowPlayingRow(capturedFirst as PlayableTrack, rowModifier, 32, null, composer, 432, 8)
                val seekState: U.T0_2 = capturedSecond as U.Z_2
                // Both flags compare the same seekState value against two different constants. So
                // at most one button is visible, and neither is visible for any other value.
                val rewindVisible = seekState.getValue() as SeekDirection == SeekDirection.REWIND
                // Enter combines q(100, …) with p(0.5f, 400.0f, …) and 0.88f, and exit uses q(200,
                // …). The forward branch builds identical specs, so the two need to change
                // together to stay matched.
                val rewindEnter: t.D_2 = t.y_2.c(u.e_2.q(100, 0, null, 6), 2)
                    .a(t.y_2.e(u.e_2.p(0.5f, 400.0f, null, 4), 0.88f, 4))
                val rewindExit: t.E_2 = t.y_2.d(u.e_2.q(200, 0, null, 6), 2)
                // The rewind button is placed through boxScope.a with g0.b_2.w, and the forward
                // button with g0.b_2.y. Both also take the 1.0f and 0.5f fractions.
                val rewindModifier = androidx.compose.foundation.layout.d_2.e(
                    androidx.compose.foundation.layout.d_2.c(boxScope.a(modifier, g0.b_2.w), 1.0f),
                    0.5f,
                )
                // Both StepButtonContent instances share one seekIndicator; the second argument, 0
                // or 1, is the only difference between them.
                val seekIndicator = capturedThird as U.e0_2
                androidx.compose.animation.a_2.c(
                    rewindVisible, rewindModifier, rewindEnter, rewindExit, null,
                    c0.b_2.c(17960791, composer, StepButtonContent(seekIndicator, 0)), composer, 199680, 16,
                )
                val forwardVisible = seekState.getValue() as SeekDirection == SeekDirection.FORWARD
                val forwardEnter: t.D_2 = t.y_2.c(u.e_2.q(100, 0, null, 6), 2)
                    .a(t.y_2.e(u.e_2.p(0.5f, 400.0f, null, 4), 0.88f, 4))
                val forwardExit: t.E_2 = t.y_2.d(u.e_2.q(200, 0, null, 6), 2)
                androidx.compose.animation.a_2.c(
                    forwardVisible,
                    androidx.compose.foundation.layout.d_2.e(
                        androidx.compose.foundation.layout.d_2.c(boxScope.a(modifier, g0.b_2.y), 1.0f),
                        0.5f,
                    ),
                    forwardEnter, forwardExit, null,
                    c0.b_2.c(916970382, composer, StepButtonContent(seekIndicator, 1)), composer, 199680, 16,
                )
                // Closes the box only after both animated buttons have been emitted, so they stack
                // over the row.
                composerImpl.r(true)
            }

            // Kind 2: PlayerTabs receives the current tab, a tab setter, a retryLyrics reference,
            // a dismiss action and a track selection action.
            2 -> {
                val composer = p1 as U.o_2
                if (((p2 as Number).toInt() and 0xb) == 2) {
                    val skippingComposer = composer as U.s_2
                    if (skippingComposer.A()) {
                        skippingComposer.P()
                        return
                    }
                }
                val selectedState = capturedSecond as U.Z_2
                // The selected tab is read once here and passed down as a plain value.
                val selectedTab = selectedState.getValue() as PlayerTab
                val composerImpl = composer as U.s_2
                composerImpl.W(178872970)
                // A new StateValueSetter is built and stored through g0 when g reports true for
                // selectedState or K returns emptyMarker. Otherwise the object K returned is used
                // as is. W(178872970) and the r(false) below bracket this step.
                val selectedChanged = composerImpl.g(selectedState)
                var rememberedSelect = composerImpl.K()
                if (selectedChanged || rememberedSelect == emptyMarker) {
                    rememberedSelect = StateValueSetter(2, selectedState)
                    composerImpl.g0(rememberedSelect)
                }
                val onTabSelected = rememberedSelect as Function1<Any?, Unit>
                composerImpl.r(false)
                // retryLyrics is wrapped as a ViewModelMethodReference on every run, not stored
                // through the composer.
                val viewModel = capturedFirst as PlayerViewModel
                val retryLyrics = ViewModelMethodReference(
                    0, viewModel, PlayerViewModel::class.java, "retryLyrics", "retryLyrics()V", 0, 28,
                )
                composerImpl.W(178876875)
                val trackState = capturedThird as U.Z_2
                val trackChanged = composerImpl.g(trackState)
                var rememberedDismiss = composerImpl.K()
                // The dismiss action follows the same store-or-reuse rule keyed on trackState,
                // under its own W key 178876875.
                if (trackChanged || rememberedDismiss == emptyMarker) {
                    rememberedDismiss = StateUpdateAction(12, trackState)
                    composerImpl.g0(rememberedDismiss)
                }
                val onDismiss = rememberedDismiss as Z6.a_2
                composerImpl.r(false)
                // TrackSelectionAction is built fresh on every run from viewModel and trackState,
                // with key 0.
                PlayerScreens.PlayerTabs(
                    viewModel, selectedTab, onTabSelected, retryLyrics, onDismiss,
                    TrackSelectionAction(viewModel, trackState, 0), composerImpl, 8,
                )
            }

            // Kind 3 emits no UI: p1 holds the chosen playlist ids and p2 the ids counted as
            // duplicates.
            3 -> {
                val playlistIds = p1 as Set<*>
                val duplicatePlaylistIds = p2 as Set<*>
                val viewModel = capturedFirst as PlayerViewModel
                val track = capturedSecond as PlayableTrack
                // An empty selection launches nothing, yet capturedThird is set to null afterwards
                // in both cases. When ids are present, AddToPlaylistsTask receives the track, both
                // sets and the view model unchanged. It is handed to j7.i_2.c together with
                // androidx.lifecycle.Q_2.l(viewModel).
                if (!playlistIds.isEmpty()) {
                    j7.i_2.c(
                        androidx.lifecycle.Q_2.l(viewModel), null, null,
                        AddToPlaylistsTask(track, playlistIds, viewModel, duplicatePlaylistIds, null), 3,
                    )
                }
                (capturedThird as U.Z_2).setValue(null)
            }

            // Kind 4 forwards its three captures and the composer to G0.s0_2.a with 0, after the
            // skip check with mask 3.
            4 -> {
                val composer = p1 as U.o_2
                if (((p2 as Number).toInt() and 3) == 2) {
                    val skippingComposer = composer as U.s_2
                    if (skippingComposer.A()) {
                        skippingComposer.P()
                        return
                    }
                }
                G0.s0_2.a(capturedFirst as G0.y_2, capturedSecond as G0.g0_2, capturedThird as Function2<Any?, Any?, Any?>, composer, 0)
            }

            // Kind 5: an outer row that holds a nested row of three bars, then a spacer and a "Now
            // Playing" label.
            5 -> {
                val composer = p1 as U.o_2
                if (((p2 as Number).toInt() and 0xb) == 2) {
                    val skippingComposer = composer as U.s_2
                    if (skippingComposer.A()) {
                        skippingComposer.P()
                        return
                    }
                }
                val centerVertically = g0.b_2.D
                val barAreaHeight = 10f
                // barAreaHeight is used twice: passed to a_2.i with 5 for the outer row, and as
                // the d_2.f size of the bars row.
                val rowModifier = androidx.compose.foundation.layout.a_2.i(modifier, barAreaHeight, 5)
                val rowPolicy = A.r0_2.b(A.k_2.a, centerVertically, composer, 48)
                val composerImpl = composer as U.s_2
                val compositeKey = composerImpl.P
                val localMap = composerImpl.n()
                val materialized = g0.a_2.d(composer, rowModifier)
                val nodeFactory = F0.j.b
                val validApplier = composerImpl.a is U.f_2
                if (!validApplier) {
                    U.e_2.L()
                }
                composerImpl.a0()
                if (composerImpl.O) {
                    composerImpl.m(nodeFactory)
                } else {
                    composerImpl.j0()
                }
                val setMeasurePolicy = F0.j.f
                U.e_2.Z(composer, rowPolicy, setMeasurePolicy)
                val setLocalMap = F0.j.e
                U.e_2.Z(composer, localMap, setLocalMap)
                val setCompositeKey = F0.j.g
                if (composerImpl.O || composerImpl.K() != compositeKey) {
                    io.ktor.utils.io.a_2.w(compositeKey, composerImpl, compositeKey, setCompositeKey)
                }
                val setModifier = F0.j.d
                U.e_2.Z(composer, materialized, setModifier)
                // Three level bars whose heights follow the captured animated values
                val barWidth = 2f
                val barArrangement = A.k_2.g(barWidth)
                val bottom = g0.b_2.E
                val barsModifier = androidx.compose.foundation.layout.d_2.f(modifier, barAreaHeight)
                // The bars row uses g0.b_2.E for alignment and 2f spacing, and each bar is also 2f
                // wide.
                val barsPolicy = A.r0_2.b(barArrangement, bottom, composer, 54)
                val barsKey = composerImpl.P
                val barsLocalMap = composerImpl.n()
                val barsMaterialized = g0.a_2.d(composer, barsModifier)
                // validApplier was computed once for the outer row and is reused for this nested
                // node.
                if (!validApplier) {
                    U.e_2.L()
                }
                composerImpl.a0()
                if (composerImpl.O) {
                    composerImpl.m(nodeFactory)
                } else {
                    composerImpl.j0()
                }
                U.e_2.Z(composer, barsPolicy, setMeasurePolicy)
                U.e_2.Z(composer, barsLocalMap, setLocalMap)
                if (composerImpl.O || composerImpl.K() != barsKey) {
                    io.ktor.utils.io.a_2.w(barsKey, composerImpl, barsKey, setCompositeKey)
                }
                U.e_2.Z(composer, barsMaterialized, setModifier)
                // Bar height is the captured value times 7 plus 3. A value of 0 gives 3f, 0.5
                // gives 6.5f and 1 gives 10f, which equals barAreaHeight; values above 1 exceed
                // it.
                val firstBar = androidx.compose.foundation.layout.d_2.f(
                    androidx.compose.foundation.layout.d_2.p(modifier, barWidth),
                    ((capturedFirst as U.T0_2).getValue() as Number).toFloat() * 7.0f + 3.0f,
                )
                // Each bar is clipped to barShape, then filled with field a of the colour scheme
                // over rectangleShape. The second and third bars read that colour again rather
                // than reusing barColor.
                val barShape = G.e_2.a
                val clippedFirstBar = U0.l_2.p(firstBar, barShape)
                val colorSchemeLocal = Q.e0_2.a
                val barColor = (composerImpl.l(colorSchemeLocal) as Q.c0_2).a
                val rectangleShape: X1.e_2 = n0.O.a
                A.r_2.a(androidx.compose.foundation.a_2.b(clippedFirstBar, barColor, rectangleShape), composer, 0)
                A.r_2.a(
                    androidx.compose.foundation.a_2.b(
                        U0.l_2.p(
                            androidx.compose.foundation.layout.d_2.f(
                                androidx.compose.foundation.layout.d_2.p(modifier, barWidth),
                                ((capturedSecond as U.T0_2).getValue() as Number).toFloat() * 7.0f + 3.0f,
                            ),
                            barShape,
                        ),
                        (composerImpl.l(colorSchemeLocal) as Q.c0_2).a, rectangleShape,
                    ),
                    composer, 0,
                )
                A.r_2.a(
                    androidx.compose.foundation.a_2.b(
                        U0.l_2.p(
                            androidx.compose.foundation.layout.d_2.f(
                                androidx.compose.foundation.layout.d_2.p(modifier, barWidth),
                                ((capturedThird as U.T0_2).getValue() as Number).toFloat() * 7.0f + 3.0f,
                            ),
                            barShape,
                        ),
                        (composerImpl.l(colorSchemeLocal) as Q.c0_2).a, rectangleShape,
                    ),
                    composer, 0,
                )
                // Closes the bars row. The 6f spacer and the label that follow land in the outer
                // row, which the later r(true) closes.
                composerImpl.r(true)
                A.c_2.b(composer, androidx.compose.foundation.layout.d_2.p(modifier, 6f))
                val labelStyle: O0.H_2 = (composerImpl.l(Q.M2_2.a) as Q.L2).o
                val fontWeight = T0.B_2.A
                Q.G2_2.b(
                    "Now Playing", null, (composerImpl.l(colorSchemeLocal) as Q.c0_2).a, 0L, null, fontWeight, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null, labelStyle, composer, 196614, 0, 65498,
                )
                composerImpl.r(true)
            }

            // Kind 6: a row with an optional export button and an always-present dialog button.
            // The W opened below is closed by the r(false) after the dialog click is stored.
            6 -> {
                val composer = p1 as U.o_2
                if (((p2 as Number).toInt() and 0xb) == 2) {
                    val skippingComposer = composer as U.s_2
                    if (skippingComposer.A()) {
                        skippingComposer.P()
                        return
                    }
                }
                val rowPolicy = A.r0_2.b(A.k_2.a, g0.b_2.C, composer, 0)
                val composerImpl = composer as U.s_2
                val compositeKey = composerImpl.P
                val localMap = composerImpl.n()
                val materialized = g0.a_2.d(composer, modifier)
                val nodeFactory = F0.j.b
                if (composerImpl.a !is U.f_2) {
                    U.e_2.L()
                }
                composerImpl.a0()
                if (composerImpl.O) {
                    composerImpl.m(nodeFactory)
                } else {
                    composerImpl.j0()
                }
                U.e_2.Z(composer, rowPolicy, F0.j.f)
                U.e_2.Z(composer, localMap, F0.j.e)
                val setCompositeKey = F0.j.g
                if (composerImpl.O || composerImpl.K() != compositeKey) {
                    io.ktor.utils.io.a_2.w(compositeKey, composerImpl, compositeKey, setCompositeKey)
                }
                U.e_2.Z(composer, materialized, F0.j.d)
                composerImpl.W(-831994588)
                val playlist = capturedFirst as SavedPlaylist
                val subtitle = playlist.subtitle
                val dialogState = capturedThird as U.Z_2
                // The export button appears only when subtitle is non-null and not blank, so a
                // subtitle of only spaces hides it.
                if (subtitle != null && !subtitle.isBlank()) {
                    val exportViewModel = capturedSecond as PlaylistExportViewModel
                    Q.B0_2.k(
                        B.m_2(exportViewModel, playlist, dialogState, 18), null, false, null, null, null, null, null,
                        null, PlaylistIcons.exportIcon, composer, 805306368, 510,
                    )
                }
                // Only the emptyMarker check decides whether to build this action; dialogState is
                // never compared. It is therefore built and stored once, then reused.
                var rememberedClick = v.u0_2.a(composerImpl, false, -831980901)
                if (rememberedClick == emptyMarker) {
                    rememberedClick = StateUpdateAction(24, dialogState)
                    composerImpl.g0(rememberedClick)
                }
                val onDialogClick = rememberedClick as Z6.a_2
                composerImpl.r(false)
                // The dialog button follows the optional export button inside the same row, so it
                // sits first when the export button is hidden.
                Q.B0_2.k(
                    onDialogClick, null, false, null, null, null, null, null, null, PlaylistIcons.dialogIcon, composer,
                    805306374, 510,
                )
                composerImpl.r(true)
            }

            // Kind 7: a row holding a weighted column with the title and summary, followed by a
            // switch.
            7 -> {
                val composer = p1 as U.o_2
                if (((p2 as Number).toInt() and 0xb) == 2) {
                    val skippingComposer = composer as U.s_2
                    if (skippingComposer.A()) {
                        skippingComposer.P()
                        return
                    }
                }
                val rowModifier = androidx.compose.foundation.layout.d_2.e(
                    androidx.compose.foundation.layout.a_2.i(modifier, 16f, 14),
                    1.0f,
                )
                val centerVertically = g0.b_2.D
                val rowPolicy = A.r0_2.b(A.k_2.a, centerVertically, composer, 48)
                val composerImpl = composer as U.s_2
                val compositeKey = composerImpl.P
                val localMap = composerImpl.n()
                val materialized = g0.a_2.d(composer, rowModifier)
                val nodeFactory = F0.j.b
                val validApplier = composerImpl.a is U.f_2
                if (!validApplier) {
                    U.e_2.L()
                }
                composerImpl.a0()
                if (composerImpl.O) {
                    composerImpl.m(nodeFactory)
                } else {
                    composerImpl.j0()
                }
                val setMeasurePolicy = F0.j.f
                U.e_2.Z(composer, rowPolicy, setMeasurePolicy)
                val setLocalMap = F0.j.e
                U.e_2.Z(composer, localMap, setLocalMap)
                val setCompositeKey = F0.j.g
                if (composerImpl.O || composerImpl.K() != compositeKey) {
                    io.ktor.utils.io.a_2.w(compositeKey, composerImpl, compositeKey, setCompositeKey)
                }
                val setModifier = F0.j.d
                U.e_2.Z(composer, materialized, setModifier)
                if (!(1.0f > 0.0)) {
                    val message = io.ktor.utils.io.a_2.k("invalid weight ", 1.0f, "; must be greater than zero")
                        .toString()
                    throw IllegalArgumentException(message)
                }
                val weight = U0.d_2.t(1.0f, Float.MAX_VALUE)
                val weightElement = LayoutWeightElement(weight, true)
                // The column carries the 1.0f weight, so the switch keeps its own size and the
                // column takes the remaining width.
                val columnPolicy: A.A_2 = A.y_2.a(A.k_2.c, g0.b_2.F, composer, 0)
                val columnKey = composerImpl.P
                val columnLocalMap = composerImpl.n()
                val columnMaterialized = g0.a_2.d(composer, weightElement)
                if (!validApplier) {
                    U.e_2.L()
                }
                composerImpl.a0()
                if (composerImpl.O) {
                    composerImpl.m(nodeFactory)
                } else {
                    composerImpl.j0()
                }
                U.e_2.Z(composer, columnPolicy, setMeasurePolicy)
                U.e_2.Z(composer, columnLocalMap, setLocalMap)
                if (composerImpl.O || composerImpl.K() != columnKey) {
                    io.ktor.utils.io.a_2.w(columnKey, composerImpl, columnKey, setCompositeKey)
                }
                U.e_2.Z(composer, columnMaterialized, setModifier)
                val typographyLocal = Q.M2_2.a
                val titleStyle: O0.H_2 = (composerImpl.l(typographyLocal) as Q.L2).j
                Q.G2_2.b(
                    "Enable Equalizer", null, 0L, 0L, null, T0.B_2.y, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    titleStyle, composer, 196614, 0, 65502,
                )
                val settings = capturedFirst as EqualizerSettings
                // The summary text and the switch's checked state both follow the same isEnabled
                // flag of the captured settings.
                val summary = if (settings.isEnabled) "Shaping your music in real-time" else "Off \u2014 original audio passes through"
                val summaryStyle: O0.H_2 = (composerImpl.l(typographyLocal) as Q.L2).l
                Q.G2_2.b(
                    summary, null, (composerImpl.l(Q.e0_2.a) as Q.c0_2).s, 0L, null, null, null, 0L, null, null, 0L, 0,
                    false, 2, 0, null, summaryStyle, composer, 0, 3072, 57338,
                )
                composerImpl.r(true)
                val haptics = capturedSecond as v0.a_2
                val onToggle = capturedThird as Function1<Any?, Unit>
                // The switch callback wraps the captured v0.a_2 and onToggle through A.D0_2 with
                // key 26.
                val onCheckedChange = A.D0_2(haptics, 26, onToggle)
                androidx.compose.material3.a_2.a(settings.isEnabled, onCheckedChange, null, null, false, null, null, composer, 0, 124)
                // The first r(true) above closed the column; this one closes the row.
                composerImpl.r(true)
            }

            8 -> {
                val composer = p1 as U.o_2
                if (((p2 as Number).toInt() and 0xb) == 2) {
                    val skippingComposer = composer as U.s_2
                    if (skippingComposer.A()) {
                        skippingComposer.P()
                        return
                    }
                }
                // Kind 8: the import button is enabled only while isImporting is false. Its
                // content, StateBoundContent(uiState, 4), reads the same state.
                val importViewModel = capturedFirst as YouTubeImportViewModel
                val targetState = capturedSecond as U.Z_2
                val onClick = YouTubeImportAction(importViewModel, targetState, 1)
                val uiState = capturedThird as U.T0_2
                Q.B0_2.k(
                    onClick, null, !(uiState.getValue() as YouTubeImportUiState).isImporting, null, null, null, null,
                    null, null, c0.b_2.c(1481361867, composer, StateBoundContent(uiState, 4)), composer, 805306368, 506,
                )
            }

            // Kind 9: a column holding a notice row, an optional error row, a sign-in button and a
            // hint line.
            9 -> {
                val composer = p1 as U.o_2
                if (((p2 as Number).toInt() and 0xb) == 2) {
                    val skippingComposer = composer as U.s_2
                    if (skippingComposer.A()) {
                        skippingComposer.P()
                        return
                    }
                }
                val fullWidth = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
                val iconSize = 20f
                // The 20f value is passed both to a_2.i for the column and to d_2.l for the icon,
                // so they change together.
                val paddedModifier = androidx.compose.foundation.layout.a_2.i(fullWidth, iconSize, 14)
                val columnPolicy: A.A_2 = A.y_2.a(A.k_2.c, g0.b_2.F, composer, 0)
                val composerImpl = composer as U.s_2
                val compositeKey = composerImpl.P
                val localMap = composerImpl.n()
                val materialized = g0.a_2.d(composer, paddedModifier)
                val nodeFactory = F0.j.b
                val validApplier = composerImpl.a is U.f_2
                if (!validApplier) {
                    U.e_2.L()
                }
                composerImpl.a0()
                if (composerImpl.O) {
                    composerImpl.m(nodeFactory)
                } else {
                    composerImpl.j0()
                }
                val setMeasurePolicy = F0.j.f
                U.e_2.Z(composer, columnPolicy, setMeasurePolicy)
                val setLocalMap = F0.j.e
                U.e_2.Z(composer, localMap, setLocalMap)
                val setCompositeKey = F0.j.g
                if (composerImpl.O || composerImpl.K() != compositeKey) {
                    io.ktor.utils.io.a_2.w(compositeKey, composerImpl, compositeKey, setCompositeKey)
                }
                val setModifier = F0.j.d
                U.e_2.Z(composer, materialized, setModifier)
                val centerVertically = g0.b_2.D
                val start = A.k_2.a
                val rowPolicy = A.r0_2.b(start, centerVertically, composer, 48)
                val rowKey = composerImpl.P
                val rowLocalMap = composerImpl.n()
                val rowMaterialized = g0.a_2.d(composer, modifier)
                if (!validApplier) {
                    U.e_2.L()
                }
                composerImpl.a0()
                if (composerImpl.O) {
                    composerImpl.m(nodeFactory)
                } else {
                    composerImpl.j0()
                }
                U.e_2.Z(composer, rowPolicy, setMeasurePolicy)
                U.e_2.Z(composer, rowLocalMap, setLocalMap)
                if (composerImpl.O || composerImpl.K() != rowKey) {
                    io.ktor.utils.io.a_2.w(rowKey, composerImpl, rowKey, setCompositeKey)
                }
                U.e_2.Z(composer, rowMaterialized, setModifier)
                val icon: t0.f_2 = i6.c_2.B()
                val colorSchemeLocal = Q.e0_2.a
                val iconColor = (composerImpl.l(colorSchemeLocal) as Q.c0_2).a
                Q.s0_2.b(icon, null, androidx.compose.foundation.layout.d_2.l(modifier, iconSize), iconColor, composer, 432, 0)
                // gap is reused for the spacer after the icon and for the spacer before the error
                // row.
                val gap = 10f
                A.c_2.b(composer, androidx.compose.foundation.layout.d_2.p(modifier, gap))
                val typographyLocal = Q.M2_2.a
                val noticeStyle: O0.H_2 = (composerImpl.l(typographyLocal) as Q.L2).l
                Q.G2_2.b(
                    "Tunewell never sees your password \u2014 sign-in happens entirely inside Google's page.",
                    null, (composerImpl.l(colorSchemeLocal) as Q.c0_2).s, 0L, null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, noticeStyle, composer, 6, 0, 65530,
                )
                composerImpl.r(true)
                // This W is opened whether or not the error row appears, and the r(false) after
                // the if closes it. The group exists in both cases.
                composerImpl.W(67163168)
                val loginState = capturedFirst as U.T0_2
                // Error row, shown only while the login state carries a message
                if ((loginState.getValue() as YouTubeLoginUiState).errorMessage != null) {
                    A.c_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifier, gap))
                    val errorRowPolicy = A.r0_2.b(start, centerVertically, composer, 48)
                    val errorRowKey = composerImpl.P
                    val errorRowLocalMap = composerImpl.n()
                    val errorRowMaterialized = g0.a_2.d(composer, modifier)
                    if (!validApplier) {
                        U.e_2.L()
                    }
                    composerImpl.a0()
                    if (composerImpl.O) {
                        composerImpl.m(nodeFactory)
                    } else {
                        composerImpl.j0()
                    }
                    U.e_2.Z(composer, errorRowPolicy, setMeasurePolicy)
                    U.e_2.Z(composer, errorRowLocalMap, setLocalMap)
                    if (composerImpl.O || composerImpl.K() != errorRowKey) {
                        io.ktor.utils.io.a_2.w(errorRowKey, composerImpl, errorRowKey, setCompositeKey)
                    }
                    U.e_2.Z(composer, errorRowMaterialized, setModifier)
                    // The message is read again here; if it is null at this read, the text falls
                    // back to an empty string.
                    val errorMessage = (loginState.getValue() as YouTubeLoginUiState).errorMessage
                    val errorText = if (errorMessage == null) "" else errorMessage
                    val errorStyle: O0.H_2 = (composerImpl.l(typographyLocal) as Q.L2).l
                    val errorColor = (composerImpl.l(colorSchemeLocal) as Q.c0_2).w
                    if (!(1.0f > 0.0)) {
                        val message = io.ktor.utils.io.a_2.k("invalid weight ", 1.0f, "; must be greater than zero")
                            .toString()
                        throw IllegalArgumentException(message)
                    }
                    // The error text takes weight 1.0f, so it fills the rest of its row.
                    val weight = U0.d_2.t(1.0f, Float.MAX_VALUE)
                    Q.G2_2.b(
                        errorText, LayoutWeightElement(weight, true), errorColor, 0L, null, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, errorStyle, composer, 0, 0, 65528,
                    )
                    composerImpl.r(true)
                }
                composerImpl.r(false)
                A.c_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifier, 12f))
                // All three conditions must hold: capturedSecond's value is null, isLoading is
                // false and pendingSession is null. For example, isLoading true disables the
                // button even with no pending session.
                val signInEnabled = (capturedSecond as U.Z_2).getValue() as String? == null &&
                    !(loginState.getValue() as YouTubeLoginUiState).isLoading &&
                    (loginState.getValue() as YouTubeLoginUiState).pendingSession == null
                val buttonShape = G.e_2.a
                val buttonModifier = androidx.compose.foundation.layout.d_2.f(
                    androidx.compose.foundation.layout.d_2.e(modifier, 1.0f),
                    46f,
                )
                val loginViewModel = capturedThird as YouTubeLoginViewModel
                // The click calls ViewModelClickAction(24, loginViewModel). The label content,
                // StateBoundContent(loginState, 5), reads the login state itself.
                Q.B0_2.b(
                    ViewModelClickAction(24, loginViewModel), buttonModifier, signInEnabled, buttonShape, null, null,
                    null, null, null, c0.b_2.c(100626623, composer, StateBoundContent(loginState, 5)), composer,
                    805306416, 496,
                )
                A.c_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifier, 6f))
                val hintStyle: O0.H_2 = (composerImpl.l(typographyLocal) as Q.L2).o
                // The hint colour is field s with 0.7f applied through n0.w_2.b.
                Q.G2_2.b(
                    "After signing in you'll be returned here automatically.", null,
                    n0.w_2.b((composerImpl.l(colorSchemeLocal) as Q.c0_2).s, 0.7f), 0L, null, null, null, 0L, null,
                    null, 0L, 0, false, 0, 0, null, hintStyle, composer, 6, 0, 65530,
                )
                composerImpl.r(true)
            }

            10 -> importTabsRow(p1, p2)

            // Kind 11: a column whose modifier starts from capturedFirst, with capturedThird
            // invoked as its content.
            11 -> {
                val composer = p1 as U.o_2
                if (((p2 as Number).toInt() and 3) == 2) {
                    val skippingComposer = composer as U.s_2
                    if (skippingComposer.A()) {
                        skippingComposer.P()
                        return
                    }
                }
                val topPadding = Q.z0_2.d
                // Order of the chain: j applies capturedFirst with topPadding from Q.z0_2.d, then
                // m, then C0 with capturedSecond.
                val contentModifier = T0.A_2.C0(
                    androidx.compose.foundation.layout.a_2.m(
                        androidx.compose.foundation.layout.a_2.j(capturedFirst as g0.q_2, 0.0f, topPadding, 1),
                    ),
                    capturedSecond as v.K0_2,
                )
                val columnPolicy: A.A_2 = A.y_2.a(A.k_2.c, g0.b_2.F, composer, 0)
                val composerImpl = composer as U.s_2
                val compositeKey = composerImpl.P
                val localMap = composerImpl.n()
                val materialized = g0.a_2.d(composer, contentModifier)
                val nodeFactory = F0.j.b
                if (composerImpl.a !is U.f_2) {
                    U.e_2.L()
                }
                composerImpl.a0()
                if (composerImpl.O) {
                    composerImpl.m(nodeFactory)
                } else {
                    composerImpl.j0()
                }
                U.e_2.Z(composer, columnPolicy, F0.j.f)
                U.e_2.Z(composer, localMap, F0.j.e)
                val setCompositeKey = F0.j.g
                if (composerImpl.O || composerImpl.K() != compositeKey) {
                    io.ktor.utils.io.a_2.w(compositeKey, composerImpl, compositeKey, setCompositeKey)
                }
                U.e_2.Z(composer, materialized, F0.j.d)
                // capturedThird receives this column scope, the composer and 6 before r(true), so
                // its output lands inside the column.
                val columnScope = A.B_2.a
                (capturedThird as Z6.d_2).invoke(columnScope, composer, 6)
                composerImpl.r(true)
            }

            12 -> containerBox(p1, p2)

            // Kind 13: a pager over the captured w.b_2 and modifier. Each page runs
            // PagerPageContent with onPageAction and key 14.
            13 -> {
                val composer = p1 as U.o_2
                if (((p2 as Number).toInt() and 3) == 2) {
                    val skippingComposer = composer as U.s_2
                    if (skippingComposer.A()) {
                        skippingComposer.P()
                        return
                    }
                }
                val onPageAction = capturedThird as Function1<Any?, Unit>
                val pagerState = capturedFirst as w.b_2
                val pageContent: c0.a_2 = c0.b_2.c(1156688164, composer, PagerPageContent(onPageAction, 14, pagerState))
                w.n_2.a(pagerState, capturedSecond as g0.q_2, pageContent, composer, 384, 0)
            }

            // Kind 14 tracks the total consumed in a shared FloatRef and scrolls only by the
            // difference. With consumed at 4 and position 10, delta is 6. If the scrolled amount
            // comes back as 6, consumed becomes 10, and a later position of 12 gives a delta of 2.
            14 -> {
                val position = (p1 as Number).toFloat()
                val consumed = capturedFirst as kotlin.jvm.internal.Ref.FloatRef
                val delta = position - consumed.element
                val scrollState = capturedSecond as x.D0_2
                // The offset comes from g(c(delta)). It is combined with target and target.h
                // through x.D0_2.a, passed to f, and the result goes through c.
                val offset = scrollState.g(scrollState.c(delta))
                val target = (capturedThird as x.A0_2).a
                val scrolled = scrollState.c(scrollState.f(x.D0_2.a(target, target.h, offset, 1)))
                // Only the amount returned here is added, so any part of the delta that was not
                // scrolled is measured again on the next call.
                consumed.element += scrolled
            }

            else -> {
                // Used by kind 15 and by any other unlisted kind: a centred column with an
                // animated icon, a title, a status line and a progress bar.
                val composer = p1 as U.o_2
                if (((p2 as Number).toInt() and 0xb) == 2) {
                    val skippingComposer = composer as U.s_2
                    if (skippingComposer.A()) {
                        skippingComposer.P()
                        return
                    }
                }
                val centerHorizontally: g0.g_2 = g0.b_2.G
                val paddedModifier = androidx.compose.foundation.layout.a_2.h(modifier, 24f)
                val columnPolicy: A.A_2 = A.y_2.a(A.k_2.c, centerHorizontally, composer, 48)
                val composerImpl = composer as U.s_2
                val compositeKey = composerImpl.P
                val localMap = composerImpl.n()
                val materialized = g0.a_2.d(composer, paddedModifier)
                val nodeFactory = F0.j.b
                if (composerImpl.a !is U.f_2) {
                    U.e_2.L()
                }
                composerImpl.a0()
                if (composerImpl.O) {
                    composerImpl.m(nodeFactory)
                } else {
                    composerImpl.j0()
                }
                U.e_2.Z(composer, columnPolicy, F0.j.f)
                U.e_2.Z(composer, localMap, F0.j.e)
                val setCompositeKey = F0.j.g
                if (composerImpl.O || composerImpl.K() != compositeKey) {
                    io.ktor.utils.io.a_2.w(compositeKey, composerImpl, compositeKey, setCompositeKey)
                }
                U.e_2.Z(composer, materialized, F0.j.d)
                val iconShape: G.d_2 = G.e_2.a()
                val colorSchemeLocal = Q.e0_2.a
                val iconContainerColor = (composerImpl.l(colorSchemeLocal) as Q.c0_2).c
                val iconModifier = androidx.compose.foundation.layout.d_2.l(modifier, 64f)
                // The layer block is stored and reused under this W key, and rebuilt only when g
                // reports a change in layerState or nothing is stored yet.
                composerImpl.W(1620506744)
                val layerState = capturedSecond as U.T0_2
                val layerChanged = composerImpl.g(layerState)
                var rememberedLayer = composerImpl.K()
                if (layerChanged || rememberedLayer == emptyMarker) {
                    rememberedLayer = GraphicsLayerBlock(layerState, 22)
                    composerImpl.g0(rememberedLayer)
                }
                val layerBlock = rememberedLayer as Function1<Any?, Unit>
                composerImpl.r(false)
                val layeredModifier = androidx.compose.ui.graphics.a_2.a(iconModifier, layerBlock)
                val iconState = capturedThird as U.T0_2
                Q.t2_2.a(
                    layeredModifier, iconShape, iconContainerColor, 0L, 0.0f, 0.0f, null,
                    c0.b_2.c(1832153812, composer, AnimatedIconContent(iconState, 7)), composer, 12582912, 120,
                )
                A.c_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifier, 16f))
                val typographyLocal = Q.M2_2.a
                val titleStyle: O0.H_2 = (composerImpl.l(typographyLocal) as Q.L2).h
                Q.G2_2.b(
                    "Generating Playlist", null, 0L, 0L, null, T0.B_2.z, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, titleStyle, composer, 196614, 0, 65502,
                )
                A.c_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifier, 4f))
                val status = capturedFirst as String
                // A blank status, including one made only of spaces, shows the default message
                // instead.
                val statusText = if (status.isBlank()) "Creating your personalized mix\u2026" else status
                val statusStyle: O0.H_2 = (composerImpl.l(typographyLocal) as Q.L2).k
                Q.G2_2.b(
                    statusText, null, (composerImpl.l(colorSchemeLocal) as Q.c0_2).s, 0L, null, null, null, 0L, null,
                    null, 0L, 0, false, 0, 0, null, statusStyle, composer, 0, 0, 65530,
                )
                A.c_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifier, 20f))
                val progressModifier = U0.l_2.p(
                    androidx.compose.foundation.layout.d_2.f(androidx.compose.foundation.layout.d_2.e(modifier, 1.0f), 6f),
                    G.e_2.b(3),
                )
                // The progress bar uses colour fields a and H, with a modifier that combines 1.0f,
                // 6f and a G.e_2.b(3) clip.
                Q.A1_2.c(
                    0.0f, 0, 0, 24, (composerImpl.l(colorSchemeLocal) as Q.c0_2).a,
                    (composerImpl.l(colorSchemeLocal) as Q.c0_2).H, composer, progressModifier,
                )
                // Closes the column; every spacer, text and the progress bar above are its
                // children.
                composerImpl.r(true)
            }
        }
    }
}
