/*
 * Renders one row of a lazy list as a four-argument composable lambda. It picks one of six layouts
 * by an integer kind fixed at construction: grouped entries, downloaded tracks, selectable apps,
 * playback settings, and two lists of playable tracks. Each instance stores six untyped references
 * whose meaning depends on the kind, and invoke casts them back to the types its branch expects,
 * so a constructor call and the branch it feeds must agree on which slot holds what. Every branch
 * folds the caller's change flags into a dirty mask and skips its group when nothing relevant
 * changed and the composer allows skipping. Otherwise it opens groups, builds the row, closes them
 * in reverse order and returns Unit.
 */
package home

import actions.EntryAction
import appicons.AppIcons
import base.BoxPolicies
import base.PathFactory
import base.SlotContent
import com.garvinor.app.data.local.db.DownloadedTrackEntity
import com.garvinor.app.playback.PlayableTrack
import downloads.DownloadRows
import fonts.FontWeight
import graphics.Colors
import graphics.SolidColor
import icons.CachedIcons
import input.TouchFeedback
import lambdas.ComposableLambdas
import lazylist.ItemAction
import app.ui.actions.LazyItemScope
import material.ColorScheme
import material.ColorSchemes
import material.Surfaces
import material.Texts
import material.Typographies
import material.Typography
import menus.ResultMenuState
import menus.TrackMenuState
import model.UiSettings
import node.NodeOps
import pickers.AppToggleAction
import pickers.TrackRowBody
import player.PlaybackState
import player.PlayerViewModel
import prefs.EqualizerState
import prefs.PlaybackPrefs
import refs.BooleanSetterRef
import results.ResultsModel
import rows.ListRows
import runtime.Applier
import runtime.Composables
import runtime.ComposerImpl
import runtime.ComposerMarkers
import runtime.MutableState
import runtime.State
import settings.AppEntry
import settings.AppSelector
import settings.DownloadsActions
import settings.SettingPosition
import settings.SettingsFunctionRef
import settings.SettingsRows
import app.ui.settings.SettingsViewModel
import settings.StateAction
import settings.TrackClickAction
import shapes.Shapes
import symbols.CachedSymbols
import trackrows.TrackSurfaceContent
import tracks.TracksModel
import ui.Alignments
import ui.EmptyModifier
import ui.Modifiers
import vector.ImageVectorBuilder
import vector.MoveTo
import vector.RelativeArcTo
import vector.RelativeMoveTo

/**
 * Item content shared by several lazy lists; [kind] selects which list the item belongs to.
 */
class ListItemContent : (Any?, Any?, Any?, Any?) -> Any? {
    /**
     * Selects the branch of invoke: 0 grouped entries, 1 downloads, 2 app picker, 3 settings rows,
     * 4 tracks backed by a TracksModel, and any other value the results list backed by a
     * ResultsModel. It is set once by a constructor and read on every call.
     */
    val kind: Int
    /**
     * Holds the row list for every kind except 3, where it is the settings view model. Like the
     * other five slots it is untyped, so a value of the wrong type only shows up as a cast failure
     * when invoke runs.
     */
    val subject: Any?
    val state: Any?
    val source: Any?
    val holder: Any?
    val target: Any?
    val payload: Any?

    constructor(
        viewModel: SettingsViewModel,
        themeState: State,
        prefsState: State,
        lyricsDialog: MutableState,
        equalizerState: State,
        equalizerDialog: MutableState,
    ) {
        // Settings rows. state is read as the theme settings for the Liquid Glass toggle, and
        // source as the playback prefs for rows 1, 3 and 4. holder and payload are the dialog
        // states opened by the lyrics and equalizer rows, and target is the equalizer state shown
        // in row 2's subtitle.
        kind = 3
        subject = viewModel
        state = themeState
        source = prefsState
        holder = lyricsDialog
        target = equalizerState
        payload = equalizerDialog
    }

    /**
     * General constructor, used for kinds 1, 2, 4 and above. The caller passes the kind, and each
     * slot's meaning is the one that kind's branch in invoke casts it to. For kinds 4 and above,
     * state is the playback state, source the touch feedback, target the model, payload the menu
     * state and holder a dialog state.
     */
    constructor(items: List<*>, state: Any?, source: Any?, target: Any?, payload: Any?, holder: Any?, kind: Int) {
        this.kind = kind
        subject = items
        this.state = state
        this.source = source
        this.target = target
        this.payload = payload
        this.holder = holder
    }

    constructor(
        items: List<*>,
        onSelect: Function1<*, *>,
        player: PlayerViewModel,
        entries: List<*>,
        offsets: IntArray,
        dialog: MutableState,
    ) {
        // Kind 0. onSelect is wrapped in each item's click action. The player, the entries list,
        // the offsets array and the row index together build each track's menu, and the dialog
        // state goes into the long-click action.
        kind = 0
        subject = items
        source = onSelect
        target = player
        state = entries
        payload = offsets
        holder = dialog
    }

