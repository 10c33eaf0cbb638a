/*
 * Supplies the artist screen's small composable pieces as enum constants. Each constant acts as a
 * two-argument function that takes a composer and a changed-flags number. Every constant except
 * ANONYMOUS_TEXT first checks those flags, and when the composer also reports skipping it jumps to
 * the group end and draws nothing. Otherwise it emits one icon through TextComposable.icon, or,
 * for SHUFFLE_BUTTON, through PlayerScreens.indicator. PLAY_ROW and PLAY_ROW_WIDE also open a
 * layout node around the icon and must close it with end(true). Tints come from the Palette the
 * composer supplies for PaletteLocal.local, and RADIO_ICON caches its built vector in
 * AddIconsKt.radioIcon.
 */
package app.ui.artist

import app.player.ui.PlayerScreens
import glyphs.ClipboardKt
import graphics.Colors
import graphics.SolidFill
import icons.AddIconsKt
import layout.Boxes
import layout.PathStart
import material.Palette
import material.PaletteLocal
import material.TextComposable
import node.NodeOps
import runtime.Composables
import runtime.NodeApplier
import runtime.UiComposer
import runtime.UiComposerImpl
import ui.Alignments
import ui.Modifier2
import ui.Modifiers
import vector.PathDefaults
import vector.VectorBuilder

/**
 * Icons and icon buttons of the artist screen, plus a callback that ignores its arguments.
 */
