/*
 * Renders list and grid items for several screens from one four-argument composable lambda. The
 * branch number, fixed at construction, chooses which body runs. Each body takes an index plus
 * either a position or a LazyItemScope from the first two arguments, a ComposerImpl from the third
 * and the caller's change bits from the fourth. It records whether those arguments changed and
 * returns early when the composer allows skipping. The three payload fields hold per-branch data
 * such as an item list, a State or a view model, and each body casts them to the types it expects.
 */
package app.settings.ui

import A.S_2
import D7.t_2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalColorScheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.artist.ArtistAlbumRow
import app.grid.GridPosition
import app.grid.GridTile
import app.home.ui.ProfileHeaderContent
import app.artist.model.AlbumDetails
import app.artist.model.ArtistAlbumItem
import app.playback2.MusicPlayerState
import app.player.PlaybackController
import app.player.ui.PlaybackQueueRow
import app.player.ui.PlayerQueueAction
import app.prefs.AccentMode
import app.prefs.PlaybackSettings
import app.search2.DeferredAction
import app.search2.SearchHistoryItem
import app.search2.SearchQueryAction
import app.search2.SearchViewModel
import app.search2.SetQueryAction
import app.feed2.ThemeUiState
import app.ui.settings.ClearDataAction
import app.ui.settings.FilePickerAction
import app.ui.settings.ImportUiState
import app.ui.settings.ImportViewModel
import app.ui.settings.ItemClickAction
import app.ui.settings.RowPosition
import app.ui.settings.SettingsActionRow
import app.ui.settings.SettingsCallbacks
import app.ui.settings.SettingsScreenState
import app.ui.settings.SettingsToggleRef
import app.ui.settings.SettingsToggleRow
import app.ui.settings.SettingsViewModel
import app.ui.settings.settingsEntries
import com.garvinor.app.playback.PlayableTrack
import kotlin.jvm.internal.Lambda
import kotlin.math.abs

/**
 * Several composable item lambdas in one class; [branch] selects which body runs.
 */
class SettingsItemLambda : Lambda<Unit>, Function4<Any?, Any?, Any?, Any?, Unit> {
    /**
     * Set once by a constructor and only read in invoke. Values 0 to 6 select a body, and any
     * other value runs the artist album row body at the end of the when.
     */
    @JvmField
    val branch: Int

    /**
     * Per-branch payload. It holds the item list for branches 0, 1, 2, 6 and the album body, the
     * click callback for branch 3, the Backup picker object for branch 4 and the SettingsViewModel
     * for branch 5's toggles.
     */
    @JvmField
    val captured: Any?

    @JvmField
    val state: Any?

    @JvmField
    val owner: Any?

    constructor(captured: Function0<Unit>, owner: SettingsViewModel, state: State<*>) : super(4) {
        // This constructor fixes branch 3, the data rows. captured is the Excluded Songs click,
        // owner backs Clear All Saved Data and state supplies the excluded-song count.
        branch = 3
        this.captured = captured
        this.owner = owner
        this.state = state
    }

    /**
     * General form: the caller passes the branch and the three payloads. Nothing here checks that
     * the payloads match the casts the chosen branch makes, so a mismatch shows up as a
     * ClassCastException inside invoke.
     */
    constructor(captured: Any?, state: Any?, owner: Any?, branch: Int) : super(4) {
        this.branch = branch
        this.captured = captured
        this.state = state
        this.owner = owner
    }

