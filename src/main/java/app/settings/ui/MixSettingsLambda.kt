/*
 * Draws the options card of a mix generator from a GenerateMode, a MixViewModel and uiState, whose
 * getValue() is cast to GenerateUiState at each read. Variant 1 builds a full-width card with
 * optionsCardShape and puts MixSettingsLambda variant 0 inside it. Variant 0 lays out a padded
 * column: a header row with an icon badge and an "Options" title, options chosen by mode.ordinal,
 * a track count shown with either a slider or a fixed label, and a full-width generate button.
 * Each column, row and box node is built by the same composer call sequence and is matched by one
 * r(true).
 */
package app.settings.ui

import A.r0_2
import Q.B0_2
import Q.G2_2
import Q.L2
import Q.M2_2
import Q.c0_2
import Q.e0_2
import Q.l2_2
import Q.s0_2
import U.T0_2
import app.theme.AppShapes
import kotlin.jvm.internal.Lambda
import n0.O

class MixSettingsLambda(
    val mode: GenerateMode,
    val viewModel: MixViewModel,
    val uiState: T0_2,
    val variant: Int,
) : Lambda<Unit>(3), Function3<Any?, Any?, Any?, Unit> {

    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?) {
        when (variant) {
            0 -> {
                // Card content: header row, mode options, track count and the generate button
                val composer = composerArg as U.o_2
                val changed = (changedArg as Number).toInt()
                // P() stands in for the content only when changed masked with 0x51 equals 16 and
                // A() returns true.
                if ((changed and 0x51) == 16 && (composer as U.s_2).A()) {
                    (composer as U.s_2).P()
                } else {
                    val modifier = g0.n_2.b
                    // cardPadding also sets the spacer after the mode options, so changing it
                    // moves both.
                    val cardPadding = 20f
                    val paddedModifier = androidx.compose.foundation.layout.a_2.h(modifier, cardPadding)
                    val columnPolicy = A.y_2.a(A.k_2.c, g0.b_2.F, composer, 0)
                    val composerImpl = composer as U.s_2
                    val columnKeyHash = composerImpl.P
                    val columnLocals = composerImpl.n()
                    val columnModifier = g0.a_2.d(composer, paddedModifier)
                    val nodeFactory = F0.j.b
                    // hasApplier is computed once and rechecked before each of the three nodes
                    // (column, header row, badge box). If it is false, U.e_2.L() runs and a
                    // NullPointerException is thrown.
                    val hasApplier = composerImpl.a is U.f_2
                    if (!hasApplier) {
                        U.e_2.L()
                        throw NullPointerException()
                    }
                    composerImpl.a0()
                    // This is the node sequence used for every node here. When O is true, the node
                    // comes from nodeFactory; otherwise j0() is called. Then the measure policy,
                    // locals, key hash (only if O is true or K() differs from the saved P) and
                    // modifier are set, in that order.
                    if (composerImpl.O) {
                        composerImpl.m(nodeFactory)
                    } else {
                        composerImpl.j0()
                    }
                    val setMeasurePolicy = F0.j.f
                    U.e_2.Z(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = F0.j.e
                    U.e_2.Z(composer, columnLocals, setLocals)
                    val setKeyHash = F0.j.g
                    if (composerImpl.O || composerImpl.K() != columnKeyHash) {
                        io.ktor.utils.io.a_2.w(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
                    }
                    val setModifier = F0.j.d
                    U.e_2.Z(composer, columnModifier, setModifier)

                    // Header row
                    val rowAlignment = g0.b_2.D
                    val rowPolicy = r0_2.b(A.k_2.a, rowAlignment, composer, 48)
                    val rowKeyHash = composerImpl.P
                    val rowLocals = composerImpl.n()
                    val rowModifier = g0.a_2.d(composer, modifier)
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
                    U.e_2.Z(composer, rowLocals, setLocals)
                    if (composerImpl.O || composerImpl.K() != rowKeyHash) {
                        io.ktor.utils.io.a_2.w(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
                    }
                    U.e_2.Z(composer, rowModifier, setModifier)

                    // Badge behind the header icon
                    val badgeModifier = U0.l_2.p(androidx.compose.foundation.layout.d_2.l(modifier, 36f), iconBoxShape)
                    val colorSchemeLocal = e0_2.a
                    val badgeBackground = androidx.compose.foundation.a_2.b(
                        badgeModifier,
                        (composerImpl.l(colorSchemeLocal) as c0_2).c,
                        O.a,
                    )
                    val boxPolicy = A.r_2.e(g0.b_2.x, false)
                    val boxKeyHash = composerImpl.P
                    val boxLocals = composerImpl.n()
                    val boxModifier = g0.a_2.d(composer, badgeBackground)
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
                    U.e_2.Z(composer, boxPolicy, setMeasurePolicy)
                    U.e_2.Z(composer, boxLocals, setLocals)
                    if (composerImpl.O || composerImpl.K() != boxKeyHash) {
                        io.ktor.utils.io.a_2.w(boxKeyHash, composerImpl, boxKeyHash, setKeyHash)
                    }
                    U.e_2.Z(composer, boxModifier, setModifier)
                    val headerIcon = x0.c_2.G()
                    val iconTint = (composerImpl.l(colorSchemeLocal) as c0_2).d
                    // The icon is sized with d_2.l at 18 f inside the 36 f badge and takes the
                    // scheme's d colour.
                    s0_2.b(headerIcon, null, androidx.compose.foundation.layout.d_2.l(modifier, 18f), iconTint, composer, 432, 0)
                    // This r(true) matches the badge box. The spacer and title after it belong to
                    // the header row, which the next r(true) matches.
                    composerImpl.r(true)
                    val smallGap = 10f
                    A.c_2.b(composer, androidx.compose.foundation.layout.d_2.p(modifier, smallGap))
                    val typographyLocal = M2_2.a
                    val titleStyle = (composerImpl.l(typographyLocal) as L2).h
                    // The title is the fixed string "Options" in the typography's h style.
                    G2_2.b(
                        "Options", null, 0L, 0L, null, T0.B_2.A, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        titleStyle, composer, 196614, 0, 65502,
                    )
                    composerImpl.r(true)
                    // The header is separated from the mode options by a 16 f d_2.f spacer.
                    A.c_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifier, 16f))

                    // Options that depend on the selected mode
                    when (mode.ordinal) {
                        0, 7 -> {
                            composerImpl.W(711696649)
                            // Reads period from the current state and writes changes through
                            // viewModel::setPeriod.
                            TimePeriodSection(
                                (uiState.getValue() as GenerateUiState).period,
                                viewModel::setPeriod,
                                composer,
                                0,
                            )
                        }
                        1 -> {
                            composerImpl.W(711700131)
                            SectionLabel("Uses your most recent scrobbles", composer, 6)
                        }
                        2 -> {
                            composerImpl.W(711703681)
                            // ThirdModeOptions and FourthModeOptions each receive the whole state
                            // and the view model, with flags 64.
                            ThirdModeOptions(uiState.getValue() as GenerateUiState, viewModel, composer, 64)
                        }
                        3 -> {
                            composerImpl.W(711707202)
                            FourthModeOptions(uiState.getValue() as GenerateUiState, viewModel, composer, 64)
                        }
                        4 -> {
                            composerImpl.W(711710403)
                            // Passes tagInput, with viewModel::setTagInput and
                            // viewModel::setGenreChip as the two callbacks.
                            TagOptions(
                                (uiState.getValue() as GenerateUiState).tagInput,
                                viewModel::setTagInput,
                                viewModel::setGenreChip,
                                composer,
                                0,
                            )
                        }
                        5 -> {
                            composerImpl.W(711714629)
                            SectionLabel("Mix includes: top tracks, recent plays & similar artists' tracks.", composer, 6)
                        }
                        6 -> {
                            composerImpl.W(711719377)
                            SectionLabel("35 tracks, respecting your exclusions", composer, 0)
                        }
                        else -> {
                            composerImpl.W(588644970)
                        }
                    }
                    // Every branch above makes exactly one W call, and this single r(false)
                    // follows whichever one ran.
                    composerImpl.r(false)
                    A.c_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifier, cardPadding))

                    // Track count: fixed for recommendations, otherwise adjustable with a slider
                    if (mode == GenerateMode.RECOMMENDATIONS) {
                        composerImpl.W(588794142)
                        val labelStyle = (composerImpl.l(typographyLocal) as L2).m
                        G2_2.b(
                            "Track count: 35 (fixed)", null, 0L, 0L, null, T0.B_2.y, null, 0L, null, null, 0L, 0,
                            false, 0, 0, null, labelStyle, composer, 196608, 0, 65502,
                        )
                        composerImpl.r(false)
                    } else {
                        composerImpl.W(589169397)
                        // For example, a trackCount of 20 gives "Track count: 20".
                        val trackCountText = "Track count: ${(uiState.getValue() as GenerateUiState).trackCount}"
                        val labelStyle = (composerImpl.l(typographyLocal) as L2).m
                        G2_2.b(
                            trackCountText, null, 0L, 0L, null, T0.B_2.y, null, 0L, null, null, 0L, 0, false, 0, 0,
                            null, labelStyle, composer, 196608, 0, 65502,
                        )
                        // The slider value is trackCount as a float, inside 5.0f..35.0f, and
                        // changes go through ViewModelActionLambda(viewModel, 0).
                        val sliderValue = (uiState.getValue() as GenerateUiState).trackCount.toFloat()
                        val sliderRange = 5.0f..35.0f
                        // The slider and the generate button are both disabled while isLoading is
                        // true; each reads the state separately.
                        val sliderEnabled = !(uiState.getValue() as GenerateUiState).isLoading
                        l2_2.b(
                            sliderValue, ViewModelActionLambda(viewModel, 0), null, sliderEnabled, sliderRange, 29,
                            null, null, null, composer, 196608, 452,
                        )
                        composerImpl.r(false)
                    }
                    A.c_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifier, smallGap))
                    // Generate calls viewModel::generate directly. The button is 52 f through
                    // d_2.f, applied over d_2.e with fraction 1.0f.
                    val generateAction = viewModel::generate
                    val buttonEnabled = !(uiState.getValue() as GenerateUiState).isLoading
                    val buttonShape = AppShapes.buttonShape
                    B0_2.b(
                        generateAction,
                        androidx.compose.foundation.layout.d_2.f(androidx.compose.foundation.layout.d_2.e(modifier, 1.0f), 52f),
                        buttonEnabled, buttonShape, null, null, null, null, null,
                        MixComposableSingletons.generateButtonContent, composer, 805309488, 496,
                    )
                    // This r(true) matches the column opened at the start of this branch.
                    composerImpl.r(true)
                }
            }
            else -> {
                // List item: the options card
                val composer = composerArg as U.o_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as U.s_2).A()) {
                    (composer as U.s_2).P()
                } else {
                    // The card uses optionsCardShape and B0_2.n with the scheme's G colour. Its
                    // content is this class again with variant 0 and the same mode, viewModel and
                    // uiState.
                    val cardShape = optionsCardShape
                    val colorSchemeLocal = e0_2.a
                    val cardColors = B0_2.n(((composer as U.s_2).l(colorSchemeLocal) as c0_2).G, 0L, composer, 14)
                    B0_2.d(
                        androidx.compose.foundation.layout.d_2.e(g0.n_2.b, 1.0f), cardShape, cardColors, null, null,
                        c0.b_2.c(-1729709576, composer, MixSettingsLambda(mode, viewModel, uiState, 0)),
                        composer, 196662, 24,
                    )
                }
            }
        }
    }
}
