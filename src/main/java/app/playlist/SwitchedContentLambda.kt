/*
 * Three-argument lambda used either as composable content or as a selection callback, where
 * caseIndex chooses one of four bodies and the generic fields holder, payload, secondary and
 * tertiary are cast to whatever that body needs. Case 0 shows a playback button, case 1 checks and
 * applies a new text selection, case 2 draws a labelled text field, and every other index builds
 * an album header with artwork, title, artist list, metadata chip and action buttons. The
 * secondary constructors fix caseIndex and field order for cases 0 and 3; field types must match
 * the chosen case or the casts throw ClassCastException.
 */
package app.playlist

import app.albumdetail.AlbumActions
import album.AlbumDetailSingletons
import app.albumdetail.AlbumDetailViewModel
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import animation.AnimatedVisibilityScope
import app.playlist2.ArtistSplitter
import callbacks.Callback
import callbacks.Callback3
import collections.ArrayUtils
import collections.ListUtils
import color.ColorUtils
import composable.ComposableLambdaFactory
import contentlayout.ContentImage
import graphics.FontWeight
import graphics.GraphicsUtils
import icons.AccountIcons
import input.FocusCoordinates
import input.LayoutHelpers
import input.LayoutInput
import interaction.AppContext
import kotlin.jvm.internal.Lambda
import app.ui.library.Arrangement
import app.ui.library.BoxLayout
import app.ui.library.BoxMeasureHelper
import app.ui.library.ColumnLayout
import layout.LazyColumnHost
import layout.LazyListParams
import layout.LazyListState
import app.ui.library.SpacerHelper
import app.ui.actions.LazyItemScope
import material.ActionButton
import material.ColorSchemeLocal
import material.Surface
import material.TextLabel
import material.ThemeColors
import material.Typography
import material.TypographyLocal
import app.artist.model.AlbumDetails
import node.ComposeUiNode
import playback.PlaybackController
import app.home.ContentLambda
import app.home.PlayerButtonsLambda
import app.home.ui.ProfileHeaderContent
import runtime.Applier
import runtime.ComposablesKt
import runtime.Composer
import runtime.ComposerCompanion
import runtime.ComposerImpl
import app.importer.SavedPlaylist
import selection.SelectionManager
import selection.SelectionMode
import shape.ShapeDefaults
import strings.StringUtils
import style.LetterSpacing
import textfield.TextFieldKt
import textfield.TextFieldScope
import textstate.SelectionState
import ui.Alignment
import ui.Modifier3
import ui.ModifierCompanion
import ui.ModifierKt
import values.ValueUtils