enum class ArtistButtons : (Any?, Any?) -> Any? {
    ANONYMOUS_TEXT {
        // Returns Unit without touching either argument, so it can stand wherever a two-argument
        // callback is needed.
        override fun invoke(first: Any?, second: Any?): Any? = Unit
    },
    BACK_BUTTON {
        // rawComposer must be a UiComposer and changed must be a Number, or the casts throw; the
        // composer is further cast to UiComposerImpl to skip and to read the palette.
        override fun invoke(rawComposer: Any?, changed: Any?): Any? {
            val composer = rawComposer as UiComposer
            // Nothing changed and the composer may skip this group
            if (((changed as Number).toInt() and 0xb) == 2) {
                val impl = composer as UiComposerImpl
                // Both the flag test and isSkipping must hold; if either fails, the icon is
                // emitted again.
                if (impl.isSkipping()) {
                    impl.skipToGroupEnd()
                    return Unit
                }
            }
            val icon = ClipboardKt.arrowBack()
            // The tint is navigationTint, taken from whatever Palette the composer supplies for
            // PaletteLocal.local at this point of composition.
            TextComposable.icon(
                icon,
                "Back",
                null,
                ((composer as UiComposerImpl).consume(PaletteLocal.local) as Palette).navigationTint,
                composer, 48, 4
            )
            return Unit
        }
    },
    PLAY_BUTTON {
        override fun invoke(rawComposer: Any?, changed: Any?): Any? {
            val composer = rawComposer as UiComposer
            if (((changed as Number).toInt() and 0xb) == 2) {
                val impl = composer as UiComposerImpl
                if (impl.isSkipping()) {
                    impl.skipToGroupEnd()
                    return Unit
                }
            }
            // No tint is read from the palette here; the color argument is passed as 0L, and the
            // icon gets a modifier built from 22f.
            TextComposable.icon(
                ClipboardKt.playArrow(),
                "Play",
                androidx.compose.foundation.layout.d_2.l(Modifier2.base, 22f),
                0L,
                composer, 432, 8
            )
            return Unit
        }
    },
    PLAY_ROW {
        override fun invoke(rawComposer: Any?, changed: Any?): Any? {
            val composer = rawComposer as UiComposer
            if (((changed as Number).toInt() and 0xb) == 2) {
                val impl = composer as UiComposerImpl
                if (impl.isSkipping()) {
                    impl.skipToGroupEnd()
                    return Unit
                }
            }
            // Box node holding the icon
            val policy = Boxes.boxPolicy(Alignments.boxAlign, false)
            val impl = composer as UiComposerImpl
            val keyHash = impl.compoundKeyHash
            val locals = impl.currentLocals()
            val modifier = Modifiers.materialize(composer, Modifier2.base)
            val factory = NodeOps.factory
            // The node factory is only used with a NodeApplier, so any other applier is reported
            // through Composables.invalidApplier before the node is started.
            if (impl.applier !is NodeApplier) {
                Composables.invalidApplier()
            }
            impl.startReusableNode()
            // On first composition inserting is true and a new node is created from
            // NodeOps.factory; on recomposition the node already in place is reused instead.
            if (impl.inserting) {
                impl.createNode(factory)
            } else {
                impl.useNode()
            }
            // Policy, locals, key hash and modifier are set only after the node has been created
            // or reused, since setNodeValue works on the node just started.
            Composables.setNodeValue(composer, policy, NodeOps.setMeasurePolicy)
            Composables.setNodeValue(composer, locals, NodeOps.setLocals)
            val setKeyHash = NodeOps.setKeyHash
            // The key hash is written only when inserting or when the remembered value differs
            // from compoundKeyHash, so an unchanged hash causes no update.
            if (impl.inserting || impl.rememberedValue() != keyHash) {
                io.ktor.utils.io.a_2.w(keyHash, impl, keyHash, setKeyHash)
            }
            Composables.setNodeValue(composer, modifier, NodeOps.setModifier)
            // The icon becomes the box's only child, using the accent tint with no description and
            // no modifier.
            val icon = AddIconsKt.placeholderIcon()
            TextComposable.icon(
                icon,
                null,
                null,
                (impl.consume(PaletteLocal.local) as Palette).accent,
                composer, 48, 4
            )
            // end(true) closes the node opened by startReusableNode; without it the node group
            // would stay open for whatever is composed next.
            impl.end(true)
            return Unit
        }
    },
    /**
     * Emits the same box as PLAY_ROW; only the icon call inside it differs.
     */
    PLAY_ROW_WIDE {
        override fun invoke(rawComposer: Any?, changed: Any?): Any? {
            val composer = rawComposer as UiComposer
            if (((changed as Number).toInt() and 0xb) == 2) {
                val impl = composer as UiComposerImpl
                if (impl.isSkipping()) {
                    impl.skipToGroupEnd()
                    return Unit
                }
            }
            // Box node holding the icon
            val policy = Boxes.boxPolicy(Alignments.boxAlign, false)
            val impl = composer as UiComposerImpl
            val keyHash = impl.compoundKeyHash
            val locals = impl.currentLocals()
            val modifier = Modifiers.materialize(composer, Modifier2.base)
            val factory = NodeOps.factory
            if (impl.applier !is NodeApplier) {
                Composables.invalidApplier()
            }
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(factory)
            } else {
                impl.useNode()
            }
            Composables.setNodeValue(composer, policy, NodeOps.setMeasurePolicy)
            Composables.setNodeValue(composer, locals, NodeOps.setLocals)
            val setKeyHash = NodeOps.setKeyHash
            if (impl.inserting || impl.rememberedValue() != keyHash) {
                io.ktor.utils.io.a_2.w(keyHash, impl, keyHash, setKeyHash)
            }
            Composables.setNodeValue(composer, modifier, NodeOps.setModifier)
            val icon = AddIconsKt.placeholderIcon()
            val tint = (impl.consume(PaletteLocal.local) as Palette).accent
            // Unlike PLAY_ROW, the icon gets a modifier built from 96f, and the accent tint is
            // read into a local before the call.
            TextComposable.icon(
                icon,
                null,
                androidx.compose.foundation.layout.d_2.l(Modifier2.base, 96f),
                tint,
                composer, 432, 0
            )
            impl.end(true)
            return Unit
        }
    },
    SHUFFLE_BUTTON {
        override fun invoke(rawComposer: Any?, changed: Any?): Any? {
            val composer = rawComposer as UiComposer
            if (((changed as Number).toInt() and 0xb) == 2) {
                val impl = composer as UiComposerImpl
                if (impl.isSkipping()) {
                    impl.skipToGroupEnd()
                    return Unit
                }
            }
            // Draws PlayerScreens.indicator rather than an icon, with a modifier built from 10f
            // and 6f and both color arguments passed as 0L.
            PlayerScreens.indicator(
                androidx.compose.foundation.layout.a_2.i(Modifier2.base, 10f, 6f),
                0L, 0L, composer, 6, 6
            )
            return Unit
        }
    },
    ARTIST_RADIO_BUTTON {
        override fun invoke(rawComposer: Any?, changed: Any?): Any? {
            val composer = rawComposer as UiComposer
            if (((changed as Number).toInt() and 0xb) == 2) {
                val impl = composer as UiComposerImpl
                if (impl.isSkipping()) {
                    impl.skipToGroupEnd()
                    return Unit
                }
            }
            // The shuffle icon is labelled "Shuffle Artist", tinted with the accent and given a
            // modifier built from 22f.
            val icon = AddIconsKt.shuffleIcon()
            val modifier = androidx.compose.foundation.layout.d_2.l(Modifier2.base, 22f)
            TextComposable.icon(
                icon,
                "Shuffle Artist",
                modifier,
                ((composer as UiComposerImpl).consume(PaletteLocal.local) as Palette).accent,
                composer, 432, 0
            )
            return Unit
        }
    },
    RADIO_ICON {
        override fun invoke(rawComposer: Any?, changed: Any?): Any? {
            val composer = rawComposer as UiComposer
            if (((changed as Number).toInt() and 0xb) == 2) {
                val impl = composer as UiComposerImpl
                if (impl.isSkipping()) {
                    impl.skipToGroupEnd()
                    return Unit
                }
            }
            // The radio icon is built once and cached
            var cached = AddIconsKt.radioIcon
            // AddIconsKt.radioIcon is a shared field, so the first call that finds it null builds
            // the vector and every later call reuses that instance.
            if (cached == null) {
                val builder = VectorBuilder("Filled.Radio", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                val fillType = PathDefaults.fillType
                val fill = SolidFill(Colors.black)
                // The path holds three subpaths, each started with moveTo and finished with close,
                // all filled with the single SolidFill of Colors.black.
                val path = PathStart.moveTo(3.24f, 6.15f).apply {
                    curveTo(2.51f, 6.43f, 2.0f, 7.17f, 2.0f, 8.0f)
                    verticalLineToRelative(12.0f)
                    curveToRelative(0.0f, 1.1f, 0.89f, 2.0f, 2.0f, 2.0f)
                    horizontalLineToRelative(16.0f)
                    curveToRelative(1.11f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                    lineTo(22.0f, 8.0f)
                    curveToRelative(0.0f, -1.11f, -0.89f, -2.0f, -2.0f, -2.0f)
                    lineTo(8.3f, 6.0f)
                    lineToRelative(8.26f, -3.34f)
                    lineTo(15.88f, 1.0f)
                    lineTo(3.24f, 6.15f)
                    close()
                    moveTo(7.0f, 20.0f)
                    curveToRelative(-1.66f, 0.0f, -3.0f, -1.34f, -3.0f, -3.0f)
                    reflectiveCurveToRelative(1.34f, -3.0f, 3.0f, -3.0f)
                    reflectiveCurveToRelative(3.0f, 1.34f, 3.0f, 3.0f)
                    reflectiveCurveToRelative(-1.34f, 3.0f, -3.0f, 3.0f)
                    close()
                    moveTo(20.0f, 12.0f)
                    horizontalLineToRelative(-2.0f)
                    verticalLineToRelative(-2.0f)
                    horizontalLineToRelative(-2.0f)
                    verticalLineToRelative(2.0f)
                    lineTo(4.0f, 12.0f)
                    lineTo(4.0f, 8.0f)
                    horizontalLineToRelative(16.0f)
                    verticalLineToRelative(4.0f)
                    close()
                }
                // The path nodes are added to the builder before build() is called, and the built
                // vector is then stored back into the shared field.
                VectorBuilder.addPath(builder, path.nodes, 0, fill)
                cached = builder.build()
                AddIconsKt.radioIcon = cached
            }
            val modifier = androidx.compose.foundation.layout.d_2.l(Modifier2.base, 22f)
            TextComposable.icon(
                cached,
                "Artist Radio",
                modifier,
                ((composer as UiComposerImpl).consume(PaletteLocal.local) as Palette).accent,
                composer, 432, 0
            )
            return Unit
        }
    },
    OPTIONS_BUTTON {
        override fun invoke(rawComposer: Any?, changed: Any?): Any? {
            val composer = rawComposer as UiComposer
            if (((changed as Number).toInt() and 0xb) == 2) {
                val impl = composer as UiComposerImpl
                if (impl.isSkipping()) {
                    impl.skipToGroupEnd()
                    return Unit
                }
            }
            val icon = AddIconsKt.optionsIcon()
            // The options icon uses the palette's optionsTint instead of accent, with a modifier
            // built from 20f.
            val tint = ((composer as UiComposerImpl).consume(PaletteLocal.local) as Palette).optionsTint
            TextComposable.icon(
                icon,
                "Options",
                androidx.compose.foundation.layout.d_2.l(Modifier2.base, 20f),
                tint,
                composer, 432, 0
            )
            return Unit
        }
    };
}
