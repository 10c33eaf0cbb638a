/*
 * Several composable, modifier and measure bodies sit behind one three-argument function, and
 * caseIndex chooses which one runs. Each body casts the single captured value to the type it
 * expects. Composable bodies take the composer as p2 and a changed mask as p3, and they skip their
 * work when the composer allows it. Modifier bodies open a replace group and cache their objects
 * in remembered slots. Measure bodies take a scope, a measurable and constraints instead. Branch 4
 * creates an instance with index 3 as its measure block, so those two branches must agree on what
 * captured holds.
 */
package app.ui.library

import animation.ContentTransform
import com.garvinor.app.data.model.ArtistPageData
import com.garvinor.app.data.model.ArtistSummaryItem
import app.player.ui.CallbackReference
import common.ClipModifiers
import common.RangeUtils
import flow.FlowCollector
import font.FontFamilyResolver
import font.FontFamilyResolverImpl
import font.FontWeight
import functions.Callback0
import functions.Callback3
import com.garvinor.app.data.generate.GeneratedTrack
import graphics.Colors
import graphics.SolidColor
import header.HeaderActions
import icons.BookmarkIcons
import images.Thumbnails
import kotlin.jvm.internal.Lambda
import material.Buttons
import material.ColorScheme
import material.ColorSchemeLocals
import material.IconComposables
import material.Surfaces
import material.TextComposables
import material.Typography
import material.TypographyLocals
import measure.Measurable
import measure.MeasurePolicy
import measuring.MeasuringState
import measuring.PlaceWithState
import node.UiNodeProperties
import path.PathBuilder
import placeholders.PlaceholderContent
import platform.CompositionLocals
import app.playlist3.PlaylistResult
import app.home.ui.RecommendationsViewModel
import app.home.ui.ViewModelFunctionRef
import runtime.Applier
import runtime.ComposeRuntime
import runtime.Composer
import runtime.ComposerCompanion
import runtime.ComposerImpl
import runtime.MutableState
import runtime.State
import runtime.StateMarker
import app.search2.DeferredAction
import search.SearchComposables
import app.search2.SearchViewModel
import selection.MagnifierSizeLambda
import selection.SelectionMagnifier
import selection.TextFieldSelectionManager
import shape.Shapes
import shared.SharedHelpers
import stdlib.EmptyMap
import stdlib.VectorIcons
import style.TextAlign
import suspending.SuspendBlock
import textfield.TextFieldSize
import textfield.TextFieldSizing
import textstyle.TextStyle
import textutil.TextChecks
import ui.Alignments
import ui.ComposedModifiers
import ui.Modifier
import ui.ModifierCompanion
import unit.Constraints
import unit.Density
import unit.IntSize
import unit.LayoutDirection
import vector.ImageVectorBuilder
import vector.VectorDefaults
import app.settings.ui.ComposeLambdaContent

