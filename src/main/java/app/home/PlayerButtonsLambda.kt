/*
 * Draws one of thirteen small pieces of player and dialog UI, chosen by caseIndex, with the
 * captured liked flag switching the icon, tint, size or label inside each case. Every case first
 * checks whether the composer may skip, and if so jumps to the group end without emitting
 * anything. Most icon cases wrap the icon in a box node built step by step: start a reusable node,
 * create or reuse it, set the measure policy, locals, key hash and modifier, emit the icon, then
 * end the node. The two heart vectors are built lazily and kept in static slots that later calls
 * read first.
 */
package app.home

import app.ui.library.BoxLayout
import layout.PathHelpers
import material.AlertDialogKt
import material.ColorScheme
import material.ThemeColors
import material.TextComposable
import runtime.Composer
import runtime.ComposerImpl
import runtime.ComposablesKt
import runtime.Applier
import node.ComposeUiNode
import node.NodeSetter
import paths.PathBuilder
import icons.Collections2
import icons.IconsRepository
import clipboard.ClipboardKt
import clipboardicons.ClipboardIconsKt
import ui.Alignment
import ui.Modifier2
import ui.ModifierKt
import result.ResultKt
import kotlin.Unit
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import androidx.compose.foundation.layout.d_2
import graphics.ColorUtils
import graphics.SolidColor
import vector.ImageVectorBuilder
import vector.ImageVectorDefaults
import addicons.AddIconsKt

/**
 * caseIndex selects the branch in invoke, and any value outside 0 to 11 falls into the final Play
 * Artist branch. liked is read by every case as that case's own two-way switch: heart style, icon
 * choice, label wording, tint or size.
 */