    /**
     * Settings variant of the item lambda, where p1 is the row index rather than a lazy item scope
     * and p2 is the row's SettingPosition. Index 0 draws the Liquid Glass toggle, 1 the lyrics
     * animation link, 2 the equalizer link, 3 the wavy seekbar toggle and 4 the clarity toggle.
     * Any other index draws nothing. Each row forwards the position's change flags to the row
     * composable.
     */
    private fun settingsRow(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val viewModel = subject
        val index = (p1 as Number).toInt()
        val position = p2 as SettingPosition
        val composer = p3 as ComposerImpl
        val changed = (p4 as Number).toInt()
        // Index flags sit in bits 0x0e and position flags in bits 0x70. A slot is only probed when
        // the caller left it zero: changedInt returns true for 4, false for 2, and the position
        // gives 32 or 16. For example, changed = 0 with both unchanged gives dirty = 2 | 16 = 18.
        var dirty = if ((changed and 0xe) == 0) changed or (if (composer.changedInt(index)) 4 else 2) else changed
        if ((changed and 0x70) == 0) {
            dirty = dirty or (if (composer.changed(position)) 32 else 16)
        }
        // Skipping needs dirty masked with 0x2db to equal 146, that is bits 2, 16 and 128 set and
        // bits 1, 8, 64 and 512 clear. For example, changed = 0x80 with both arguments unchanged
        // gives 0x80 | 2 | 16 = 146, so the whole group is skipped when the composer is skipping.
        // With 18 the row recomposes.
        if ((dirty and 0x2db) == 146 && composer.isSkipping()) {
            composer.skipToGroupEnd()
        } else if (index != 0) {
            // rememberedValue returns this marker when the current slot holds nothing yet, which
            // is how the branches below tell a first composition from a later one.
            val empty = ComposerMarkers.EMPTY
            val prefsState = source as State
            // Every index opens exactly one replace group and closes it before leaving, so the
            // group structure stays balanced whichever row is shown.
            when (index) {
                1 -> {
                    composer.startReplaceGroup(-2062098891)
                    val icon = CachedIcons.lyricsIcon()
                    val colors = ColorSchemes.localColorScheme
                    val tint = (composer.consume(colors) as ColorScheme).tertiaryContainer
                    val iconColor = (composer.consume(colors) as ColorScheme).onTertiaryContainer
                    val subtitle = "${(prefsState.value as PlaybackPrefs).lyricsAnimation.name} \u2022 " +
                        "${(prefsState.value as PlaybackPrefs).lyricsAnimation.detail}"
                    composer.startReplaceGroup(-2062083971)
                    // Remembered with no keys, so the action is created on the first composition
                    // of this slot and then reused. It keeps pointing at the dialog state it was
                    // created with.
                    var open = composer.rememberedValue()
                    if (open === empty) {
                        open = StateAction(21, holder as MutableState)
                        composer.updateRememberedValue(open)
                    }
                    val onClick = open as () -> Any?
                    composer.end(false)
                    // (dirty shl 18) and 0x1c00000 moves the position flags from bits 0x70 up to
                    // the row's parameter slot. For example, position changed sets 32, and 32 shl
                    // 18 = 0x800000, which lies inside 0x1c00000.
                    SettingsRows.navigationRow(
                        icon, tint, iconColor, "Lyrics Animation", subtitle, false, onClick, position, composer,
                        ((dirty shl 18) and 0x1c00000) or 0x180c00, 32
                    )
                    composer.end(false)
                }
                2 -> {
                    composer.startReplaceGroup(-2062078347)
                    val icon = android.support.v4.media.a_2.e0()
                    val colors = ColorSchemes.localColorScheme
                    val tint = (composer.consume(colors) as ColorScheme).secondaryContainer
                    val iconColor = (composer.consume(colors) as ColorScheme).onSecondaryContainer
                    val equalizer = target as State
                    // The enabled state decides the subtitle: when on it shows the active preset
                    // name, and when off a fixed description.
                    val subtitle = if ((equalizer.value as EqualizerState).enabled)
                        "On \u2022 ${(equalizer.value as EqualizerState).presetName} \u2022 15-band"
                    else
                        "Shape your sound across 15 frequencies"
                    composer.startReplaceGroup(-2062058064)
                    // Same one-time remember pattern as the lyrics row, here wrapping the
                    // equalizer dialog state held in payload.
                    var open = composer.rememberedValue()
                    if (open === empty) {
                        open = StateAction(22, payload as MutableState)
                        composer.updateRememberedValue(open)
                    }
                    val onClick = open as () -> Any?
                    composer.end(false)
                    SettingsRows.navigationRow(
                        icon, tint, iconColor, "Equalizer", subtitle, false, onClick, position, composer,
                        ((dirty shl 18) and 0x1c00000) or 0x180c00, 32
                    )
                    composer.end(false)
                }
                3 -> {
                    composer.startReplaceGroup(-2062052755)
                    // The icon is built once and cached.
                    var icon = CachedSymbols.waves
                    // CachedSymbols.waves is shared static state, so only the first composition
                    // anywhere pays for building the vector. Later ones reuse the same image.
                    if (icon == null) {
                        // The builder has a 24 by 24 viewport and receives a single black-filled
                        // path made of four closed subpaths, each begun by startAt or moveTo and
                        // ended by close.
                        val builder = ImageVectorBuilder("Filled.Waves", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val fill = SolidColor(Colors.BLACK)
                        val path = PathFactory.startAt(17.0f, 16.99f)
                        path.curveToRelative(-1.35f, 0.0f, -2.2f, 0.42f, -2.95f, 0.8f)
                        path.curveToRelative(-0.65f, 0.33f, -1.18f, 0.6f, -2.05f, 0.6f)
                        path.curveToRelative(-0.9f, 0.0f, -1.4f, -0.25f, -2.05f, -0.6f)
                        path.curveToRelative(-0.75f, -0.38f, -1.57f, -0.8f, -2.95f, -0.8f)
                        path.reflectiveCurveToRelative(-2.2f, 0.42f, -2.95f, 0.8f)
                        path.curveToRelative(-0.65f, 0.33f, -1.17f, 0.6f, -2.05f, 0.6f)
                        path.verticalLineToRelative(1.95f)
                        path.curveToRelative(1.35f, 0.0f, 2.2f, -0.42f, 2.95f, -0.8f)
                        path.curveToRelative(0.65f, -0.33f, 1.17f, -0.6f, 2.05f, -0.6f)
                        path.reflectiveCurveToRelative(1.4f, 0.25f, 2.05f, 0.6f)
                        path.curveToRelative(0.75f, 0.38f, 1.57f, 0.8f, 2.95f, 0.8f)
                        path.reflectiveCurveToRelative(2.2f, -0.42f, 2.95f, -0.8f)
                        path.curveToRelative(0.65f, -0.33f, 1.18f, -0.6f, 2.05f, -0.6f)
                        path.curveToRelative(0.9f, 0.0f, 1.4f, 0.25f, 2.05f, 0.6f)
                        path.curveToRelative(0.75f, 0.38f, 1.58f, 0.8f, 2.95f, 0.8f)
                        path.verticalLineToRelative(-1.95f)
                        path.curveToRelative(-0.9f, 0.0f, -1.4f, -0.25f, -2.05f, -0.6f)
                        path.curveToRelative(-0.75f, -0.38f, -1.6f, -0.8f, -2.95f, -0.8f)
                        path.close()
                        path.moveTo(17.0f, 12.54f)
                        path.curveToRelative(-1.35f, 0.0f, -2.2f, 0.43f, -2.95f, 0.8f)
                        path.curveToRelative(-0.65f, 0.32f, -1.18f, 0.6f, -2.05f, 0.6f)
                        path.curveToRelative(-0.9f, 0.0f, -1.4f, -0.25f, -2.05f, -0.6f)
                        path.curveToRelative(-0.75f, -0.38f, -1.57f, -0.8f, -2.95f, -0.8f)
                        path.reflectiveCurveToRelative(-2.2f, 0.43f, -2.95f, 0.8f)
                        path.curveToRelative(-0.65f, 0.32f, -1.17f, 0.6f, -2.05f, 0.6f)
                        path.verticalLineToRelative(1.95f)
                        path.curveToRelative(1.35f, 0.0f, 2.2f, -0.43f, 2.95f, -0.8f)
                        path.curveToRelative(0.65f, -0.35f, 1.15f, -0.6f, 2.05f, -0.6f)
                        path.reflectiveCurveToRelative(1.4f, 0.25f, 2.05f, 0.6f)
                        path.curveToRelative(0.75f, 0.38f, 1.57f, 0.8f, 2.95f, 0.8f)
                        path.reflectiveCurveToRelative(2.2f, -0.43f, 2.95f, -0.8f)
                        path.curveToRelative(0.65f, -0.35f, 1.15f, -0.6f, 2.05f, -0.6f)
                        path.reflectiveCurveToRelative(1.4f, 0.25f, 2.05f, 0.6f)
                        path.curveToRelative(0.75f, 0.38f, 1.58f, 0.8f, 2.95f, 0.8f)
                        path.verticalLineToRelative(-1.95f)
                        path.curveToRelative(-0.9f, 0.0f, -1.4f, -0.25f, -2.05f, -0.6f)
                        path.curveToRelative(-0.75f, -0.38f, -1.6f, -0.8f, -2.95f, -0.8f)
                        path.close()
                        path.moveTo(19.95f, 4.46f)
                        path.curveToRelative(-0.75f, -0.38f, -1.58f, -0.8f, -2.95f, -0.8f)
                        path.reflectiveCurveToRelative(-2.2f, 0.42f, -2.95f, 0.8f)
                        path.curveToRelative(-0.65f, 0.32f, -1.18f, 0.6f, -2.05f, 0.6f)
                        path.curveToRelative(-0.9f, 0.0f, -1.4f, -0.25f, -2.05f, -0.6f)
                        path.curveToRelative(-0.75f, -0.37f, -1.57f, -0.8f, -2.95f, -0.8f)
                        path.reflectiveCurveToRelative(-2.2f, 0.42f, -2.95f, 0.8f)
                        path.curveToRelative(-0.65f, 0.33f, -1.17f, 0.6f, -2.05f, 0.6f)
                        path.verticalLineToRelative(1.93f)
                        path.curveToRelative(1.35f, 0.0f, 2.2f, -0.43f, 2.95f, -0.8f)
                        path.curveToRelative(0.65f, -0.33f, 1.17f, -0.6f, 2.05f, -0.6f)
                        path.reflectiveCurveToRelative(1.4f, 0.25f, 2.05f, 0.6f)
                        path.curveToRelative(0.75f, 0.38f, 1.57f, 0.8f, 2.95f, 0.8f)
                        path.reflectiveCurveToRelative(2.2f, -0.43f, 2.95f, -0.8f)
                        path.curveToRelative(0.65f, -0.32f, 1.18f, -0.6f, 2.05f, -0.6f)
                        path.curveToRelative(0.9f, 0.0f, 1.4f, 0.25f, 2.05f, 0.6f)
                        path.curveToRelative(0.75f, 0.38f, 1.58f, 0.8f, 2.95f, 0.8f)
                        path.reflectiveCurveTo(22.0f, 5.04f)
                        path.curveToRelative(-0.9f, 0.0f, -1.4f, -0.25f, -2.05f, -0.58f)
                        path.close()
                        path.moveTo(17.0f, 8.09f)
                        path.curveToRelative(-1.35f, 0.0f, -2.2f, 0.43f, -2.95f, 0.8f)
                        path.curveToRelative(-0.65f, 0.35f, -1.15f, 0.6f, -2.05f, 0.6f)
                        path.reflectiveCurveToRelative(-1.4f, -0.25f, -2.05f, -0.6f)
                        path.curveToRelative(-0.75f, -0.38f, -1.57f, -0.8f, -2.95f, -0.8f)
                        path.reflectiveCurveToRelative(-2.2f, 0.43f, -2.95f, 0.8f)
                        path.curveToRelative(-0.65f, 0.35f, -1.15f, 0.6f, -2.05f, 0.6f)
                        path.verticalLineToRelative(1.95f)
                        path.curveToRelative(1.35f, 0.0f, 2.2f, -0.43f, 2.95f, -0.8f)
                        path.curveToRelative(0.65f, -0.32f, 1.18f, -0.6f, 2.05f, -0.6f)
                        path.reflectiveCurveToRelative(1.4f, 0.25f, 2.05f, 0.6f)
                        path.curveToRelative(0.75f, 0.38f, 1.57f, 0.8f, 2.95f, 0.8f)
                        path.reflectiveCurveToRelative(2.2f, -0.43f, 2.95f, -0.8f)
                        path.curveToRelative(0.65f, -0.32f, 1.18f, -0.6f, 2.05f, -0.6f)
                        path.curveToRelative(0.9f, 0.0f, 1.4f, 0.25f, 2.05f, 0.6f)
                        path.curveToRelative(0.75f, 0.38f, 1.58f, 0.8f, 2.95f, 0.8f)
                        path.reflectiveCurveTo(22.0f, 9.49f)
                        path.curveToRelative(-0.9f, 0.0f, -1.4f, -0.25f, -2.05f, -0.6f)
                        path.curveToRelative(-0.75f, -0.38f, -1.6f, -0.8f, -2.95f, -0.8f)
                        path.close()
                        ImageVectorBuilder.addPath(builder, path.nodes, 0, fill)
                        icon = builder.build()
                        // The built image is stored before use, so the null check above fails on
                        // every later call.
                        CachedSymbols.waves = icon
                    }
                    val colors = ColorSchemes.localColorScheme
                    val tint = (composer.consume(colors) as ColorScheme).secondaryContainer
                    val iconColor = (composer.consume(colors) as ColorScheme).onSecondaryContainer
                    // The subtitle and the checked state both come from wavySeekbar, read from the
                    // current prefs value. The change callback is a reference bound to the view
                    // model that names its setWavySeekbarEnabled setter.
                    SettingsRows.toggleRow(
                        icon, tint, iconColor, "Wavy Seekbar",
                        if ((prefsState.value as PlaybackPrefs).wavySeekbar) "Multi-layer fluid wavy progress slider"
                        else "Classic standard progress slider",
                        (prefsState.value as PlaybackPrefs).wavySeekbar,
                        SettingsFunctionRef(
                            1, viewModel as SettingsViewModel, SettingsViewModel::class.java, "setWavySeekbarEnabled",
                            "setWavySeekbarEnabled(Z)Lkotlinx/coroutines/Job;", 8, 4
                        ),
                        position, composer, ((dirty shl 18) and 0x1c00000) or 0xc00, 0
                    )
                    composer.end(false)
                }
                // Studio Master Clarity toggle. It reads studioMasterClarity from the same prefs
                // state for the subtitle and the checked state, and passes a reference bound to
                // the view model's setStudioMasterClarity.
                4 -> {
                    composer.startReplaceGroup(-2062024377)
                    val icon = CachedSymbols.clarityIcon()
                    val colors = ColorSchemes.localColorScheme
                    val tint = (composer.consume(colors) as ColorScheme).primaryContainer
                    val iconColor = (composer.consume(colors) as ColorScheme).onPrimaryContainer
                    SettingsRows.toggleRow(
                        icon, tint, iconColor, "Studio Master Clarity",
                        if ((prefsState.value as PlaybackPrefs).studioMasterClarity)
                            "Crystal-clear open sound \u2022 airy detail \u2022 deep clean separation"
                        else "Original unshaped output",
                        (prefsState.value as PlaybackPrefs).studioMasterClarity,
                        BooleanSetterRef(
                            1, viewModel as SettingsViewModel, SettingsViewModel::class.java, "setStudioMasterClarity",
                            "setStudioMasterClarity(Z)V", 0, 24
                        ),
                        position, composer, ((dirty shl 18) and 0x1c00000) or 0xc00, 0
                    )
                    composer.end(false)
                }
                else -> {
                    // An index with no row still opens and closes an empty group, so the composer
                    // sees a group here for any index.
                    composer.startReplaceGroup(502680872)
                    composer.end(false)
                }
            }
        } else {
            // Index 0 uses its own group and reads the theme state instead of the playback prefs.
            composer.startReplaceGroup(-2062120577)
            // The icon is built once and cached.
            var icon = CachedIcons.bubbleChart
            // Same lazy build-and-store scheme as the waves icon, cached in
            // CachedIcons.bubbleChart.
            if (icon == null) {
                val builder = ImageVectorBuilder("Filled.BubbleChart", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                val black = Colors.BLACK
                val mediumFill = SolidColor(black)
                // Each of the three paths is a full circle made of two half arcs. For example,
                // this one moves to (7.2, 14.4), steps left 3.2 to (4.0, 14.4), arcs 6.4 right and
                // then 6.4 back, giving a circle of radius 3.2 centred at (7.2, 14.4).
                val medium = ArrayList<Any>(32)
                medium.add(MoveTo(7.2f, 14.4f))
                medium.add(RelativeMoveTo(-3.2f, 0.0f))
                medium.add(RelativeArcTo(3.2f, 3.2f, 0.0f, true, true, 6.4f, 0.0f))
                medium.add(RelativeArcTo(3.2f, 3.2f, 0.0f, true, true, -6.4f, 0.0f))
                ImageVectorBuilder.addPath(builder, medium, 0, mediumFill)
                val smallFill = SolidColor(black)
                val small = ArrayList<Any>(32)
                small.add(MoveTo(14.8f, 18.0f))
                small.add(RelativeMoveTo(-2.0f, 0.0f))
                small.add(RelativeArcTo(2.0f, 2.0f, 0.0f, true, true, 4.0f, 0.0f))
                small.add(RelativeArcTo(2.0f, 2.0f, 0.0f, true, true, -4.0f, 0.0f))
                ImageVectorBuilder.addPath(builder, small, 0, smallFill)
                val largeFill = SolidColor(black)
                val large = ArrayList<Any>(32)
                large.add(MoveTo(15.2f, 8.8f))
                large.add(RelativeMoveTo(-4.8f, 0.0f))
                large.add(RelativeArcTo(4.8f, 4.8f, 0.0f, true, true, 9.6f, 0.0f))
                large.add(RelativeArcTo(4.8f, 4.8f, 0.0f, true, true, -9.6f, 0.0f))
                ImageVectorBuilder.addPath(builder, large, 0, largeFill)
                icon = builder.build()
                CachedIcons.bubbleChart = icon
            }
            val colors = ColorSchemes.localColorScheme
            val tint = (composer.consume(colors) as ColorScheme).primaryContainer
            val iconColor = (composer.consume(colors) as ColorScheme).onPrimaryContainer
            // The theme value may be null, and then the toggle is shown off through the ?: false
            // fallback.
            val theme = (state as State).value as UiSettings?
            SettingsRows.toggleRow(
                icon, tint, iconColor, "Liquid Glass", "iOS-style translucent materials across the app",
                theme?.liquidGlass ?: false,
                SettingsFunctionRef(
                    1, viewModel as SettingsViewModel, SettingsViewModel::class.java, "setLiquidGlass",
                    "setLiquidGlass(Z)Lkotlinx/coroutines/Job;", 8, 3
                ),
                position, composer, ((dirty shl 18) and 0x1c00000) or 0x6c00, 0
            )
            composer.end(false)
        }
        return Unit
    }

    /**
     * Dispatches on kind. Every branch except 3 takes p1 as the lazy item scope, p2 as the item
     * index, p3 as the composer and p4 as the caller's change flags, and all return Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = p1 as LazyItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as ComposerImpl
                val changed = (p4 as Number).toInt()
                // The scope's flags occupy bits 0x06 and the index's bits 0x30, each probed only
                // when the caller left them zero. For example, scope unchanged and index changed
                // gives 2 | 32 = 34.
                var dirty = if ((changed and 6) == 0) (if (composer.changed(scope)) 4 else 2) or changed else changed
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changedInt(index)) 32 else 16)
                }
                // Skips only when dirty masked with 0x93 equals 146, which needs the caller's 0x80
                // bit plus 2 and 16. For example, changed = 0x80 with nothing changed gives 146,
                // but changed = 0 gives 18 and recomposes.
                if ((dirty and 0x93) == 146 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // The list element must be a ListEntry, or the cast fails. The index comes
                    // from the lazy list, so it is expected to lie within the list.
                    val entry = (subject as List<*>)[index] as ListEntry
                    composer.startReplaceGroup(-636426128)
                    val modifier = EmptyModifier.INSTANCE
                    // Emits a box layout node by hand: it checks the applier, creates or reuses
                    // the node, sets the measure policy, the local map, the key hash and the
                    // modifier, and only then composes the children.
                    val measurePolicy = BoxPolicies.boxMeasurePolicy(Alignments.contentAlignment, false)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap()
                    val materialized = Modifiers.materialize(composer, modifier)
                    val factory = NodeOps.factory
                    // The node factory only works with this applier type, so any other applier
                    // goes to Composables.invalidApplier before a node is touched.
                    if (composer.applier !is Applier) {
                        Composables.invalidApplier()
                    }
                    composer.startReusableNode()
                    // A new node is created only while inserting. On recomposition the node
                    // already in the tree is reused in place.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Composables.setNodeProperty(composer, measurePolicy, NodeOps.setMeasurePolicy)
                    Composables.setNodeProperty(composer, localMap, NodeOps.setLocalMap)
                    val setKeyHash = NodeOps.setKeyHash
                    // The key hash is written only on insertion or when the remembered value
                    // differs, which avoids an update on every pass.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        io.ktor.utils.io.a_2.w(keyHash, composer, keyHash, setKeyHash)
                    }
                    Composables.setNodeProperty(composer, materialized, NodeOps.setModifier)
                    // Each branch opens its own replace group, and the end(false) that follows the
                    // if chain closes whichever one was opened.
                    if (entry is HeaderEntry) {
                        composer.startReplaceGroup(-359128432)
                        EntryRows.header(entry.label, composer, 0)
                    } else if (entry is ItemEntry) {
                        composer.startReplaceGroup(-359124591)
                        val track = entry.track
                        val player = target as PlayerViewModel
                        val entries = state as List<*>
                        val offsets = payload as IntArray
                        // The menu is rebuilt on every pass of this branch and is not remembered.
                        // It carries the row index, so it always matches the current position.
                        val menu = EntryMenu(player, entries, offsets, index)
                        composer.startReplaceGroup(-359105398)
                        val onSelect = source as Function1<*, *>
                        // The non-short-circuit or makes both changed calls run every time, so the
                        // number of slots this group uses stays the same whatever the first
                        // comparison returns.
                        val invalid = composer.changed(onSelect) or composer.changed(entry)
                        var click = composer.rememberedValue()
                        val empty = ComposerMarkers.EMPTY
                        // The click action is rebuilt when the callback or the entry changed, or
                        // on the first pass, so it never wraps a stale entry.
                        if (invalid || click === empty) {
                            click = EntryAction(onSelect, 11, entry)
                            composer.updateRememberedValue(click)
                        }
                        val onClick = click as () -> Any?
                        composer.end(false)
                        composer.startReplaceGroup(-359087151)
                        val entryChanged = composer.changed(entry)
                        var longClick = composer.rememberedValue()
                        // The long-click action depends only on the entry. The dialog state is
                        // read from holder only when the action is rebuilt.
                        if (entryChanged || longClick === empty) {
                            val dialog = holder as MutableState
                            longClick = EntryAction(entry, 12, dialog)
                            composer.updateRememberedValue(longClick)
                        }
                        val onLongClick = longClick as () -> Any?
                        composer.end(false)
                        EntryRows.trackRow(track, entry.detail, menu, onClick, onLongClick, composer, 0)
                    } else {
                        // An entry that is neither header nor item draws nothing, but still opens
                        // a group so the closing end below stays matched.
                        composer.startReplaceGroup(1753296650)
                    }
                    // Closing order matters: the branch's replace group, then the node with
                    // end(true), then the outer item group opened before the node. A missing or
                    // extra end would shift every later group.
                    composer.end(false)
                    composer.end(true)
                    composer.end(false)
                }
                return Unit
            }
            1 -> {
                val scope = p1 as LazyItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as ComposerImpl
                val changed = (p4 as Number).toInt()
                var dirty = if ((changed and 6) == 0) (if (composer.changed(scope)) 4 else 2) or changed else changed
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changedInt(index)) 32 else 16)
                }
                if ((dirty and 0x93) == 146 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // Kind 1: state is the playback state, source a state holding the downloads
                    // list, payload the download actions, target the touch feedback and holder a
                    // dialog state.
                    val entity = (subject as List<*>)[index] as DownloadedTrackEntity
                    composer.startReplaceGroup(959062873)
                    val playback = state as State
                    val isCurrent: Boolean
                    // A row counts as current only while playback is active and both title and
                    // artist match, ignoring case. For example, playing "Song" by "Band" marks a
                    // row "song" by "BAND" but not "Song" by "Other". A null current track never
                    // matches a non-null title.
                    if ((playback.value as PlaybackState).isActive) {
                        val current = (playback.value as PlaybackState).currentTrack
                        if ((current?.title).equals(entity.title, ignoreCase = true)) {
                            val currentAgain = (playback.value as PlaybackState).currentTrack
                            isCurrent = (currentAgain?.artist).equals(entity.artist, ignoreCase = true)
                        } else {
                            isCurrent = false
                        }
                    } else {
                        isCurrent = false
                    }
                    // Unlike kind 0, the node's modifier comes from animateItem on the scope, so
                    // row moves in this list are animated.
                    val itemModifier = LazyItemScope.animateItem(scope, EmptyModifier.INSTANCE)
                    val measurePolicy = BoxPolicies.boxMeasurePolicy(Alignments.contentAlignment, false)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap()
                    val materialized = Modifiers.materialize(composer, itemModifier)
                    val factory = NodeOps.factory
                    if (composer.applier !is Applier) {
                        Composables.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Composables.setNodeProperty(composer, measurePolicy, NodeOps.setMeasurePolicy)
                    Composables.setNodeProperty(composer, localMap, NodeOps.setLocalMap)
                    val setKeyHash = NodeOps.setKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        io.ktor.utils.io.a_2.w(keyHash, composer, keyHash, setKeyHash)
                    }
                    Composables.setNodeProperty(composer, materialized, NodeOps.setModifier)
                    // The position is computed from the size of the list held in source, not from
                    // subject, together with this row's index.
                    val position = ListRows.positionOf(index, ((source as State).value as List<*>).size)
                    val actions = payload as DownloadsActions
                    val feedback = target as TouchFeedback
                    // Two actions share the same touch feedback: the click carries the download
                    // actions and the entity, and the second carries the entity and the dialog
                    // state.
                    val onClick = ItemAction(feedback, actions, entity, 23)
                    val dialog = holder as MutableState
                    DownloadRows.downloadRow(
                        entity, isCurrent, position, onClick, ItemAction(feedback, entity, dialog, 24), composer, 0
                    )
                    // This branch opens no inner replace group around the row, so it closes only
                    // the node and then the outer group.
                    composer.end(true)
                    composer.end(false)
                }
                return Unit
            }
            2 -> {
                val scope = p1 as LazyItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as ComposerImpl
                val changed = (p4 as Number).toInt()
                var dirty = if ((changed and 6) == 0) (if (composer.changed(scope)) 4 else 2) or changed else changed
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changedInt(index)) 32 else 16)
                }
                if ((dirty and 0x93) == 146 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // Kind 2: source is a state holding the set of selected package names, target
                    // the search query state, state a flag object shared by all rows, payload a
                    // state whose list size positions rows, and holder the app selector.
                    val app = (subject as List<*>)[index] as AppEntry
                    composer.startReplaceGroup(-838049434)
                    val selected = ((source as State).value as Set<*>).contains(app.packageName)
                    composer.startReplaceGroup(1912646462)
                    val query = target as State
                    val queryBlank = (query.value as String).isBlank()
                    val modifier = EmptyModifier.INSTANCE
                    // The "Selected" caption appears only above the first row, only when that row
                    // is selected and the query is blank. For example, typing any non-blank query
                    // hides it.
                    if (queryBlank && index == 0 && selected) {
                        val style = (composer.consume(Typographies.localTypography) as Typography).labelStyle
                        val color = (composer.consume(ColorSchemes.localColorScheme) as ColorScheme).primary
                        val weight = FontWeight.EMPHASIS
                        val inset = 4f
                        Texts.text(
                            "Selected", androidx.compose.foundation.layout.a_2.l(modifier, inset, 0.0f, 0.0f, inset, 6),
                            color, 0L, null, weight, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer,
                            196614, 0, 65496
                        )
                    }
                    composer.end(false)
                    composer.startReplaceGroup(1912662844)
                    // The query is read again for the second caption, and its own replace group
                    // keeps this block separate from the first.
                    val queryStillBlank = (query.value as String).isBlank()
                    // Remembers whether the previous row was a selected one, to place the "All apps" label.
                    val previousSelected = state as kotlin.jvm.internal.t_2
                    // The "All apps" caption is drawn when the query is blank, the row composed
                    // just before was selected, and this one is not. This marks the switch from
                    // selected apps to the rest.
                    if (queryStillBlank && previousSelected.i && !selected) {
                        val style = (composer.consume(Typographies.localTypography) as Typography).labelStyle
                        val color = (composer.consume(ColorSchemes.localColorScheme) as ColorScheme).onSurfaceVariant
                        val inset = 4f
                        Texts.text(
                            "All apps", androidx.compose.foundation.layout.a_2.l(modifier, inset, 12f, 0.0f, inset, 4),
                            color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer,
                            6, 0, 65528
                        )
                    }
                    composer.end(false)
                    // The shared flag is overwritten by every composed row, so its value always
                    // describes the last row composed before the next one reads it.
                    previousSelected.i = selected
                    val icon = AppIcons.appsIcon()
                    // As with downloads, the position uses the size of a separately held list
                    // state rather than the subject list.
                    val position = ListRows.positionOf(index, ((payload as State).value as List<*>).size)
                    val selector = holder as AppSelector
                    val onToggle = AppToggleAction(selector, 4, app)
                    val itemModifier = LazyItemScope.animateItem(scope, modifier)
                    composer.startReplaceGroup(1912696040)
                    // A trailing slot is remembered only for apps that have a subtitle. Otherwise
                    // null is passed and the row shows no trailing content.
                    val trailing = if (app.subtitle != null)
                        ComposableLambdas.remember(766182746, composer, SlotContent(13, app))
                    else null
                    composer.end(false)
                    ListRows.appRow(
                        icon, app.label, app.packageName, selected, position, onToggle, itemModifier, 0L, 0L,
                        trailing, composer, 0, 384
                    )
                    composer.end(false)
                }
                return Unit
            }
            3 -> return settingsRow(p1, p2, p3, p4)
            4 -> {
                val scope = p1 as LazyItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as ComposerImpl
                val changed = (p4 as Number).toInt()
                var dirty = if ((changed and 6) == 0) (if (composer.changed(scope)) 4 else 2) or changed else changed
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changedInt(index)) 32 else 16)
                }
                if ((dirty and 0x93) == 146 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // Kind 4: state is the playback state, source the touch feedback, target the
                    // TracksModel, payload the TrackMenuState and holder a dialog state.
                    val track = (subject as List<*>)[index] as PlayableTrack
                    composer.startReplaceGroup(-263869277)
                    val playback = state as State
                    var isCurrent: Boolean
                    if ((playback.value as PlaybackState).isActive) {
                        val current = (playback.value as PlaybackState).currentTrack
                        val currentTitle = current?.title
                        val title = track.title
                        // Starts as a match and is cleared on a failed check. Titles must match
                        // ignoring case, and the artist is compared only when the playing track's
                        // artist is non-blank. For example, playing "Song" with a blank artist
                        // marks every row titled "song".
                        isCurrent = true
                        if (currentTitle.equals(title, ignoreCase = true)) {
                            val currentAgain = (playback.value as PlaybackState).currentTrack
                            val artist = currentAgain?.artist
                            // The artist only has to match when the playing track has one.
                            if (artist != null && !artist.isBlank()) {
                                val currentThird = (playback.value as PlaybackState).currentTrack
                                if (!(currentThird?.artist).equals(track.artist, ignoreCase = true)) {
                                    isCurrent = false
                                }
                            }
                        } else {
                            isCurrent = false
                        }
                    } else {
                        isCurrent = false
                    }
                    // Every row uses the same rounded shape, and only the background depends on
                    // isCurrent.
                    val shape = Shapes.rounded(16)
                    val background: Long
                    // The current row gets the primary container colour at 0.45 alpha. The others
                    // get the plain surface container colour, and each case sits in its own
                    // replace group.
                    if (isCurrent) {
                        composer.startReplaceGroup(268593154)
                        background = Colors.withAlpha(
                            (composer.consume(ColorSchemes.localColorScheme) as ColorScheme).primaryContainer, 0.45f
                        )
                    } else {
                        composer.startReplaceGroup(268595682)
                        background = (composer.consume(ColorSchemes.localColorScheme) as ColorScheme).surfaceContainer
                    }
                    composer.end(false)
                    // The clickable modifier wraps a full-width modifier, and the click action
                    // carries the feedback, the model and this row's index.
                    val fillWidth = androidx.compose.foundation.layout.d_2.e(EmptyModifier.INSTANCE, 1.0f)
                    val feedback = source as TouchFeedback
                    val model = target as TracksModel
                    val clickable = androidx.compose.foundation.a_2.f(
                        fillWidth, false, null, TrackClickAction(feedback, model, index, 4), 7
                    )
                    val menu = payload as TrackMenuState
                    val dialog = holder as MutableState
                    // The surface content is remembered under a fixed key and receives the track,
                    // the menu state, isCurrent, the index, the feedback and the dialog, so the
                    // row body can reflect the highlight.
                    Surfaces.surface(
                        clickable, shape, background, 0L, 0.0f, 0.0f, null,
                        ComposableLambdas.remember(
                            -165651157, composer, TrackSurfaceContent(track, menu, isCurrent, index, feedback, dialog)
                        ),
                        composer, 12582912, 120
                    )
                    composer.end(false)
                }
                return Unit
            }
            else -> {
                val scope = p1 as LazyItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as ComposerImpl
                val changed = (p4 as Number).toInt()
                var dirty = if ((changed and 6) == 0) (if (composer.changed(scope)) 4 else 2) or changed else changed
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changedInt(index)) 32 else 16)
                }
                if ((dirty and 0x93) == 146 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // Fallback kinds: the same slot meanings as kind 4, but target is a
                    // ResultsModel and payload a ResultMenuState.
                    val track = (subject as List<*>)[index] as PlayableTrack
                    composer.startReplaceGroup(-1662671932)
                    val playback = state as State
                    val isCurrent: Boolean
                    // Stricter than kind 4: both title and artist must match ignoring case, so a
                    // playing track with no artist matches no row whose artist is set.
                    if ((playback.value as PlaybackState).isActive) {
                        val current = (playback.value as PlaybackState).currentTrack
                        if ((current?.title).equals(track.title, ignoreCase = true)) {
                            val currentAgain = (playback.value as PlaybackState).currentTrack
                            isCurrent = (currentAgain?.artist).equals(track.artist, ignoreCase = true)
                        } else {
                            isCurrent = false
                        }
                    } else {
                        isCurrent = false
                    }
                    val shape = Shapes.rounded(16)
                    val background: Long
                    if (isCurrent) {
                        composer.startReplaceGroup(1608942912)
                        background = Colors.withAlpha(
                            (composer.consume(ColorSchemes.localColorScheme) as ColorScheme).primaryContainer, 0.45f
                        )
                    } else {
                        composer.startReplaceGroup(1608945568)
                        background = (composer.consume(ColorSchemes.localColorScheme) as ColorScheme).surfaceContainer
                    }
                    composer.end(false)
                    val fillWidth = androidx.compose.foundation.layout.d_2.e(EmptyModifier.INSTANCE, 1.0f)
                    val feedback = source as TouchFeedback
                    val model = target as ResultsModel
                    val clickable = androidx.compose.foundation.a_2.f(
                        fillWidth, false, null, TrackClickAction(feedback, model, index, 5), 7
                    )
                    val menu = payload as ResultMenuState
                    val dialog = holder as MutableState
                    // Same surface layout as kind 4, but the body is a TrackRowBody built from the
                    // track, the results menu, the feedback, the dialog and isCurrent.
                    Surfaces.surface(
                        clickable, shape, background, 0L, 0.0f, 0.0f, null,
                        ComposableLambdas.remember(
                            1361054236, composer, TrackRowBody(2, track, menu, feedback, dialog, isCurrent)
                        ),
                        composer, 12582912, 120
                    )
                    composer.end(false)
                }
                return Unit
            }
        }
    }
}