// Several composable lambdas merged into one class; caseIndex selects the body to run.
class ScreenComposable(@JvmField val caseIndex: Int, @JvmField val captured: Any?) : Lambda<Any?>(3), Callback3<Any?, Any?, Any?, Any?> {
    /**
     * Any caseIndex not matched by 0 to 12 runs the last branch, which treats captured as column
     * content. If captured has the wrong type for the chosen index, the cast throws
     * ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val emptyMap = EmptyMap.INSTANCE
        // The composer returns this sentinel for a slot that has never been written. Each remember
        // block below compares against it by identity to decide whether to create its value.
        val empty = ComposerCompanion.empty
        val modifierCompanion = ModifierCompanion.INSTANCE
        return when (caseIndex) {
            0 -> {
                val composer = p2 as ComposerImpl
                // The replace group ties the next remembered slot to this call site. end(false)
                // must close it before the modifier is returned.
                composer.startReplaceGroup(-1415685722)
                val insets = captured as WindowInsets
                val insetsChanged = composer.changed(insets)
                var remembered = composer.rememberedValue()
                // A new padding modifier is built only on first composition or when the insets
                // object changed. Unchanged insets therefore keep the same modifier instance
                // across recompositions.
                if (insetsChanged || remembered === empty) {
                    remembered = InsetsPaddingModifier(insets)
                    composer.updateRememberedValue(remembered)
                }
                val paddingModifier = remembered as InsetsPaddingModifier
                composer.end(false)
                paddingModifier
            }
            1 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // Skip test shared by the composable branches. When the changed mask passes this
                // bit check and the composer allows skipping, the earlier output is kept and
                // nothing below runs.
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.shouldSkip()) {
                        composerImpl.skipToGroupEnd()
                        return Unit
                    }
                }
                // The vector is built once and stored in the shared BookmarkIcons field, so later
                // calls reuse it instead of rebuilding the path.
                var bookmarkAdd = BookmarkIcons.bookmarkAdd
                if (bookmarkAdd == null) {
                    val builder = ImageVectorBuilder("Filled.BookmarkAdd", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val defaultFillType = VectorDefaults.defaultFillType
                    val black = Colors.black
                    val fill = SolidColor(black)
                    val path = PathBuilder(4)
                    path.moveTo(21.0f, 7.0f)
                    path.horizontalLineToRelative(-2.0f)
                    path.verticalLineToRelative(2.0f)
                    path.horizontalLineToRelative(-2.0f)
                    path.verticalLineTo(7.0f)
                    path.horizontalLineToRelative(-2.0f)
                    path.verticalLineTo(5.0f)
                    path.horizontalLineToRelative(2.0f)
                    path.verticalLineTo(3.0f)
                    path.horizontalLineToRelative(2.0f)
                    path.verticalLineToRelative(2.0f)
                    path.horizontalLineToRelative(2.0f)
                    path.verticalLineTo(7.0f)
                    path.close()
                    path.moveTo(19.0f, 21.0f)
                    path.lineToRelative(-7.0f, -3.0f)
                    path.lineToRelative(-7.0f, 3.0f)
                    path.verticalLineTo(5.0f)
                    path.curveToRelative(0.0f, -1.1f, 0.9f, -2.0f, 2.0f, -2.0f)
                    path.lineToRelative(7.0f, 0.0f)
                    path.curveToRelative(-0.63f, 0.84f, -1.0f, 1.87f, -1.0f, 3.0f)
                    path.curveToRelative(0.0f, 2.76f, 2.24f, 5.0f, 5.0f, 5.0f)
                    path.curveToRelative(0.34f, 0.0f, 0.68f, -0.03f, 1.0f, -0.1f)
                    path.verticalLineTo(21.0f)
                    path.close()
                    // Both closed subpaths go into one path with a solid black fill before the
                    // vector is built and cached.
                    ImageVectorBuilder.addPath(builder, path.nodes, 0, fill)
                    bookmarkAdd = builder.build()
                    BookmarkIcons.bookmarkAdd = bookmarkAdd
                }
                val viewModel = captured as RecommendationsViewModel
                // Each button gets a function reference bound to the captured view model, so a tap
                // calls saveAsPlaylist or surpriseMe on that same instance.
                HeaderActions.actionButton(bookmarkAdd, "Save as playlist",
                        ViewModelFunctionRef(0, viewModel, RecommendationsViewModel::class.java, "saveAsPlaylist", "saveAsPlaylist()V", 0, 0), composer, 48)
                val shuffleIcon = SharedHelpers.shuffleIcon()
                val shuffleViewModel = captured as RecommendationsViewModel
                HeaderActions.actionButton(shuffleIcon, "Shuffle Recommendations",
                        ViewModelFunctionRef(0, shuffleViewModel, RecommendationsViewModel::class.java, "surpriseMe", "surpriseMe()V", 0, 1), composer, 48)
                Unit
            }
            2 -> {
                val rowScope = p1 as RowScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // If the caller's mask carries nothing about rowScope, the composer is asked
                // whether rowScope changed and the answer is merged into the mask before the skip
                // test. A new row scope therefore prevents skipping.
                if (((if ((changed and 0xe) == 0) changed or (if ((composer as ComposerImpl).changed(rowScope)) 4 else 2) else changed) and 0x5b) == 18) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.shouldSkip()) {
                        composerImpl.skipToGroupEnd()
                        return Unit
                    }
                }
                val track = captured as GeneratedTrack
                // Title and artist are joined by an em dash. weight(1.0f, true) makes the text
                // fill whatever row space its siblings leave.
                TextComposables.text("${track.title} \u2014 ${track.artist}", rowScope.weight(1.0f, true), 0L, 0L, null, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131068)
                Unit
            }
            3 -> {
                val scope = p1 as MeasurePolicy
                val measurable = p2 as Measurable
                // Measure block that branch 4 creates with a TextFieldSize as captured. minSize
                // packs the width in its high 32 bits and the height in its low 32 bits.
                val constraints = (p3 as Constraints).value
                val minSize = (captured as TextFieldSize).minSize
                // Each stored dimension is clamped into the incoming min and max range before it
                // goes into the copied constraints, so the child is never given bounds outside the
                // parent's. For example, with a stored 120×40 and allowed width 0..100 and height
                // 0..200, the result is 100 and 40.
                val placeable = measurable.measure(Constraints.copy(constraints,
                        RangeUtils.coerceIn((minSize shr 32).toInt(), Constraints.minWidth(constraints), Constraints.maxWidth(constraints)), 0,
                        RangeUtils.coerceIn((minSize and 0xffffffffL).toInt(), Constraints.minHeight(constraints), Constraints.maxHeight(constraints)), 0, 10))
                // The layout takes the child's measured size, so this node is exactly as large as
                // the child, and PlaceLambda does the placement.
                scope.layout(placeable.width, placeable.height, emptyMap, PlaceLambda(placeable, 6))
            }
            4 -> {
                val composer = p2 as ComposerImpl
                // The composer hands out the remembered slots below by position. Adding, removing
                // or reordering a rememberedValue call here would give each block another block's
                // cached object.
                composer.startReplaceGroup(1582736677)
                val density = composer.consume(CompositionLocals.localDensity) as Density
                val fontFamilyResolver = composer.consume(CompositionLocals.localFontFamilyResolver) as FontFamilyResolver
                val layoutDirection = composer.consume(CompositionLocals.localLayoutDirection) as LayoutDirection
                val style = captured as TextStyle
                // The resolved style is recomputed by SharedHelpers.resolveDefaults only when the
                // style or the layout direction changed.
                val styleChanged = composer.changed(style) or composer.changed(layoutDirection)
                var rememberedStyle = composer.rememberedValue()
                if (styleChanged || rememberedStyle === empty) {
                    rememberedStyle = SharedHelpers.resolveDefaults(style, layoutDirection)
                    composer.updateRememberedValue(rememberedStyle)
                }
                val resolvedStyle = rememberedStyle as TextStyle
                val resolverChanged = composer.changed(fontFamilyResolver) or composer.changed(resolvedStyle)
                var rememberedTypeface = composer.rememberedValue()
                // The typeface is resolved again only when the resolver or the resolved style
                // changed. A missing weight falls back to FontWeight.normal, a missing style to 0
                // and missing synthesis to 1. The result is kept as a State and read below.
                if (resolverChanged || rememberedTypeface === empty) {
                    val spanStyle = resolvedStyle.spanStyle
                    val fontFamily = spanStyle.fontFamily
                    val fontWeight = spanStyle.fontWeight
                    val weight = fontWeight ?: FontWeight.normal
                    val fontStyle = spanStyle.fontStyle
                    val fontStyleValue = if (fontStyle != null) fontStyle.value else 0
                    val fontSynthesis = spanStyle.fontSynthesis
                    val fontSynthesisValue = if (fontSynthesis != null) fontSynthesis.value else 1
                    rememberedTypeface = (fontFamilyResolver as FontFamilyResolverImpl).resolve(fontFamily, weight, fontStyleValue, fontSynthesisValue)
                    composer.updateRememberedValue(rememberedTypeface)
                }
                val typefaceState = rememberedTypeface as State<*>
                var rememberedSize = composer.rememberedValue()
                // The TextFieldSize is created once per call site, seeded with the current inputs
                // and a min size computed for default text.
                if (rememberedSize === empty) {
                    val initialTypeface = typefaceState.value
                    val newSize = TextFieldSize()
                    rememberedSize = newSize
                    newSize.layoutDirection = layoutDirection
                    newSize.density = density
                    newSize.fontFamilyResolver = fontFamilyResolver
                    newSize.inputTextStyle = style
                    newSize.typeface = initialTypeface
                    newSize.minSize = TextFieldSizing.computeSizeForDefaultText(style, density, fontFamilyResolver)
                    composer.updateRememberedValue(rememberedSize)
                }
                val textFieldSize = rememberedSize as TextFieldSize
                val currentTypeface = typefaceState.value
                // On later compositions the same TextFieldSize is updated in place when any input
                // differs from what it holds, and minSize is recomputed from the resolved style.
                // The measure block reads the new value without being rebuilt.
                if (layoutDirection !== textFieldSize.layoutDirection || density != textFieldSize.density || fontFamilyResolver != textFieldSize.fontFamilyResolver
                        || resolvedStyle != textFieldSize.inputTextStyle || currentTypeface != textFieldSize.typeface) {
                    textFieldSize.layoutDirection = layoutDirection
                    textFieldSize.density = density
                    textFieldSize.fontFamilyResolver = fontFamilyResolver
                    textFieldSize.inputTextStyle = resolvedStyle
                    textFieldSize.typeface = currentTypeface
                    textFieldSize.minSize = TextFieldSizing.computeSizeForDefaultText(resolvedStyle, density, fontFamilyResolver)
                }
                val sizeChanged = composer.changedInstance(textFieldSize)
                var rememberedMeasure = composer.rememberedValue()
                // The measure block is branch 3 of this class capturing the TextFieldSize. It is
                // rebuilt only when that instance changes.
                if (sizeChanged || rememberedMeasure === empty) {
                    rememberedMeasure = ScreenComposable(3, textFieldSize)
                    composer.updateRememberedValue(rememberedMeasure)
                }
                // Wraps the measure block in a modifier on the Modifier companion. The replace
                // group is closed before the modifier is returned.
                val minSizeModifier = androidx.compose.ui.layout.a_2.b(modifierCompanion, rememberedMeasure as Callback3<Any?, Any?, Any?, Any?>)
                composer.end(false)
                minSizeModifier
            }
            5 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.shouldSkip()) {
                        composerImpl.skipToGroupEnd()
                        return Unit
                    }
                }
                // Recent searches header: a row arranged spaceBetween and vertically centered, so
                // the label sits at one end and the clear button at the other.
                val rowModifier = androidx.compose.foundation.layout.a_2.i(androidx.compose.foundation.layout.d_2.e(modifierCompanion,
                        1.0f), 16f, 6)
                val measurePolicy = RowLayout.rowMeasurePolicy(Arrangement.spaceBetween, Alignments.centerVertically, composer, 54)
                val composerImpl = composer as ComposerImpl
                // The key hash and local map are read before the node starts and are written into
                // the node below.
                val keyHash = composerImpl.compoundKeyHash
                val localMap = composerImpl.currentLocalMap()
                val materialized = ComposedModifiers.materialize(composer, rowModifier)
                val factory = UiNodeProperties.constructor
                // Emitting a node needs an Applier. Without one, invalidApplier is called before
                // any node work.
                if (composerImpl.applier !is Applier<*>) {
                    ComposeRuntime.invalidApplier()
                }
                // While inserting, a new layout node is created. Otherwise the node already in
                // that slot is reused. The end(true) after the children closes it.
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                ComposeRuntime.setNodeProperty(composer, measurePolicy, UiNodeProperties.setMeasurePolicy)
                ComposeRuntime.setNodeProperty(composer, localMap, UiNodeProperties.setLocalMap)
                val setKeyHash = UiNodeProperties.setCompositeKeyHash
                // The key hash is written only for a new node or when the stored value differs, so
                // an unchanged node skips the write on recomposition.
                if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                    io.ktor.utils.io.a_2.w(keyHash, composerImpl, keyHash, setKeyHash)
                }
                ComposeRuntime.setNodeProperty(composer, materialized, UiNodeProperties.setModifier)
                val typographyLocal = TypographyLocals.localTypography
                val titleStyle = (composerImpl.consume(typographyLocal) as Typography).titleSmall
                val bold = FontWeight.bold
                TextComposables.text("Recent searches", null, (composerImpl.consume(ColorSchemeLocals.localColorScheme) as ColorScheme).onSurfaceVariant, 0L, null, bold, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, titleStyle, composer, 196614, 0, 65498)
                val viewModel = captured as SearchViewModel
                // The text button is bound to clearRecentSearches on the captured view model, and
                // its label comes from SearchComposables.clearButtonContent.
                Buttons.textButton(CallbackReference(0, viewModel, SearchViewModel::class.java, "clearRecentSearches", "clearRecentSearches()V", 0, 22),
                        null, false, null, null, null, null, null, null, SearchComposables.clearButtonContent, composer, 805306368, 510)
                composerImpl.end(true)
                Unit
            }
            6 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.shouldSkip()) {
                        composerImpl.skipToGroupEnd()
                        return Unit
                    }
                }
                // Import button content: an icon sized 18, a spacer 8 wide, and bold text with the
                // playlist name in quotes.
                IconComposables.icon(VectorIcons.importIcon(), null, androidx.compose.foundation.layout.d_2.l(modifierCompanion, 18f), 0L, composer, 432, 8)
                SpacerLayout.spacer(composer, androidx.compose.foundation.layout.d_2.p(modifierCompanion, 8f))
                TextComposables.text("Import \"${(captured as PlaylistResult).name}\"", null, 0L, 0L, null, FontWeight.bold, null, 0L, null,
                        null, 0L, 0, false, 0, 0, null, null, composer, 196608, 0, 131038)
                Unit
            }
            7 -> {
                val modifier = p1 as Modifier
                val composer = p2 as ComposerImpl
                composer.startReplaceGroup(1980580247)
                val density = composer.consume(CompositionLocals.localDensity) as Density
                var rememberedSize = composer.rememberedValue()
                // The magnifier size state starts at IntSize(0L). Both callbacks created below
                // capture it, so they share one value.
                if (rememberedSize === empty) {
                    rememberedSize = ComposeRuntime.mutableStateOf(IntSize(0L), StateMarker.structuralEquality)
                    composer.updateRememberedValue(rememberedSize)
                }
                val magnifierSize = rememberedSize as MutableState<*>
                val manager = captured as TextFieldSelectionManager
                val managerChanged = composer.changedInstance(manager)
                var rememberedCenter = composer.rememberedValue()
                // The center callback is recreated when the selection manager instance changes.
                // The size callback is recreated when the density changes.
                if (managerChanged || rememberedCenter === empty) {
                    rememberedCenter = DeferredAction(manager, 10, magnifierSize)
                    composer.updateRememberedValue(rememberedCenter)
                }
                val magnifierCenter = rememberedCenter as Callback0<*>
                val densityChanged = composer.changed(density)
                var rememberedSizeBlock = composer.rememberedValue()
                if (densityChanged || rememberedSizeBlock === empty) {
                    rememberedSizeBlock = MagnifierSizeLambda(density, magnifierSize, 1)
                    composer.updateRememberedValue(rememberedSizeBlock)
                }
                val onSizeChanged = rememberedSizeBlock as Function1<*, *>
                val springSpec = SelectionMagnifier.springSpec
                // Both callbacks go into a composed modifier layered on the incoming modifier.
                // That modifier is returned after the replace group ends.
                val magnifierModifier = ComposedModifiers.composed(modifier, ComposeLambdaContent(magnifierCenter, 10, onSizeChanged))
                composer.end(false)
                magnifierModifier
            }
            8 -> {
                val collector = p1 as FlowCollector<*>
                val block = captured as SuspendBlock
                // Returns a new CoroutineLambda that captures p3, the suspend block and the
                // collector. It is not run here.
                CoroutineLambda(p3, block, collector, 28)
            }
            9 -> {
                val scope = p1 as MeasurePolicy
                // Measures with the incoming constraints unchanged and sizes the layout to the
                // child. Placement goes through PlaceWithState with the captured measuring state.
                val placeable = (p2 as Measurable).measure((p3 as Constraints).value)
                val width = placeable.width
                val height = placeable.height
                val state = captured as MeasuringState
                scope.layout(width, height, emptyMap, PlaceWithState(placeable, 0, state))
            }
            10 -> {
                val composer = p2 as ComposerImpl
                // Opens and immediately closes an empty replace group, then returns the captured
                // transform unchanged.
                composer.startReplaceGroup(438406499)
                composer.end(false)
                captured as ContentTransform
            }
            11 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.shouldSkip()) {
                        composerImpl.skipToGroupEnd()
                        return Unit
                    }
                }
                // Songs header row: full width with vertical padding, the bold title at one end
                // and the track count at the other.
                val rowModifier = androidx.compose.foundation.layout.a_2.l(androidx.compose.foundation.layout.d_2.e(modifierCompanion,
                        1.0f), 0.0f, 8f, 0.0f, 4f, 5)
                val measurePolicy = RowLayout.rowMeasurePolicy(Arrangement.spaceBetween, Alignments.centerVertically, composer, 54)
                val composerImpl = composer as ComposerImpl
                val keyHash = composerImpl.compoundKeyHash
                val localMap = composerImpl.currentLocalMap()
                val materialized = ComposedModifiers.materialize(composer, rowModifier)
                val factory = UiNodeProperties.constructor
                if (composerImpl.applier !is Applier<*>) {
                    ComposeRuntime.invalidApplier()
                }
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                ComposeRuntime.setNodeProperty(composer, measurePolicy, UiNodeProperties.setMeasurePolicy)
                ComposeRuntime.setNodeProperty(composer, localMap, UiNodeProperties.setLocalMap)
                val setKeyHash = UiNodeProperties.setCompositeKeyHash
                if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                    io.ktor.utils.io.a_2.w(keyHash, composerImpl, keyHash, setKeyHash)
                }
                ComposeRuntime.setNodeProperty(composer, materialized, UiNodeProperties.setModifier)
                val typographyLocal = TypographyLocals.localTypography
                val headerStyle = (composerImpl.consume(typographyLocal) as Typography).titleLarge
                TextComposables.text("Songs", null, 0L, 0L, null, FontWeight.bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, headerStyle,
                        composer, 196614, 0, 65502)
                // The count label is built from the size of the artist's track list and the suffix
                // " tracks".
                val trackCount = io.ktor.utils.io.a_2.i((captured as ArtistPageData).tracks.size, " tracks")
                val countStyle = (composerImpl.consume(typographyLocal) as Typography).labelMedium
                TextComposables.text(trackCount, null, (composerImpl.consume(ColorSchemeLocals.localColorScheme) as ColorScheme).onSurfaceVariant, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                        0, null, countStyle, composer, 0, 0, 65530)
                composerImpl.end(true)
                Unit
            }
            12 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.shouldSkip()) {
                        composerImpl.skipToGroupEnd()
                        return Unit
                    }
                }
                // Artist card: a padded, horizontally centered column holding a circular image box
                // sized 90, a spacer and the artist name.
                val cardModifier = androidx.compose.foundation.layout.a_2.h(modifierCompanion, 10f)
                val horizontalAlignment = Alignments.centerHorizontally
                val columnPolicy = ColumnLayout.columnMeasurePolicy(Arrangement.top, horizontalAlignment, composer, 48)
                val composerImpl = composer as ComposerImpl
                val keyHash = composerImpl.compoundKeyHash
                val localMap = composerImpl.currentLocalMap()
                val materialized = ComposedModifiers.materialize(composer, cardModifier)
                val factory = UiNodeProperties.constructor
                // The applier check runs once, and its result is reused for both the column node
                // and the box node nested inside it.
                val hasApplier = composerImpl.applier is Applier<*>
                if (!hasApplier) {
                    ComposeRuntime.invalidApplier()
                }
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                val setMeasurePolicy = UiNodeProperties.setMeasurePolicy
                ComposeRuntime.setNodeProperty(composer, columnPolicy, setMeasurePolicy)
                val setLocalMap = UiNodeProperties.setLocalMap
                ComposeRuntime.setNodeProperty(composer, localMap, setLocalMap)
                val setKeyHash = UiNodeProperties.setCompositeKeyHash
                if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                    io.ktor.utils.io.a_2.w(keyHash, composerImpl, keyHash, setKeyHash)
                }
                val setModifier = UiNodeProperties.setModifier
                ComposeRuntime.setNodeProperty(composer, materialized, setModifier)
                val sizedModifier = androidx.compose.foundation.layout.d_2.l(modifierCompanion, 90f)
                val circleShape = Shapes.circleShape
                val clippedModifier = ClipModifiers.clip(sizedModifier, circleShape)
                val boxPolicy = BoxLayout.boxMeasurePolicy(Alignments.topStart, false)
                // The box node is emitted inside the still-open column. It has its own key hash,
                // local map and circle-clipped modifier, but reuses the column's property setters.
                val boxKeyHash = composerImpl.compoundKeyHash
                val boxLocalMap = composerImpl.currentLocalMap()
                val boxModifier = ComposedModifiers.materialize(composer, clippedModifier)
                if (!hasApplier) {
                    ComposeRuntime.invalidApplier()
                }
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                ComposeRuntime.setNodeProperty(composer, boxPolicy, setMeasurePolicy)
                ComposeRuntime.setNodeProperty(composer, boxLocalMap, setLocalMap)
                if (composerImpl.inserting || composerImpl.rememberedValue() != boxKeyHash) {
                    io.ktor.utils.io.a_2.w(boxKeyHash, composerImpl, boxKeyHash, setKeyHash)
                }
                ComposeRuntime.setNodeProperty(composer, boxModifier, setModifier)
                val item = captured as ArtistSummaryItem
                val imageUrl = item.imageUrl
                // A thumbnail is shown only for a non-null, non-blank URL; a null or blank URL
                // leads to the placeholder. The two branches start replace groups with different
                // keys, so the composer treats their content as distinct.
                if (imageUrl != null && !TextChecks.isBlank(imageUrl)) {
                    composerImpl.startReplaceGroup(-1138180700)
                    val fillModifier = androidx.compose.foundation.layout.d_2.d(modifierCompanion, 1.0f)
                    Thumbnails.thumbnail(item.imageUrl, item.name, fillModifier, composer, 1573248)
                } else {
                    // No image: show a plain circle as placeholder
                    composerImpl.startReplaceGroup(-1137872002)
                    val colorSchemeLocal = ColorSchemeLocals.localColorScheme
                    val placeholderColor = (composerImpl.consume(colorSchemeLocal) as ColorScheme).surfaceContainerLow
                    Surfaces.surface(androidx.compose.foundation.layout.d_2.d(modifierCompanion, 1.0f), circleShape, placeholderColor, 0L, 0.0f, 0.0f, null,
                            PlaceholderContent.emptyThumbnail, composer, 12582918, 120)
                }
                // First closes the replace group opened by whichever branch ran, then closes the
                // box node. The column stays open for the spacer and the name text.
                composerImpl.end(false)
                composerImpl.end(true)
                SpacerLayout.spacer(composer, androidx.compose.foundation.layout.d_2.f(modifierCompanion, 8f))
                val typographyLocal = TypographyLocals.localTypography
                val nameStyle = (composerImpl.consume(typographyLocal) as Typography).bodyMedium
                val bold = FontWeight.bold
                val centered = TextAlign(3)
                TextComposables.text(item.name, null, 0L, 0L, null, bold, null, 0L, null, centered, 0L, 2, false, 1, 0, null, nameStyle, composer, 196608,
                        3120, 54750)
                // Closes the column node opened at the top of this branch.
                composerImpl.end(true)
                Unit
            }
            else -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.shouldSkip()) {
                        composerImpl.skipToGroupEnd()
                        return Unit
                    }
                }
                // Generic card: a padded column aligned to the start. Its children come from the
                // captured content lambda, which is called with the column scope, the composer and
                // a fixed changed value.
                val cardModifier = androidx.compose.foundation.layout.a_2.h(modifierCompanion, 16f)
                val columnPolicy = ColumnLayout.columnMeasurePolicy(Arrangement.top, Alignments.start, composer, 0)
                val composerImpl = composer as ComposerImpl
                val keyHash = composerImpl.compoundKeyHash
                val localMap = composerImpl.currentLocalMap()
                val materialized = ComposedModifiers.materialize(composer, cardModifier)
                val factory = UiNodeProperties.constructor
                if (composerImpl.applier !is Applier<*>) {
                    ComposeRuntime.invalidApplier()
                }
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                ComposeRuntime.setNodeProperty(composer, columnPolicy, UiNodeProperties.setMeasurePolicy)
                ComposeRuntime.setNodeProperty(composer, localMap, UiNodeProperties.setLocalMap)
                val setKeyHash = UiNodeProperties.setCompositeKeyHash
                if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                    io.ktor.utils.io.a_2.w(keyHash, composerImpl, keyHash, setKeyHash)
                }
                ComposeRuntime.setNodeProperty(composer, materialized, UiNodeProperties.setModifier)
                val columnScope = ColumnScopeImpl.INSTANCE
                (captured as Callback3<Any?, Any?, Any?, Any?>).invoke(columnScope, composer, 6)
                composerImpl.end(true)
                Unit
            }
        }
    }
}
