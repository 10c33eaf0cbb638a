/*
 * Defers one of thirteen composable calls until Compose invokes the object with a composer,
 * keeping the callee's arguments in target, firstArg and extra. Two integer slots carry the rest,
 * and their meaning depends on kind. For kinds 0 and 1, key is an ordinary argument and flags is
 * the changed mask. For every later kind, key is the changed mask and flags is forwarded as a
 * second mask. The three secondary constructors each fix one kind, and any other kind must come
 * from the primary constructor; invoke ignores its own changed argument and relies on the values
 * captured here.
 */
package app.ui.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeLayoutState
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import components.InfoLabel
import components.StyledContent
import dialogs.ConfirmDialog
import dialogs.FormDialog
import effects.LifecycleKeyedEffect
import forms.FieldState
import forms.FormState
import palette.ColorPalette
import panes.PaneColumn
import panes.PaneScope
import playback.PlaybackActions
import playback.PlaybackUiState
import player.PlaybackPanel
import prompts.PromptInfo
import styling.StyleSpec

/**
 * Compose lambda bound to its first argument and [key], selected by [kind].
 */
@Suppress("UNCHECKED_CAST")
internal class ComposeBoundLambda(
    private val target: Any?,
    private val firstArg: Any?,
    private val extra: Any?,
    val key: Int,
    private val flags: Int,
    private val kind: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * Kind 0 constructor: the item provider is stored as target, and key stays a real argument
     * rather than a mask.
     */
    constructor(itemProvider: ItemProvider, firstArg: Any?, key: Int, extra: Any?, flags: Int) :
        this(itemProvider, firstArg, extra, key, flags, 0)

    /**
     * Kind 1 constructor: pinnedItems becomes target and content becomes extra, which the kind 1
     * branch casts back to a composable lambda.
     */
    constructor(
        firstArg: Any?,
        key: Int,
        pinnedItems: PinnedItems,
        content: Function2<Composer, Int, Unit>,
        flags: Int,
    ) : this(pinnedItems, firstArg, content, key, flags, 1)

    /**
     * Kind 10 constructor: the lifecycle owner is stored as target and the effect as extra, while
     * firstArg is handed to the callee as its first parameter.
     */
    constructor(
        firstArg: Any?,
        lifecycleOwner: androidx.lifecycle.t_2,
        effect: Function1<*, *>,
        key: Int,
        flags: Int,
    ) : this(lifecycleOwner, firstArg, effect, key, flags, 10)

    /**
     * Each branch casts the slots to the types its callee needs. A slot holding the wrong type
     * throws ClassCastException only when that branch runs.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                // Here flags is the changed mask, and bit 0 is set before updateChangedFlags so
                // the item is composed rather than skipped. key goes to ItemSlot as a plain value,
                // so key 3 arrives as 3.
                val changedFlags = updateChangedFlags(flags or 1)
                ItemSlot(
                    target as ItemProvider,
                    firstArg,
                    key,
                    extra,
                    composer,
                    changedFlags,
                )
            }
            1 -> {
                val changedFlags = updateChangedFlags(flags or 1)
                // Same mask handling as kind 0: key is passed to PinnedItem unchanged and flags
                // supplies the mask.
                PinnedItem(
                    firstArg,
                    key,
                    target as PinnedItems,
                    extra as Function2<Composer, Int, Unit>,
                    composer,
                    changedFlags,
                )
            }
            2 -> {
                // From kind 2 onward the roles swap: key is the changed mask that receives bit 0,
                // and flags is forwarded as the second mask without change. Example: key 4 and
                // flags 0 give updateChangedFlags(5) and 0.
                val changedFlags = updateChangedFlags(key or 1)
                ConfirmDialog(
                    target as () -> Unit,
                    firstArg as () -> Unit,
                    extra as PromptInfo,
                    composer,
                    changedFlags,
                    flags,
                )
            }
            3 -> {
                val changedFlags = updateChangedFlags(key or 1)
                // The layout state comes from target and the modifier from firstArg, while extra
                // is the two-argument measure block.
                SubcomposeLayout(
                    target as SubcomposeLayoutState,
                    firstArg as Modifier,
                    extra as Function2<Any?, Any?, Any?>,
                    composer,
                    changedFlags,
                    flags,
                )
            }
            4 -> {
                val changedFlags = updateChangedFlags(key or 1)
                PlaybackPanel(
                    target as PlaybackUiState,
                    firstArg as PlaybackActions,
                    extra as Modifier,
                    composer,
                    changedFlags,
                    flags,
                )
            }
            5 -> {
                val changedFlags = updateChangedFlags(key or 1)
                FormDialog(
                    target as () -> Unit,
                    firstArg as () -> Unit,
                    extra as FormState,
                    composer,
                    changedFlags,
                    flags,
                )
            }
            6 -> {
                val changedFlags = updateChangedFlags(key or 1)
                // Unlike kinds 2 and 5, which expect a no-argument callback in firstArg, kind 6
                // expects a one-argument callback there.
                android.support.v4.media.a_2.J(
                    target as () -> Unit,
                    firstArg as (Any?) -> Unit,
                    extra as FieldState,
                    composer,
                    changedFlags,
                    flags,
                )
            }
            7 -> {
                val changedFlags = updateChangedFlags(key or 1)
                // Both the factory in target and the update block in extra take one argument.
                AndroidView(
                    target as Function1<Any?, Any?>,
                    firstArg as Modifier,
                    extra as Function1<Any?, Unit>,
                    composer,
                    changedFlags,
                    flags,
                )
            }
            8 -> {
                val changedFlags = updateChangedFlags(key or 1)
                Dialog(
                    target as () -> Unit,
                    firstArg as DialogProperties,
                    extra as Function2<Composer, Int, Unit>,
                    composer,
                    changedFlags,
                    flags,
                )
            }
            9 -> {
                // Passed on without updateChangedFlags.
                val changedFlags = key or 1
                // Example: key 2 reaches StyledContent as 3, whereas the other branches would
                // first pass 3 through updateChangedFlags.
                StyledContent(
                    target as StyleSpec,
                    firstArg as ColorPalette,
                    extra as Function2<Composer, Int, Unit>,
                    composer,
                    changedFlags,
                    flags,
                )
            }
            10 -> {
                val changedFlags = updateChangedFlags(key or 1)
                // The call order differs from the slot order: firstArg goes first and the
                // lifecycle owner from target second, matching how the kind 10 constructor filled
                // the slots.
                LifecycleKeyedEffect(
                    firstArg,
                    target as androidx.lifecycle.t_2,
                    extra as Function1<Any?, Any?>,
                    composer,
                    changedFlags,
                    flags,
                )
            }
            11 -> {
                val changedFlags = updateChangedFlags(key or 1)
                // For kind 11, the content in extra is a three-argument composable that takes a
                // leading value before the composer and mask.
                PaneColumn(
                    target as PaneScope,
                    firstArg as Modifier,
                    extra as Function3<Any?, Composer, Int, Unit>,
                    composer,
                    changedFlags,
                    flags,
                )
            }
            else -> {
                val changedFlags = updateChangedFlags(key or 1)
                // Reached by kind 12 and by any kind outside 0 to 11, so target and firstArg must
                // both hold strings.
                InfoLabel(
                    target as String,
                    firstArg as String,
                    extra as Modifier,
                    composer,
                    changedFlags,
                    flags,
                )
            }
        }
    }
}