class PlayerButtonsLambda(
    val liked: Boolean,
    val caseIndex: Int,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    /**
     * changed holds the caller's change bits and is read only by the skip check. Most paths cast
     * composer to ComposerImpl, so any other Composer makes those paths throw ClassCastException.
     */
    override fun invoke(composer: Composer, changed: Int): Unit {
        // 0x14 is 20. It is the shuffle icon size when liked is false, one more than the 19 used
        // when liked is true, and the same value is written inline as the fixed Play icon size.
        val defaultTint = (0x14)
        // Every sized icon modifier and every materialized box modifier starts from this one empty
        // modifier.
        val modifierInstance = Modifier2.empty
        val unit = Unit
        val liked = this.liked
        when (caseIndex) {
            0 -> {
                // Skip check: when the masked change bits equal 2 and the composer reports that it
                // is skipping, the content emitted before is kept by jumping to the group end.
                // Every case repeats this check before anything else.
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.getSkipping()) {
                        impl.skipToGroupEnd()
                        return unit
                    }
                }
                // When liked is false this case emits nothing but still returns normally, so the
                // caller gets an empty slot.
                if (liked) {
                    val icon = IconsRepository.selectedIcon()
                    val localColors = ThemeColors.localColorScheme
                    // The tint is the primary color of the scheme read from the color scheme
                    // local. No content description or modifier is passed, so the icon has no
                    // accessibility label and uses Icon's defaults.
                    val selectedColor = ((composer as ComposerImpl).consume(localColors) as ColorScheme).primary
                    TextComposable.Icon(
                        icon,
                        null,
                        null,
                        selectedColor,
                        composer,
                        (0x30),
                        (0x4),
                    )
                }
                return unit
            }

            // Like button: a box node holding a filled or outlined heart, whose content
            // description matches the current state.
            1 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.getSkipping()) {
                        impl.skipToGroupEnd()
                        return unit
                    }
                }
                // The measure policy, compound key hash, local map and materialized modifier are
                // all gathered before the node starts, because the updateNode calls below apply
                // them to whatever node startReusableNode leaves current.
                val measurePolicy = BoxLayout.boxMeasurePolicy(Alignment.boxContentAlignment, false)
                val impl = composer as ComposerImpl
                val hash = impl.compoundKeyHash
                val compositionContext = impl.currentCompositionLocalMap()
                // The box modifier is materialized from the empty base, not from the sized
                // modifier the icon gets later, so the size applies only to the icon.
                val modifier = ModifierKt.materializeModifier(composer, modifierInstance)
                val factory = ComposeUiNode.nodeFactory
                // If the applier is not an Applier, invalidApplier is called and the whole node
                // block is skipped, the icon included.
                if (impl.applier !is Applier<*>) {
                    ComposablesKt.invalidApplier()
                } else {
                    // Order matters: open the node group, then create the node when inserting or
                    // reuse the existing one otherwise, and only after that update its properties.
                    // The end(true) further down closes this same group.
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    // Each updateNode call passes a value and its setter for the current node. The
                    // measure policy goes first, then the local map; the modifier is set last,
                    // after the key hash step.
                    ComposablesKt.updateNode(
                        composer,
                        measurePolicy,
                        ComposeUiNode.setMeasurePolicy
                    )
                    ComposablesKt.updateNode(
                        composer,
                        compositionContext,
                        ComposeUiNode.setLocalMap
                    )
                    val setHash: NodeSetter = ComposeUiNode.setCompositeKeyHash
                    // The one-letter helper gets the hash, the composer and the key hash setter
                    // only when inserting or when the remembered value differs from the current
                    // compound key hash. An existing node with an unchanged hash skips the helper.
                    if (impl.inserting || impl.rememberedValue() != (hash)) {
                        io.ktor.utils.io.a_2.w(hash, impl, hash, setHash)
                    }
                    ComposablesKt.updateNode(
                        composer,
                        modifier,
                        ComposeUiNode.setModifier
                    )
                    // liked picks the filled heart and otherwise the outlined heart. Each variant
                    // has its own static slot, so building one never touches the other's cached
                    // value.
                    val icon = if (liked) {
                        val cached = ResultKt.filledFavorite
                        // The elvis operator returns the slot's vector whenever it is non-null, so
                        // the run block executes only while the slot is still empty.
                        cached ?: run {
                            // Build once; subsequent calls return the cached instance.
                            val builder = ImageVectorBuilder(
                                name = "Filled.Favorite",
                                defaultWidth = 24.0f,
                                defaultHeight = 24.0f,
                                viewportWidth = 24.0f,
                                viewportHeight = 24.0f,
                                autoMirror = false,
                            )
                            val black = ImageVectorDefaults.defaultFillType
                            // The filled heart is one closed path in the 24 by 24 viewport. It
                            // starts and ends at (12, 21.35), and lineTo returns it to that exact
                            // starting point before close.
                            val pathData = PathBuilder(4).apply {
                                moveTo(12.0f, 21.35f)
                                lineToRelative(-1.45f, -1.32f)
                                curveTo(5.4f, 15.36f, 2.0f, 12.28f, 2.0f, 8.5f)
                                curveTo(2.0f, 5.42f, 4.42f, 3.0f, 7.5f, 3.0f)
                                curveToRelative(1.74f, 0.0f, 3.41f, 0.81f, 4.5f, 2.09f)
                                curveTo(13.09f, 3.81f, 14.76f, 3.0f, 16.5f, 3.0f)
                                curveTo(19.58f, 3.0f, 22.0f, 5.42f, 22.0f, 8.5f)
                                curveToRelative(0.0f, 3.78f, -3.4f, 6.86f, -8.55f, 11.54f)
                                lineTo(12.0f, 21.35f)
                                close()
                            }
                            // The path nodes are added with a SolidColor brush made from
                            // ColorUtils.iconFill, so the built vector carries a fixed fill. The
                            // tint given to Icon later is 0L as passed.
                            ImageVectorBuilder.addPath(
                                builder,
                                pathData.nodes,
                                0,
                                (SolidColor(ColorUtils.iconFill)),
                            )
                            // build() creates the vector, and also() stores it in the static slot
                            // before it becomes icon, so the next composition finds the slot
                            // filled.
                            builder.build().also {
                                ResultKt.filledFavorite = it
                            }
                        }
                    } else {
                        // The outlined heart has its own static slot. It is read here and written
                        // after the build below, in the same way as the filled slot.
                        val cached = android.support.v4.media.a_2.m
                        cached ?: run {
                            // Build once; subsequent calls return the cached instance.
                            val builder = ImageVectorBuilder(
                                name = "Outlined.FavoriteBorder",
                                defaultWidth = 24.0f,
                                defaultHeight = 24.0f,
                                viewportWidth = 24.0f,
                                viewportHeight = 24.0f,
                                autoMirror = false,
                            )
                            val black = ImageVectorDefaults.defaultFillType
                            // This path holds two closed contours: the outer one starts at (16.5,
                            // 3), and the inner one begins after the moveTo further down.
                            val pathData = PathHelpers.startPath(16.5f, 3.0f).apply {
                                curveToRelative(-1.74f, 0.0f, -3.41f, 0.81f, -4.5f, 2.09f)
                                curveTo(10.91f, 3.81f, 9.24f, 3.0f, 7.5f, 3.0f)
                                curveTo(4.42f, 3.0f, 2.0f, 5.42f, 2.0f, 8.5f)
                                curveToRelative(0.0f, 3.78f, 3.4f, 6.86f, 8.55f, 11.54f)
                                lineTo(12.0f, 21.35f)
                                lineToRelative(1.45f, -1.32f)
                                curveTo(18.6f, 15.36f, 22.0f, 12.28f, 22.0f, 8.5f)
                                curveTo(22.0f, 5.42f, 19.58f, 3.0f, 16.5f, 3.0f)
                                close()
                                // The second contour starts after close() has finished the outer
                                // one, so the two contours are kept as separate subpaths in one
                                // path.
                                moveTo(12.1f, 18.55f)
                                lineToRelative(-0.1f, 0.1f)
                                lineToRelative(-0.1f, -0.1f)
                                curveTo(7.14f, 14.24f, 4.0f, 11.39f, 4.0f, 8.5f)
                                curveTo(4.0f, 6.5f, 5.5f, 5.0f, 7.5f, 5.0f)
                                curveToRelative(1.54f, 0.0f, 3.04f, 0.99f, 3.57f, 2.36f)
                                horizontalLineToRelative(1.87f)
                                curveTo(13.46f, 5.99f, 14.96f, 5.0f, 16.5f, 5.0f)
                                curveToRelative(2.0f, 0.0f, 3.5f, 1.5f, 3.5f, 3.5f)
                                curveToRelative(0.0f, 2.89f, -3.14f, 5.74f, -7.9f, 10.05f)
                                close()
                            }
                            ImageVectorBuilder.addPath(
                                builder,
                                pathData.nodes,
                                0,
                                (SolidColor(ColorUtils.iconFill)),
                            )
                            builder.build().also {
                                android.support.v4.media.a_2.m = it
                            }
                        }
                    }

                    // The content description follows liked: "Unlike song" when liked is true and
                    // "Like song" otherwise. The icon is sized 24 from the empty base modifier.
                    TextComposable.Icon(
                        icon,
                        if (liked) "Unlike song" else "Like song",
                        d_2.l(modifierInstance, 24.toFloat()),
                        0L,
                        composer,
                        (0x180),
                        (0x8),
                    )
                    // Closes the node group opened by startReusableNode. This must run once for
                    // each start, or the composer's groups would be left unbalanced.
                    impl.end(true)
                }
                return unit
            }

            // Previous button: the same box node sequence as the like button, with an icon size
            // that depends on liked.
            2 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.getSkipping()) {
                        impl.skipToGroupEnd()
                        return unit
                    }
                }
                val measurePolicy = BoxLayout.boxMeasurePolicy(Alignment.boxContentAlignment, false)
                val impl = composer as ComposerImpl
                val hash = impl.compoundKeyHash
                val compositionContext = impl.currentCompositionLocalMap()
                val modifier = ModifierKt.materializeModifier(composer, modifierInstance)
                val factory = ComposeUiNode.nodeFactory
                if (impl.applier !is Applier<*>) {
                    ComposablesKt.invalidApplier()
                } else {
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    ComposablesKt.updateNode(
                        composer,
                        measurePolicy,
                        ComposeUiNode.setMeasurePolicy
                    )
                    ComposablesKt.updateNode(
                        composer,
                        compositionContext,
                        ComposeUiNode.setLocalMap
                    )
                    val setHash: NodeSetter = ComposeUiNode.setCompositeKeyHash
                    if (impl.inserting || impl.rememberedValue() != (hash)) {
                        io.ktor.utils.io.a_2.w(hash, impl, hash, setHash)
                    }
                    ComposablesKt.updateNode(
                        composer,
                        modifier,
                        ComposeUiNode.setModifier
                    )
                    // The Previous icon comes from IconsRepository, while Next uses Collections2.
                    // Size example: liked true passes 28f, liked false passes 31f.
                    TextComposable.Icon(
                        IconsRepository.previousIcon(),
                        "Previous",
                        d_2.l(
                            modifierInstance,
                            if (liked) (28.toFloat())
                            else (31.toFloat())
                        ),
                        0L,
                        composer,
                        (0x30),
                        (0x8),
                    )
                    impl.end(true)
                }
                return unit
            }

            // Next button: the same as Previous apart from its icon source and its "Next"
            // description. The size is again 28 when liked and 31 otherwise.
            3 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.getSkipping()) {
                        impl.skipToGroupEnd()
                        return unit
                    }
                }
                val measurePolicy = BoxLayout.boxMeasurePolicy(Alignment.boxContentAlignment, false)
                val impl = composer as ComposerImpl
                val hash = impl.compoundKeyHash
                val compositionContext = impl.currentCompositionLocalMap()
                val modifier = ModifierKt.materializeModifier(composer, modifierInstance)
                val factory = ComposeUiNode.nodeFactory
                if (impl.applier !is Applier<*>) {
                    ComposablesKt.invalidApplier()
                } else {
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    ComposablesKt.updateNode(
                        composer,
                        measurePolicy,
                        ComposeUiNode.setMeasurePolicy
                    )
                    ComposablesKt.updateNode(
                        composer,
                        compositionContext,
                        ComposeUiNode.setLocalMap
                    )
                    val setHash: NodeSetter = ComposeUiNode.setCompositeKeyHash
                    if (impl.inserting || impl.rememberedValue() != (hash)) {
                        io.ktor.utils.io.a_2.w(hash, impl, hash, setHash)
                    }
                    ComposablesKt.updateNode(
                        composer,
                        modifier,
                        ComposeUiNode.setModifier
                    )
                    // Collections2.nextIcon() is called on every composition of this case, because
                    // no static slot caches its result here.
                    TextComposable.Icon(
                        Collections2.nextIcon(),
                        "Next",
                        d_2.l(
                            modifierInstance,
                            if (liked) (28.toFloat()) else 31.toFloat()
                        ),
                        0L,
                        composer,
                        (0x30),
                        (0x8),
                    )
                    impl.end(true)
                }
                return unit
            }

            // Shuffle button: a box node holding the shuffle icon from AddIconsKt, with no tint.
            4 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.getSkipping()) {
                        impl.skipToGroupEnd()
                        return unit
                    }
                }
                val measurePolicy = BoxLayout.boxMeasurePolicy(Alignment.boxContentAlignment, false)
                val impl = composer as ComposerImpl
                val hash = impl.compoundKeyHash
                val compositionContext = impl.currentCompositionLocalMap()
                val modifier = ModifierKt.materializeModifier(composer, modifierInstance)
                val factory = ComposeUiNode.nodeFactory
                if (impl.applier !is Applier<*>) {
                    ComposablesKt.invalidApplier()
                } else {
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    ComposablesKt.updateNode(
                        composer,
                        measurePolicy,
                        ComposeUiNode.setMeasurePolicy
                    )
                    ComposablesKt.updateNode(
                        composer,
                        compositionContext,
                        ComposeUiNode.setLocalMap
                    )
                    val setHash: NodeSetter = ComposeUiNode.setCompositeKeyHash
                    if (impl.inserting || impl.rememberedValue() != (hash)) {
                        io.ktor.utils.io.a_2.w(hash, impl, hash, setHash)
                    }
                    ComposablesKt.updateNode(
                        composer,
                        modifier,
                        ComposeUiNode.setModifier
                    )
                    // Size example: liked true passes 19f, and liked false passes defaultTint as a
                    // float, 20f.
                    TextComposable.Icon(
                        AddIconsKt.shuffleIcon(),
                        "Shuffle",
                        d_2.l(
                            modifierInstance,
                            if (liked)
                                (19.toFloat())
                            else
                                defaultTint.toFloat()
                        ),
                        0L,
                        composer,
                        (0x30),
                        (0x8),
                    )
                    impl.end(true)
                }
                return unit
            }

            // Play icon without a box node. It goes straight into the caller's layout, so no node
            // group is opened or closed in this case.
            5 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.getSkipping()) {
                        impl.skipToGroupEnd()
                        return unit
                    }
                }
                // liked picks the playing icon from ClipboardIconsKt, otherwise the play icon from
                // ClipboardKt. The description stays "Play" and the size stays 20 either way.
                TextComposable.Icon(
                    if (liked) ClipboardIconsKt.playingIcon() else ClipboardKt.playIcon(),
                    "Play",
                    d_2.l(
                        modifierInstance,
                        (0x14).toFloat()
                    ),
                    0L,
                    composer,
                    (0x1b0),
                    (0x8),
                )
                return unit
            }

            // Sync label: liked selects the ongoing wording and false selects the imperative
            // wording. Every other Text parameter is null or zero as passed.
            6 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.getSkipping()) {
                        impl.skipToGroupEnd()
                        return unit
                    }
                }
                AlertDialogKt.Text(
                    if (liked) "Syncing to YouTube Music" else "Sync to YouTube Music",
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer,
                    0,
                    0,
                    131070,
                )
                return unit
            }

            // Toggle icon whose tint depends on liked. Each branch reads its color inside its own
            // replaceable group.
            7 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.getSkipping()) {
                        impl.skipToGroupEnd()
                        return unit
                    }
                }
                val icon = ResultKt.toggleIcon()
                val impl: ComposerImpl
                val selectedColor: Long
                if (liked) {
                    impl = composer as ComposerImpl
                    // Each branch opens a replaceable group under a different key, so the composer
                    // tells the two branches apart when liked flips. The single end(false) below
                    // closes whichever group was opened.
                    impl.startReplaceableGroup(603522288)
                    val localColors = ThemeColors.localColorScheme
                    selectedColor = (impl.consume(localColors) as ColorScheme).primary
                } else {
                    impl = composer as ComposerImpl
                    impl.startReplaceableGroup(603523545)
                    val localColors = ThemeColors.localColorScheme
                    // When liked is false the tint is the scheme's onSurfaceVariant color instead
                    // of primary.
                    selectedColor = (impl.consume(localColors) as ColorScheme).onSurfaceVariant
                }
                // Runs after either branch and before Icon, so the icon itself is emitted outside
                // the replaceable group.
                impl.end(false)
                TextComposable.Icon(
                    icon,
                    null,
                    null,
                    selectedColor,
                    composer,
                    (0x30),
                    (0x4),
                )
                return unit
            }

            // Regenerate label: liked selects the wording that ends in an ellipsis character, and
            // false selects the plain command.
            8 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.getSkipping()) {
                        impl.skipToGroupEnd()
                        return unit
                    }
                }
                AlertDialogKt.Text(
                    if (liked) "Regenerating…" else "Regenerate",
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer,
                    0,
                    0,
                    131070,
                )
                return unit
            }

            // Selection badge: nothing is emitted when liked is false, and a box node holding the
            // selected icon is emitted when it is true.
            9 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.getSkipping()) {
                        impl.skipToGroupEnd()
                        return unit
                    }
                }
                // The whole node block sits inside this if, so startReusableNode and its matching
                // end(true) both run only when liked is true and stay paired.
                if (liked) {
                    val measurePolicy = BoxLayout.boxMeasurePolicy(Alignment.boxContentAlignment, false)
                    val impl = composer as ComposerImpl
                    val hash = impl.compoundKeyHash
                    val compositionContext = impl.currentCompositionLocalMap()
                    val modifier = ModifierKt.materializeModifier(composer, modifierInstance)
                    val factory = ComposeUiNode.nodeFactory
                    if (impl.applier !is Applier<*>) {
                        ComposablesKt.invalidApplier()
                    } else {
                        impl.startReusableNode()
                        if (impl.inserting) {
                            impl.createNode(factory)
                        } else {
                            impl.useNode()
                        }
                        ComposablesKt.updateNode(
                            composer,
                            measurePolicy,
                            ComposeUiNode.setMeasurePolicy
                        )
                        ComposablesKt.updateNode(
                            composer,
                            compositionContext,
                            ComposeUiNode.setLocalMap
                        )
                        val setHash: NodeSetter = ComposeUiNode.setCompositeKeyHash
                        if (impl.inserting || impl.rememberedValue() != (hash)) {
                            io.ktor.utils.io.a_2.w(hash, impl, hash, setHash)
                        }
                        ComposablesKt.updateNode(
                            composer,
                            modifier,
                            ComposeUiNode.setModifier
                        )
                        // The badge icon is the same selectedIcon used in case 0. Here it is
                        // tinted onPrimary, sized 16 and described as "Selected".
                        val icon = IconsRepository.selectedIcon()
                        val localColors = ThemeColors.localColorScheme
                        val selectedColor = (impl.consume(localColors) as ColorScheme).onPrimary
                        TextComposable.Icon(
                            icon,
                            "Selected",
                            d_2.l(modifierInstance, 16.toFloat()),
                            selectedColor,
                            composer,
                            (0x1b0),
                            (0x0),
                        )
                        impl.end(true)
                    }
                }
                return unit
            }

            // Dialog title text: "Sync playlist JSON?" when liked is true, "Restore backup?"
            // otherwise.
            10 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.getSkipping()) {
                        impl.skipToGroupEnd()
                        return unit
                    }
                }
                AlertDialogKt.Text(
                    if (liked) "Sync playlist JSON?" else "Restore backup?",
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer,
                    0,
                    0,
                    131070,
                )
                return unit
            }

            // Play Album button: a box node with a size-30 icon tinted onPrimary.
            11 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.getSkipping()) {
                        impl.skipToGroupEnd()
                        return unit
                    }
                }
                val measurePolicy = BoxLayout.boxMeasurePolicy(Alignment.boxContentAlignment, false)
                val impl = composer as ComposerImpl
                val hash = impl.compoundKeyHash
                val compositionContext = impl.currentCompositionLocalMap()
                val modifier = ModifierKt.materializeModifier(composer, modifierInstance)
                val factory = ComposeUiNode.nodeFactory
                if (impl.applier !is Applier<*>) {
                    ComposablesKt.invalidApplier()
                } else {
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    ComposablesKt.updateNode(
                        composer,
                        measurePolicy,
                        ComposeUiNode.setMeasurePolicy
                    )
                    ComposablesKt.updateNode(
                        composer,
                        compositionContext,
                        ComposeUiNode.setLocalMap
                    )
                    val setHash: NodeSetter = ComposeUiNode.setCompositeKeyHash
                    if (impl.inserting || impl.rememberedValue() != (hash)) {
                        io.ktor.utils.io.a_2.w(hash, impl, hash, setHash)
                    }
                    ComposablesKt.updateNode(
                        composer,
                        modifier,
                        ComposeUiNode.setModifier
                    )
                    // liked chooses the playing icon over the play icon, just as in case 5, but
                    // here the tint and the size are fixed by the code below.
                    val icon = if (liked) ClipboardIconsKt.playingIcon() else ClipboardKt.playIcon()
                    val localColors = ThemeColors.localColorScheme
                    val selectedColor = (impl.consume(localColors) as ColorScheme).onPrimary
                    TextComposable.Icon(
                        icon,
                        "Play Album",
                        d_2.l(modifierInstance, 30.toFloat()),
                        selectedColor,
                        composer,
                        (0x1b0),
                        (0x0),
                    )
                    impl.end(true)
                }
                return unit
            }

            else -> {
                // Every caseIndex outside 0 to 11 lands here, negative values included, and draws
                // the Play Artist button.
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.getSkipping()) {
                        impl.skipToGroupEnd()
                        return unit
                    }
                }
                val measurePolicy = BoxLayout.boxMeasurePolicy(Alignment.boxContentAlignment, false)
                val impl = composer as ComposerImpl
                val hash = impl.compoundKeyHash
                val compositionContext = impl.currentCompositionLocalMap()
                val modifier = ModifierKt.materializeModifier(composer, modifierInstance)
                val factory = ComposeUiNode.nodeFactory
                if (impl.applier !is Applier<*>) {
                    ComposablesKt.invalidApplier()
                } else {
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    ComposablesKt.updateNode(
                        composer,
                        measurePolicy,
                        ComposeUiNode.setMeasurePolicy
                    )
                    ComposablesKt.updateNode(
                        composer,
                        compositionContext,
                        ComposeUiNode.setLocalMap
                    )
                    val setHash: NodeSetter = ComposeUiNode.setCompositeKeyHash
                    if (impl.inserting || impl.rememberedValue() != (hash)) {
                        io.ktor.utils.io.a_2.w(hash, impl, hash, setHash)
                    }
                    ComposablesKt.updateNode(
                        composer,
                        modifier,
                        ComposeUiNode.setModifier
                    )
                    val icon = if (liked) ClipboardIconsKt.playingIcon() else ClipboardKt.playIcon()
                    val localColors = ThemeColors.localColorScheme
                    val selectedColor = (impl.consume(localColors) as ColorScheme).onPrimary
                    // This matches case 11 in every argument except the "Play Artist" description.
                    TextComposable.Icon(
                        icon,
                        "Play Artist",
                        d_2.l(modifierInstance, 30.toFloat()),
                        selectedColor,
                        composer,
                        (0x1b0),
                        (0x0),
                    )
                    // Closes the Play Artist box node group, paired with the startReusableNode
                    // above.
                    impl.end(true)
                }
                return unit
            }
        }
    }

}