// Bodies shared by several screens; caseIndex selects which composable or callback runs.
class SwitchedContentLambda(
    val caseIndex: Int,
    val holder: Any?,
    val payload: Any?,
    val secondary: Any?,
    val tertiary: Any?,
    val flag: Boolean,
) : Lambda<Any?>(3), Callback3 {
    /**
     * Builds case 0: payload holds the PlaybackController, secondary the track list and tertiary
     * the SavedPlaylist, all handed to PlaybackViewModel on click.
     */
    constructor(
        holder: AppContext,
        playbackController: PlaybackController,
        list: List<*>,
        saved: SavedPlaylist,
        flag: Boolean,
    ) : this(0, holder, playbackController, list, saved, flag)
    /**
     * Builds case 3, the album header: secondary is the function passed to each artist item and
     * tertiary the view model behind the three album buttons.
     */
    constructor(
        payload: AlbumDetails,
        flag: Boolean,
        holder: AppContext,
        secondary: Function2<*, *, *>,
        tertiary: AlbumDetailViewModel,
    ) : this(3, holder, payload, secondary, tertiary, flag)

    /**
     * The meaning of the three arguments depends on caseIndex: composable cases receive a scope,
     * the composer and changed flags, while case 1 receives start, end and whether those offsets
     * are already in original coordinates.
     */
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        when (this.caseIndex) {
            0 -> {
                val scope = first as AnimatedVisibilityScope
                val composer = second as Composer
                third as Number
                val list = secondary as List<*>
                val saved = tertiary as SavedPlaylist
                val appContext = holder as AppContext
                val playbackController = payload as PlaybackController
                // A 38-unit button whose click runs a PlaybackViewModel built from the stored
                // fields; its content is PlayerButtonsLambda case 5 driven by flag.
                ActionButton.button(
                    PlaybackViewModel(appContext, playbackController, list, saved),
                    SizeKt.l(ModifierCompanion.instance, 38f),
                    false, null, null, null,
                    ComposableLambdaFactory.create(1776334161, composer, PlayerButtonsLambda(this.flag, 5)),
                    composer, 1572912, 60,
                )
                return Unit
            }
            1 -> {
                var start = (first as Number).toInt()
                var end = (second as Number).toInt()
                val isOriginal = third as Boolean
                val coordinates = holder as FocusCoordinates
                // Offsets given in transformed coordinates are mapped back through
                // FocusCoordinates first, so the comparison and the stored range both use original
                // text positions.
                if (!isOriginal) start = coordinates.toOriginal(start)
                if (!isOriginal) end = coordinates.toOriginal(end)
                // With flag false the callback does nothing and reports false.
                if (flag) {
                    val layoutInput = payload as LayoutInput
                    // The current selection packs start in the high 32 bits and end in the low 32;
                    // start 3 and end 7 read as (3 shl 32) or 7.
                    val current = layoutInput.selection
                    // Only a selection that differs from the current one is applied.
                    if (start != (current shr 32).toInt() || end != (current and 4294967295L).toInt()) {
                        // Start may lie after end for a backwards selection, so bounds use min and
                        // max. With text length 5, start 5 and end 1 passes, while end 6 or start
                        // -1 is rejected and clears the selection state.
                        val min = Math.min(start, end)
                        val selectionMode = SelectionMode.None
                        val state = secondary as SelectionState
                        if (min >= 0) {
                            val max = Math.max(start, end)
                            val text = layoutInput.text
                            if (max <= text.text.length) {
                                // A non-empty selection that came from transformed coordinates
                                // shows the selection UI; a collapsed cursor, or one already in
                                // original coordinates, deactivates it and resets the mode to
                                // None.
                                if (!isOriginal && start != end) {
                                    state.showSelection(true)
                                } else {
                                    state.setActive(false)
                                    state.setMode(selectionMode)
                                }
                                // The new range is sent as a fresh LayoutInput that keeps the same
                                // text, and true tells the caller the selection changed.
                                val callback = (tertiary as SelectionManager).onValueChange
                                val range = ValueUtils.packRange(start, end)
                                callback.invoke(LayoutInput(text, range, null))
                                return true
                            } else {
                                state.setActive(false)
                                state.setMode(selectionMode)
                                return false
                            }
                        } else {
                            state.setActive(false)
                            state.setMode(selectionMode)
                            return false
                        }
                    }
                    // An unchanged selection is not re-sent, so the result is false.
                    return false
                }
                return false
            }
            2 -> {
                val scope = first as TextFieldScope
                val composer = second as ComposerImpl
                var rawFlags = (third as Number).toInt()
                var flags = rawFlags
                // When the caller gave no change information for the scope (bits 2 and 4 both
                // clear), it is computed here: 4 if the scope changed since the last composition,
                // 2 otherwise.
                if ((rawFlags and 6) == 0) {
                    flags = rawFlags or if (composer.changed(scope)) 4 else 2
                }
                // Skipping is possible only when bits 2 and 16 are set and bit 1 is clear; raw
                // flags 16 with an unchanged scope become 18 and may skip, while a changed scope
                // gives 20 and always recomposes.
                if ((flags and 19) == 18) {
                    if (composer.isSkipping()) {
                        composer.skipToGroupEnd()
                        return Unit
                    }
                }
                // The label comes from the holder composable invoked with this composer; a blank
                // label stops composition with IllegalStateException.
                val string: String = (holder as Function2<Any?, Any?, String>).invoke(composer, 0)
                if (StringUtils.isBlank(string)) throw IllegalStateException("Label must not be blank")
                val content = secondary as Callback3
                val action = tertiary as Callback
                // Shifting by 6 moves the scope's change bits into the slot textField reads for
                // its third parameter: values 2, 4 and 8 become 128, 256 and 512, and the mask 896
                // drops every other bit.
                TextFieldKt.textField(string, this.flag, scope, payload as Modifier3, content, action, composer, (flags shl 6) and 896, 0)
                return Unit
            }
            else -> {
                val scope = first as LazyItemScope
                val composer = second as ComposerImpl
                val flags = (third as Number).toInt()
                // Skips only when the composer allows it, bit 16 is set and bits 1 and 64 are
                // clear, so flags 16 or 18 may skip but 17 or 80 never do.
                if ((flags and 81) ==  16) {
                    if (composer.isSkipping()) { composer.skipToGroupEnd(); return Unit }
                }
                // Root column: full width, padding 8 and 6, children placed with
                // Alignment.horizontal and Arrangement.column.
                val padded = PaddingKt.i(SizeKt.e(ModifierCompanion.instance, 1f), 8f, 6f)
                val alignment = Alignment.horizontal
                val columnPolicy = ColumnLayout.columnMeasurePolicy(Arrangement.column, alignment, composer, 48)
                // Each layout node below repeats one sequence: read the compound key hash, local
                // map and materialized modifier, check the applier, start a reusable node, create
                // it when inserting or reuse it otherwise, then write measure policy, locals, key
                // hash and modifier. The key hash is written only on insertion or when the
                // remembered value differs.
                val rootKeyHash = composer.compoundKeyHash
                val rootContext = composer.currentLocalMap()
                val rootModifier = ModifierKt.materialize(composer, padded)
                val factory = ComposeUiNode.nodeFactory
                val hasApplier = composer.applier is Applier<*>
                // hasApplier is evaluated once here and rechecked before each of the four nodes; a
                // failed check reports an invalid applier and is followed by NullPointerException.
                if (!hasApplier) { ComposablesKt.invalidApplier(); throw NullPointerException() }
                composer.startReusableNode()
                if (composer.inserting) composer.createNode(factory) else composer.useNode()
                val setColumn = ComposeUiNode.measurePolicySetter
                ComposablesKt.update(composer, columnPolicy, setColumn)
                val setContext = ComposeUiNode.localMapSetter
                ComposablesKt.update(composer, rootContext, setContext)
                val setIndex = ComposeUiNode.keyHashSetter
                if (composer.inserting || composer.rememberedValue() != rootKeyHash) {
                    io.ktor.utils.io.a_2.w(rootKeyHash, composer, rootKeyHash, setIndex)
                }
                val setModifier = ComposeUiNode.modifierSetter
                ComposablesKt.update(composer, rootModifier, setModifier)
                // A 208-unit artwork box, bordered through GraphicsUtils.border with a 26-radius
                // rounded shape and the theme accent at 0.35 and 0.5 alpha.
                val spaced = SizeKt.l(ModifierCompanion.instance, 208f)
                val corner = 26f
                val shape = ShapeDefaults.rounded(corner)
                val colorsLocal = ColorSchemeLocal.local
                val labelModifier = GraphicsUtils.border(spaced, 20f, shape, ColorUtils.withAlpha((composer.consume(colorsLocal) as ThemeColors).accent, 0.35f), ColorUtils.withAlpha((composer.consume(colorsLocal) as ThemeColors).accent, 0.5f), 4)
                val rowPolicy = BoxLayout.boxMeasurePolicy(Alignment.box, false)
                val boxKeyHash = composer.compoundKeyHash
                val labelContext = composer.currentLocalMap()
                val labelRoot = ModifierKt.materialize(composer, labelModifier)
                if (!hasApplier) { ComposablesKt.invalidApplier(); throw NullPointerException() }
                composer.startReusableNode()
                if (composer.inserting) composer.createNode(factory) else composer.useNode()
                ComposablesKt.update(composer, rowPolicy, setColumn)
                ComposablesKt.update(composer, labelContext, setContext)
                if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                    io.ktor.utils.io.a_2.w(boxKeyHash, composer, boxKeyHash, setIndex)
                }
                ComposablesKt.update(composer, labelRoot, setModifier)
                val box = androidx.compose.foundation.layout.b_2.a
                val album = payload as AlbumDetails
                val albumTitle = album.title
                val iconPainter = AccountIcons.defaultIcon()
                // The image fills the box and is clipped to the same 26 radius, so its corners
                // follow the box shape.
                val imageModifier = LayoutHelpers.clip(SizeKt.d(ModifierCompanion.instance, 1f), ShapeDefaults.rounded(corner))
                ContentImage.show(albumTitle, album.artists, album.artwork, iconPainter, imageModifier, null, null, composer, 0, 96)
                // The badge surface sits in its own group so it can appear or vanish with flag
                // without shifting the surrounding slots; end(false) closes that group and
                // end(true) closes the artwork box node.
                composer.startGroup(342838855)
                if (flag) {
                    val padding = ShapeDefaults.roundedCorners(14f, 0f, corner, 0f, 10)
                    val tint = ColorUtils.withAlpha((composer.consume(colorsLocal) as ThemeColors).overlay, 0.92f)
                    Surface.surface(box.a(ModifierCompanion.instance, Alignment.badge), padding, tint, 0L, 4f, 0f, null, AlbumDetailSingletons.badgeContent, composer, 12607488, 0x68)
                }
                composer.end(false)
                composer.end(true)
                val sectionGap = 18f
                SpacerHelper.spacer(composer, SizeKt.f(ModifierCompanion.instance, sectionGap))
                val style = (composer.consume(TypographyLocal.local) as Typography).titleStyle
                val weight = FontWeight.emphasis
                val spacing = LetterSpacing(3)
                TextLabel.text(album.title, null, 0L, 0L, null, weight, null, 0L, null, spacing, 0L, 2, false, 2, 0, null, style, composer, 196608, 0xc30, 54750)
                SpacerHelper.spacer(composer, SizeKt.f(ModifierCompanion.instance, 6f))
                // The split artist list is remembered: it is recomputed only when the artists
                // value changes or nothing is stored yet (the composer's empty marker), so
                // splitting does not run on every recomposition.
                composer.startGroup(1842420064)
                val artistName = album.artists
                val changedArtist = composer.changed(artistName)
                var splitList = composer.rememberedValue()
                if (changedArtist || splitList == ComposerCompanion.empty) {
                    splitList = ArtistSplitter.splitArtists(artistName)
                    composer.updateRememberedValue(splitList)
                }
                val list = splitList as List<*>
                composer.end(false)
                // Artists are rendered by LazyColumnHost with items 4 apart; each item receives
                // the list, app context, secondary function and album through ContentLambda case
                // 10.
                val listState = LazyListState()
                val padding = LazyListParams(6f, true, listState)
                val chipSpacing = 4f
                val spacing2 = Arrangement.spacedBy(chipSpacing)
                val appContext = holder as AppContext
                val function = secondary as Function2<Any?, Any?, Any?>
                // parts holds metaLeft, metaMiddle and metaRight in that order for the subtitle.
                val parts = arrayOfNulls<String>(3)
                LazyColumnHost.render(null, padding, spacing2, 0, 0, null, ComposableLambdaFactory.create(-846700276, composer, ContentLambda(list, appContext, function, album, 10)), composer, 1573296, 57)
                SpacerHelper.spacer(composer, SizeKt.f(ModifierCompanion.instance, 8f))
                val lastPart = album.metaRight
                parts[0] = album.metaLeft
                parts[1] = album.metaMiddle
                parts[2] = lastPart
                // Parts are joined with a bullet separator, so "2020", "Rock" and "10 tracks" give
                // "2020 • Rock • 10 tracks"; the chip below is drawn only when this text is not
                // blank.
                val subtitle = ListUtils.joinToString(ArrayUtils.toList(parts), " \u2022 ", null, null, null, 62)
                composer.startGroup(1842491928)
                if (!StringUtils.isBlank(subtitle)) {
                    Surface.surface(null, ShapeDefaults.chipShape(), ColorUtils.withAlpha((composer.consume(colorsLocal) as ThemeColors).muted, 0.75f), 0L, 0f, 0f, null, ComposableLambdaFactory.create(811828699, composer, ProfileHeaderContent(subtitle, 15)), composer, 0xc00000, 0x79)
                }
                composer.end(false)
                SpacerHelper.spacer(composer, SizeKt.f(ModifierCompanion.instance, sectionGap))
                // Outer action row fills the width, padded by chipSpacing (4), with items placed
                // by Arrangement.row and Alignment.vertical.
                val rowFill = PaddingKt.j(SizeKt.e(ModifierCompanion.instance, 1f), chipSpacing, 0f, 2)
                val rowArrangement = Arrangement.row
                val rowAlignment = Alignment.vertical
                val rowMeasure = BoxMeasureHelper.rowMeasurePolicy(rowArrangement, rowAlignment, composer, 54)
                val rowKeyHash = composer.compoundKeyHash
                val rowContext = composer.currentLocalMap()
                val rowRoot = ModifierKt.materialize(composer, rowFill)
                if (!hasApplier) { ComposablesKt.invalidApplier(); throw NullPointerException() }
                composer.startReusableNode()
                if (composer.inserting) composer.createNode(factory) else composer.useNode()
                ComposablesKt.update(composer, rowMeasure, setColumn)
                ComposablesKt.update(composer, rowContext, setContext)
                if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                    io.ktor.utils.io.a_2.w(rowKeyHash, composer, rowKeyHash, setIndex)
                }
                ComposablesKt.update(composer, rowRoot, setModifier)
                // Inner row holds the two 48-unit buttons 10 apart; the first end(true) after them
                // closes it.
                val innerMeasure = BoxMeasureHelper.rowMeasurePolicy(Arrangement.spacedBy(10f), rowAlignment, composer, 54)
                val innerKeyHash = composer.compoundKeyHash
                val innerContext = composer.currentLocalMap()
                val innerRoot = ModifierKt.materialize(composer, ModifierCompanion.instance)
                if (!hasApplier) { ComposablesKt.invalidApplier(); throw NullPointerException() }
                composer.startReusableNode()
                if (composer.inserting) composer.createNode(factory) else composer.useNode()
                ComposablesKt.update(composer, innerMeasure, setColumn)
                ComposablesKt.update(composer, innerContext, setContext)
                if (composer.inserting || composer.rememberedValue() != innerKeyHash) {
                    io.ktor.utils.io.a_2.w(innerKeyHash, composer, innerKeyHash, setIndex)
                }
                ComposablesKt.update(composer, innerRoot, setModifier)
                val tracks = album.tracks
                // All three buttons are enabled only when the album has tracks; each gets an
                // AlbumActions built with index 0, 1 or 2 and the album view model.
                val hasItems = !tracks.isEmpty()
                val buttonShape = ShapeDefaults.circle
                val buttonModifier = SizeKt.l(ModifierCompanion.instance, 48f)
                val playlistViewModel = tertiary as AlbumDetailViewModel
                ActionButton.button(AlbumActions(appContext, playlistViewModel, 0), buttonModifier, hasItems, buttonShape, null, null, AlbumDetailSingletons.leadingButtonContent, composer, 1572912, 48)
                val hasItems2 = !tracks.isEmpty()
                val buttonModifier2 = SizeKt.l(ModifierCompanion.instance, 48f)
                ActionButton.button(AlbumActions(appContext, playlistViewModel, 1), buttonModifier2, hasItems2, buttonShape, null, null, AlbumDetailSingletons.trailingButtonContent, composer, 1572912, 48)
                composer.end(true)
                val hasItems3 = !tracks.isEmpty()
                val accent = (composer.consume(colorsLocal) as ThemeColors).accent
                val buttonModifier3 = SizeKt.l(ModifierCompanion.instance, 56f)
                // A 56-unit circular surface in the accent colour follows the inner row inside the
                // outer row; its content is PlayerButtonsLambda case 11 with flag.
                Surface.clickableSurface(AlbumActions(appContext, playlistViewModel, 2), buttonModifier3, hasItems3, buttonShape, accent, 0L, 0f, 6f, null, null, ComposableLambdaFactory.create(-1531251134, composer, PlayerButtonsLambda(flag, 11)), composer, 0xc00030, 864)
                // These two end(true) calls close the outer row and then the root column,
                // balancing the four startReusableNode calls.
                composer.end(true)
                composer.end(true)
                return Unit
            }
        }
    }
}