    /**
     * The branch decides whether p1 is an index or a LazyItemScope and whether p2 is a position or
     * an index. In every branch p3 is cast to ComposerImpl and p4 to the caller's change bits, and
     * the result is Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Unit {
        // Single Unit value returned from every exit path, including the early skip returns.
        val a1 = Unit
        val owner = this.owner
        val state = this.state
        val captured = this.captured
        when (branch) {
            0 -> {
                val index = (p1 as Number).toInt()
                val position = p2 as GridPosition
                val composer = p3 as ComposerImpl
                val changed = (p4 as Number).toInt()
                var changedBits = changed
                // Bits 1 to 3 carry the index's change state. When the caller left them zero, the
                // composer is asked, and 4 is stored for changed or 2 for unchanged.
                if ((changed and 0xE) == 0) {
                    changedBits = changedBits or (if (!composer.changed(index)) 2 else 4)
                }
                // Bits 4 to 6 do the same for the position, with 32 meaning changed and 16 meaning
                // unchanged.
                if ((changed and 0x70) == 0) {
                    changedBits = changedBits or (if (composer.changed(position)) 32 else 16)
                }
                // The body is skipped only when the masked bits equal 0x92 and the composer is
                // skipping. For example, p4 = 0x80 with both arguments unchanged gives 0x80 | 2 |
                // 16 = 0x92, so the tile is not redrawn, while a changed position gives 0xA2 and
                // the body runs.
                if ((changedBits and 0x2DB) == 0x92 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return a1
                }
                // The index must be inside the captured list, otherwise get throws before anything
                // is emitted.
                val song = (captured as List<ItemData>)[index]
                val icon: ImageVector = iconFor(song)
                // Three container/content color pairs are read from the current color scheme, in
                // primary, secondary, tertiary order. That order fixes which pair each hash
                // remainder selects.
                val pairs = arrayOfNulls<Pair<Color, Color>>(3)
                composer.W(-595121027)
                val colorLocal = LocalColorScheme
                pairs[0] = Pair(
                    composer.consume(colorLocal).primaryContainer,
                    composer.consume(colorLocal).onPrimaryContainer,
                )
                pairs[1] = Pair(
                    composer.consume(colorLocal).secondaryContainer,
                    composer.consume(colorLocal).onSecondaryContainer,
                )
                pairs[2] = Pair(
                    composer.consume(colorLocal).tertiaryContainer,
                    composer.consume(colorLocal).onTertiaryContainer,
                )
                val palette = listOf(*pairs)
                // The icon name's hash picks a stable color pair for the item.
                val seed = icon.name.hashCode()
                // For example, a hash of 7 gives 7 % 3 = 1, the secondary pair, and a hash of -5
                // gives abs 5, so 5 % 3 = 2, the tertiary pair.
                val paletteColors = palette[abs(seed) % palette.size] as Pair<Color, Color>
                composer.r(false)
                val bg1 = paletteColors.first
                val bg2 = paletteColors.second
                val icon2 = iconFor(song)
                val tabState = state as State<*>
                // Selection uses reference identity, so the tile is highlighted only when the
                // selection state holds this very list object, not merely an equal one.
                val z1 = (tabState.value as SelectionState).selectedItem === song
                val onClick = B.m_2(
                    1,
                    tabState,
                    owner as ImportTab,
                    song,
                )
                val u1 = song.subtitle
                // Shifting by 9 moves the position's change bits from 0x70 to 0xE000, the slot of
                // GridTile's fifth parameter, which is the position. 0x240 sets bits 6 and 9,
                // matching the two null arguments.
                GridTile(icon2, song.title, u1, z1, position, onClick, null, bg1, bg2, null, composer, (changedBits shl 9) and 0xE000, 0x240)
                return a1
            }
            1 -> {
                val scope = p1 as LazyItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as ComposerImpl
                val changed = (p4 as Number).toInt()
                var changedBits = changed
                // Here the first slot, under mask 6, tracks the LazyItemScope, and the second,
                // under 0x30, tracks the index. The stored values are the same 2/4 and 16/32 as
                // branch 0.
                if ((changed and 6) == 0) {
                    changedBits = changedBits or (if (!composer.changed(scope)) 2 else 4)
                }
                if ((changed and 0x30) == 0) {
                    changedBits = changedBits or (if (composer.changed(index)) 32 else 16)
                }
                // With mask 0x93, a p4 of 0x80 and both arguments unchanged gives 0x92 and allows
                // skipping. Setting bit 0 in p4 always prevents the skip.
                if ((changedBits and 0x93) == 0x92 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return a1
                }
                val track = (captured as List<PlayableTrack>)[index]
                composer.W(-778550862)
                // The row counts as active only when its list position equals the player's
                // currentIndex, so duplicate tracks at other positions stay inactive.
                val active = index == (state as MusicPlayerState).currentIndex
                val shape: RoundedCornerShape = RoundedCornerShape(20)
                val containerColor: Color
                // The active row uses the primary container pair. Inactive rows use the lowest
                // surface container at 0.86 alpha with onSurface content.
                if (active) {
                    composer.W(1083269330)
                    containerColor = composer.consume(LocalColorScheme).primaryContainer
                } else {
                    composer.W(1083272149)
                    containerColor = composer.consume(LocalColorScheme).surfaceContainerLowest.copy(alpha = 0.86f)
                }
                composer.r(false)
                val contentColor: Color
                if (active) {
                    composer.W(1083275252)
                    contentColor = composer.consume(LocalColorScheme).onPrimaryContainer
                    composer.r(false)
                } else {
                    composer.W(1083277483)
                    contentColor = composer.consume(LocalColorScheme).onSurface
                    composer.r(false)
                }
                // The scope is passed along with a plain Modifier, so the row's modifier depends
                // on the lazy item it sits in.
                val modifier: Modifier = LazyItemScope.a(scope, Modifier)
                val controller = owner as PlaybackController
                // The trailing 0x3C4 sets bits 2, 6, 7, 8 and 9, the positions of the false flag,
                // the two 0f values and the two nulls. The queue row content is passed as the
                // eleventh argument.
                Q.t2_2.b(
                    PlayerQueueAction(controller, index, 0),
                    modifier,
                    false,
                    shape,
                    containerColor,
                    contentColor,
                    0.0f,
                    0.0f,
                    null,
                    null,
                    c0.b_2.c(
                        1131005708,
                        composer,
                        PlaybackQueueRow(track, active, controller, index),
                    ),
                    composer,
                    0,
                    0x3C4,
                )
                composer.r(false)
                return a1
            }
            2 -> {
                val scope = p1 as LazyItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as ComposerImpl
                val changed = (p4 as Number).toInt()
                var changedBits = changed
                if ((changed and 6) == 0) {
                    changedBits = changedBits or (if (!composer.changed(scope)) 2 else 4)
                }
                if ((changed and 0x30) == 0) {
                    changedBits = changedBits or (if (composer.changed(index)) 32 else 16)
                }
                if ((changedBits and 0x93) == 0x92 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return a1
                }
                // Each entry of the captured list is one search term, and index selects it. An
                // index outside the list throws.
                val term = (captured as List<String>)[index]
                composer.W(1754502554)
                val focus = state as l0.g_2
                val viewModel = owner as SearchViewModel
                // Both actions receive the same term and view model, and only the first also
                // receives the focus object from state. They are built anew on every recomposition
                // of this item.
                SearchHistoryItem(
                    term,
                    SetQueryAction(focus, viewModel, term, 2),
                    SearchQueryAction(viewModel, term, 2),
                    composer,
                    0,
                )
                composer.r(false)
                return a1
            }
            3 -> {
                val index = (p1 as Number).toInt()
                val position = p2 as RowPosition
                val composer = p3 as ComposerImpl
                val changed = (p4 as Number).toInt()
                var changedBits = changed
                if ((changed and 0xE) == 0) {
                    changedBits = changedBits or (if (!composer.changed(index)) 2 else 4)
                }
                if ((changed and 0x70) == 0) {
                    changedBits = changedBits or (if (composer.changed(position)) 32 else 16)
                }
                if ((changedBits and 0x2DB) == 0x92 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return a1
                }
                // Only indices 0 and 1 produce a row. Any other index emits no row.
                when (index) {
                    0 -> {
                        composer.W(-2061700107)
                        val icon = a.a_2.E()
                        val colorLocal = LocalColorScheme
                        val bg1 = composer.consume(colorLocal).secondaryContainer
                        val bg2 = composer.consume(colorLocal).onSecondaryContainer
                        val entries = settingsEntries
                        // The subtitle comes from the current State value, e.g. an excludedCount
                        // of 12 reads "12 songs excluded". A recomposition reading a new count
                        // updates it.
                        val count = ((state as State<*>).value as SettingsScreenState).excludedCount
                        val subtitle = "$count songs excluded"
                        val z2 = false
                        val onClick = captured as Function0<Unit>
                        // Shifting by 18 moves the position bits 0x70 to 0x1C00000, the slot of
                        // the eighth parameter, which is the position. 0xC00 sets bits in the
                        // fourth slot, the literal title. Bit 5 of the trailing 32 lines up with
                        // the sixth parameter, the false flag.
                        val flags = (changedBits shl 18) and 0x1C00000 or 0xC00
                        SettingsActionRow(icon, bg1, bg2, "Excluded Songs", subtitle, z2, onClick, position, composer, flags, 32)
                    }
                    1 -> {
                        composer.W(-2061680727)
                        val icon = b7.a_2.f0()
                        val colorLocal = LocalColorScheme
                        val bg1 = composer.consume(colorLocal).errorContainer
                        val bg2 = composer.consume(colorLocal).onErrorContainer
                        // The action holds a reference to SettingsViewModel.requestClearAllData by
                        // name and JVM signature, bound to the owner view model.
                        val onClick = ClearDataAction(0, owner as SettingsViewModel, SettingsViewModel::class.java, "requestClearAllData", "requestClearAllData()V", 0, 0)
                        // 0x36C00 adds bits for the fifth and sixth slots, the literal subtitle
                        // and the literal true flag, on top of the title's 0xC00. The trailing
                        // argument is 0 because the flag is passed explicitly.
                        val flags = (changedBits shl 18) and 0x1C00000 or 0x36C00
                        val subtitle = "Wipes all local data"
                        SettingsActionRow(icon, bg1, bg2, "Clear All Saved Data", subtitle, true, onClick, position, composer, flags, 0)
                    }
                    else -> composer.W(513000648)
                }
                composer.r(false)
                return a1
            }
            4 -> {
                val index = (p1 as Number).toInt()
                val position = p2 as RowPosition
                val composer = p3 as ComposerImpl
                val changed = (p4 as Number).toInt()
                var changedBits = changed
                if ((changed and 0xE) == 0) {
                    changedBits = changedBits or (if (!composer.changed(index)) 2 else 4)
                }
                if ((changed and 0x70) == 0) {
                    changedBits = changedBits or (if (composer.changed(position)) 32 else 16)
                }
                if ((changedBits and 0x2DB) == 0x92 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return a1
                }
                // In this branch state is the SettingsViewModel shared by both rows. The two
                // picker objects come from captured and owner.
                val settingsVm = state as SettingsViewModel
                when (index) {
                    0 -> {
                        composer.W(-2061649753)
                        // The vector is read from a static field and built only when that field is
                        // null. The result is stored back, so later compositions reuse it instead
                        // of rebuilding the path.
                        var icon: ImageVector? = a.a_2.b
                        if (icon == null) {
                            val builder = ImageVector.Builder("Filled.Backup", 24.0f.dp, 24.0f.dp, 24.0f, 24.0f, autoMirror = false)
                            val defaultFillType = DefaultFillType
                            val fill = SolidColor(Color.Black)
                            val path = S_2.e(19.35f, 10.04f)
                            path.l(18.67f, 6.59f, 15.64f, 4.0f, 12.0f, 4.0f)
                            path.l(9.11f, 4.0f, 6.6f, 5.64f, 5.35f, 8.04f)
                            path.l(2.34f, 8.36f, 0.0f, 10.91f, 0.0f, 14.0f)
                            path.m(0.0f, 3.31f, 2.69f, 6.0f, 6.0f, 6.0f)
                            path.r(13.0f)
                            path.m(2.76f, 0.0f, 5.0f, -2.24f, 5.0f, -5.0f)
                            path.m(0.0f, -2.64f, -2.05f, -4.78f, -4.65f, -4.96f)
                            path.k()
                            path.u(14.0f, 13.0f)
                            path.A(4.0f)
                            path.r(-4.0f)
                            path.A(-4.0f)
                            path.q(7.0f)
                            path.t(5.0f, -5.0f)
                            path.t(5.0f, 5.0f)
                            path.r(-3.0f)
                            path.k()
                            builder.addPath(path.i, PathFillType.NonZero, fill = fill)
                            icon = builder.build()
                            a.a_2.b = icon
                        }
                        val colorLocal = LocalColorScheme
                        val bg1 = composer.consume(colorLocal).primaryContainer
                        val bg2 = composer.consume(colorLocal).onPrimaryContainer
                        // Backup takes its picker object from captured with mode 0, while Restore
                        // takes one of the same type from owner with mode 1.
                        val onClick = FilePickerAction(captured as d.g_2, settingsVm, 0)
                        // 0x6C00 sets bits in the fourth and fifth slots, the literal title and
                        // subtitle. The position bits move to the eighth slot as in the other
                        // rows.
                        val flags = (changedBits shl 18) and 0x1C00000 or 0x6C00
                        SettingsActionRow(icon, bg1, bg2, "Backup", "Save all your data to a file", false, onClick, position, composer, flags, 32)
                    }
                    1 -> {
                        composer.W(-2061623700)
                        val icon = d4.f_2.q()
                        val colorLocal = LocalColorScheme
                        val bg1 = composer.consume(colorLocal).primaryContainer
                        val bg2 = composer.consume(colorLocal).onPrimaryContainer
                        val onClick = FilePickerAction(owner as d.g_2, settingsVm, 1)
                        val flags = (changedBits shl 18) and 0x1C00000 or 0x6C00
                        SettingsActionRow(icon, bg1, bg2, "Restore", "Load a backup or playlist JSON", false, onClick, position, composer, flags, 32)
                    }
                    else -> composer.W(514925128)
                }
                composer.r(false)
                return a1
            }
            5 -> {
                val index = (p1 as Number).toInt()
                val position = p2 as RowPosition
                val composer = p3 as ComposerImpl
                val changed = (p4 as Number).toInt()
                var changedBits = changed
                if ((changed and 0xE) == 0) {
                    // The ternary is written the other way round, but the result is unchanged: 4
                    // when the index changed, 2 when not.
                    changedBits = changedBits or (if (composer.changed(index)) 4 else 2)
                }
                if ((changed and 0x70) == 0) {
                    changedBits = changedBits or (if (composer.changed(position)) 32 else 16)
                }
                if ((changedBits and 0x2DB) == 0x92 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return a1
                }
                val theme = state as State<*>
                val icon: ImageVector
                val bg1: Color
                val bg2: Color
                val isChecked: Boolean
                val toggle: SettingsToggleRef
                val flags: Int
                val title: String
                val subtitle: String
                // Indices 1 and 3 emit their own toggle row and return. Indices 0 and 2 only fill
                // the shared locals and fall through to the common SettingsToggleRow call at the
                // end. Any index above 3 emits nothing.
                if (index != 0) {
                    if (index == 1) {
                        composer.W(-2062232264)
                        // The palette vector is cached in a static field the same way as the
                        // Backup icon, and built only on first use.
                        var paletteIcon: ImageVector? = android.support.v4.media.a_2.i
                        if (paletteIcon == null) {
                            val builder = ImageVector.Builder("Filled.Palette", 24.0f.dp, 24.0f.dp, 24.0f, 24.0f, autoMirror = false)
                            val defaultFillType = DefaultFillType
                            val fill = SolidColor(Color.Black)
                            val path = S_2.e(12.0f, 2.0f)
                            path.l(6.49f, 2.0f, 2.0f, 6.49f, 2.0f, 12.0f)
                            path.w(4.49f, 10.0f, 10.0f, 10.0f)
                            path.m(1.38f, 0.0f, 2.5f, -1.12f, 2.5f, -2.5f)
                            path.m(0.0f, -0.61f, -0.23f, -1.2f, -0.64f, -1.67f)
                            path.m(-0.08f, -0.1f, -0.13f, -0.21f, -0.13f, -0.33f)
                            path.m(0.0f, -0.28f, 0.22f, -0.5f, 0.5f, -0.5f)
                            path.q(16.0f)
                            path.m(3.31f, 0.0f, 6.0f, -2.69f, 6.0f, -6.0f)
                            path.l(22.0f, 6.04f, 17.51f, 2.0f, 12.0f, 2.0f)
                            path.k()
                            path.u(17.5f, 13.0f)
                            path.m(-0.83f, 0.0f, -1.5f, -0.67f, -1.5f, -1.5f)
                            path.m(0.0f, -0.83f, 0.67f, -1.5f, 1.5f, -1.5f)
                            path.w(1.5f, 0.67f, 1.5f, 1.5f)
                            path.l(19.0f, 12.33f, 18.33f, 13.0f, 17.5f, 13.0f)
                            path.k()
                            path.u(14.5f, 9.0f)
                            path.l(13.67f, 9.0f, 13.0f, 8.33f, 13.0f, 7.5f)
                            path.l(13.0f, 6.67f, 13.67f, 6.0f, 14.5f, 6.0f)
                            path.v(16.0f, 6.67f, 16.0f, 7.5f)
                            path.l(16.0f, 8.33f, 15.33f, 9.0f, 14.5f, 9.0f)
                            path.k()
                            path.u(5.0f, 11.5f)
                            path.l(5.0f, 10.67f, 5.67f, 10.0f, 6.5f, 10.0f)
                            path.v(8.0f, 10.67f, 8.0f, 11.5f)
                            path.l(8.0f, 12.33f, 7.33f, 13.0f, 6.5f, 13.0f)
                            path.v(5.0f, 12.33f, 5.0f, 11.5f)
                            path.k()
                            path.u(11.0f, 7.5f)
                            path.l(11.0f, 8.33f, 10.33f, 9.0f, 9.5f, 9.0f)
                            path.v(8.0f, 8.33f, 8.0f, 7.5f)
                            path.l(8.0f, 6.67f, 8.67f, 6.0f, 9.5f, 6.0f)
                            path.v(11.0f, 6.67f, 11.0f, 7.5f)
                            path.k()
                            builder.addPath(path.i, PathFillType.NonZero, fill = fill)
                            paletteIcon = builder.build()
                            android.support.v4.media.a_2.i = paletteIcon
                        }
                        val colorLocal = LocalColorScheme
                        val paletteBg1 = composer.consume(colorLocal).primaryContainer
                        val paletteBg2 = composer.consume(colorLocal).onPrimaryContainer
                        val entries = settingsEntries
                        // The theme State may hold null. The comparison then yields false, so
                        // Dynamic Color shows off until a theme value arrives.
                        val value = theme.value as ThemeUiState?
                        SettingsToggleRow(
                            paletteIcon, paletteBg1, paletteBg2, "Dynamic Color", "Use your wallpaper's colors",
                            value?.accentMode == AccentMode.DYNAMIC, SettingsCallbacks(captured as SettingsViewModel, 1), position, composer,
                            (changedBits shl 18) and 0x1C00000 or 0x6C00, 0,
                        )
                        composer.r(false)
                        return a1
                    }
                    // From here on owner is read as a State holding PlaybackSettings. The cast
                    // runs for every index other than 0 and 1, including indices that then draw
                    // nothing.
                    val fontState = owner as State<*>
                    if (index != 2) {
                        if (index != 3) {
                            composer.W(497395496)
                            composer.r(false)
                            return a1
                        }
                        composer.W(-2062185545)
                        // Cached the same way as the other vectors: built once into the static
                        // field, then reused while it stays non-null.
                        var textIcon: ImageVector? = android.support.v4.media.a_2.l
                        if (textIcon == null) {
                            val builder = ImageVector.Builder("Filled.TextFields", 24.0f.dp, 24.0f.dp, 24.0f, 24.0f, autoMirror = false)
                            val defaultFillType = DefaultFillType
                            val fill = SolidColor(Color.Black)
                            val path = t_2(4)
                            path.u(2.5f, 4.0f)
                            path.A(3.0f)
                            path.r(5.0f)
                            path.A(12.0f)
                            path.r(3.0f)
                            path.z(7.0f)
                            path.r(5.0f)
                            path.z(4.0f)
                            path.q(2.5f)
                            path.k()
                            path.u(21.5f, 9.0f)
                            path.r(-9.0f)
                            path.A(3.0f)
                            path.r(3.0f)
                            path.A(7.0f)
                            path.r(3.0f)
                            path.A(-7.0f)
                            path.r(3.0f)
                            path.z(9.0f)
                            path.k()
                            builder.addPath(path.i, PathFillType.NonZero, fill = fill)
                            textIcon = builder.build()
                            android.support.v4.media.a_2.l = textIcon
                        }
                        val colorLocal = LocalColorScheme
                        val textBg1 = composer.consume(colorLocal).secondaryContainer
                        val textBg2 = composer.consume(colorLocal).onSecondaryContainer
                        val entries = settingsEntries
                        SettingsToggleRow(
                            textIcon, textBg1, textBg2, "Use Application Font", "A custom look across the whole app",
                            (fontState.value as PlaybackSettings).useCustomFont,
                            SettingsToggleRef(1, captured as SettingsViewModel, SettingsViewModel::class.java, "setUseCustomFont",
                                "setUseCustomFont(Z)Lkotlinx/coroutines/Job;", 8, 2), position, composer,
                            (changedBits shl 18) and 0x1C00000 or 0x6C00, 0,
                        )
                        composer.r(false)
                        return a1
                    }
                    composer.W(-2062206800)
                    icon = d4.f_2.p()
                    val colorLocal = LocalColorScheme
                    bg1 = composer.consume(colorLocal).tertiaryContainer
                    bg2 = composer.consume(colorLocal).onTertiaryContainer
                    val entries = settingsEntries
                    // Dynamic Now Playing reads from the same PlaybackSettings State as the font
                    // toggle, so both switches follow one settings value.
                    isChecked = (fontState.value as PlaybackSettings).dynamicNowPlaying
                    toggle = SettingsToggleRef(1, captured as SettingsViewModel, SettingsViewModel::class.java, "setDynamicNowPlaying",
                        "setDynamicNowPlaying(Z)Lkotlinx/coroutines/Job;", 8, 1)
                    flags = (changedBits shl 18) and 0x1C00000 or 0x6C00
                    subtitle = "Match player artwork"
                    title = "Dynamic Now Playing"
                } else {
                    composer.W(-2062252966)
                    icon = a.a_2.z()
                    val colorLocal = LocalColorScheme
                    bg1 = composer.consume(colorLocal).tertiaryContainer
                    bg2 = composer.consume(colorLocal).onTertiaryContainer
                    val entries = settingsEntries
                    // A null theme value counts as AMOLED off through the elvis default.
                    val value = theme.value as ThemeUiState?
                    isChecked = value?.amoled ?: false
                    toggle = SettingsToggleRef(1, captured as SettingsViewModel, SettingsViewModel::class.java, "setAmoled", "setAmoled(Z)Lkotlinx/coroutines/Job;", 8,
                        0)
                    flags = (changedBits shl 18) and 0x1C00000 or 0x6C00
                    subtitle = "Pure black background"
                    title = "AMOLED Mode"
                }
                // The shared call for indices 0 and 2. The flags keep the position bits in the
                // eighth slot and mark the literal title and subtitle slots.
                SettingsToggleRow(icon, bg1, bg2, title, subtitle, isChecked, toggle, position, composer, flags, 0)
                composer.r(false)
                return a1
            }
            6 -> {
                val scope = p1 as LazyItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as ComposerImpl
                val changed = (p4 as Number).toInt()
                var changedBits = changed
                // Scope and index change tracking, the same as branches 1 and 2.
                if ((changed and 6) == 0) {
                    changedBits = changedBits or (if (!composer.changed(scope)) 2 else 4)
                }
                if ((changed and 0x30) == 0) {
                    changedBits = changedBits or (if (composer.changed(index)) 32 else 16)
                }
                if ((changedBits and 0x93) == 0x92 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return a1
                }
                // Each captured entry is a name shown as one selectable chip. index picks it, and
                // an out-of-range index throws.
                val name = (captured as List<String>)[index]
                composer.W(-1605189237)
                val filter = (state as State<*>).value as ImportUiState
                // The first argument to the call below is derived from the current import
                // selection, the name and true. It is recomputed on each recomposition that reads
                // a new State value.
                val match = h7.v_2.r0(filter.selection, name, true)
                val action = DeferredAction(owner as ImportViewModel, 8, name)
                // 0x180 sets bits in the third slot, the content lambda. 0xF78 sets bits 3, 4, 5,
                // 6 and 8 to 11, exactly the positions of the false flag and the nulls, leaving
                // CircleShape at position 7 unflagged.
                Q.a0_2.c(
                    match,
                    action,
                    c0.b_2.c(-1480813458, composer, ProfileHeaderContent(name, 13)),
                    null,
                    false,
                    null,
                    null,
                    CircleShape,
                    null,
                    null,
                    null,
                    null,
                    composer,
                    0x180,
                    0,
                    0xF78,
                )
                composer.r(false)
                return a1
            }
            else -> {
                val scope = p1 as LazyItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as ComposerImpl
                val changed = (p4 as Number).toInt()
                var changedBits = changed
                // Scope and index change tracking, the same as the other lazy-item branches.
                if ((changed and 6) == 0) {
                    changedBits = changedBits or (if (!composer.changed(scope)) 2 else 4)
                }
                if ((changed and 0x30) == 0) {
                    changedBits = changedBits or (if (composer.changed(index)) 32 else 16)
                }
                if ((changedBits and 0x93) == 0x92 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return a1
                }
                val item = (captured as List<ArtistAlbumItem>)[index]
                composer.W(1987634369)
                composer.W(479762915)
                val onSelect = state as Function3<*, *, *, *>
                // The non-short-circuit or is used so that changed() runs for each input on every
                // pass. Each of those calls compares against its own remembered value, so stopping
                // early would leave later comparisons out of step.
                val z1 = composer.changed(onSelect) or composer.changed(item)
                val itemState = owner as AlbumDetails
                val z2 = z1 or composer.changed(itemState)
                var next = composer.rememberedValue()
                // The click action is rebuilt when the callback, the item or the details object
                // changed, or when nothing is remembered yet. On the first composition
                // rememberedValue returns Composer.Empty and the action is created. With unchanged
                // inputs the same object is reused, so ArtistAlbumRow keeps a stable click.
                if (z2 || next === Composer.Empty) {
                    next = ItemClickAction(
                        onSelect,
                        item,
                        itemState,
                        7,
                    )
                    composer.updateRememberedValue(next)
                }
                val onClick = next as Function0<Unit>
                composer.r(false)
                // The row is emitted after the remember step, using the cached click action and
                // change bits of 0.
                ArtistAlbumRow(item, onClick, composer, 0)
                composer.r(false)
                return a1
            }
        }
    }
}
