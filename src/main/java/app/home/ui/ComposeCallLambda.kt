/*
 * Wraps one of six composable calls as a two-argument lambda, so the call can be rerun later with
 * a fresh composer. Each public constructor stores its arguments in the shared slots first,
 * second, third, fourth, modifier and flag, together with a selector. invoke casts the slots back
 * and calls the matching composable with changedBits and defaultBits. The slot order differs from
 * one constructor to the next, so a change to a constructor must be mirrored in the invoke branch
 * for the same selector, or the casts fail at run time.
 */
package app.home.ui

import com.garvinor.app.data.generate.GeneratedTrack
import app.recommendation.state.ItemState
import app.recommendation.ui.RecommendationsKt
import functions.Callback
import functions.Callback3
import input.InputKt
import interaction.InteractionSource
import material.ActionButton
import material.CheckboxColors
import material.CheckboxKt
import material.IconButtonColors
import runtime.Composer
import runtime.ComposerKt
import state.ToggleableState
import textfield.FieldKt
import textfield.FieldOptions
import textfield.FieldState
import transitions.EnterSpec
import transitions.ExitSpec
import ui.Modifier
import kotlin.jvm.internal.Lambda

/**
 * The primary constructor is private, so selectors come only from the public constructors, and
 * those use 0 to 5.
 */
class ComposeCallLambda private constructor(
    private val selector: Int,
    private val first: Any?,
    private val second: Any?,
    private val modifier: Modifier,
    private val flag: Boolean,
    private val third: Any?,
    private val fourth: Any?,
    private val changedBits: Int,
    private val defaultBits: Int,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * Selector 1 stores state in first, onClick in second, colors in third and interactionSource
     * in fourth, with enabled kept in flag.
     */
    constructor(
        state: ToggleableState,
        onClick: Callback,
        modifier: Modifier,
        enabled: Boolean,
        colors: CheckboxColors,
        interactionSource: InteractionSource,
        changedBits: Int,
        defaultBits: Int,
    ) : this(1, state, onClick, modifier, enabled, colors, interactionSource, changedBits, defaultBits)

    /**
     * Selector 2 puts colors in first and onClick in second, the reverse of their parameter order.
     * interactionSource goes in third and content in fourth.
     */
    constructor(
        onClick: Callback,
        modifier: Modifier,
        enabled: Boolean,
        colors: IconButtonColors,
        interactionSource: InteractionSource,
        content: Function2<*, *, *>,
        changedBits: Int,
        defaultBits: Int,
    ) : this(2, colors, onClick, modifier, enabled, interactionSource, content, changedBits, defaultBits)

    /**
     * Selector 0 puts track in first, onClick in second, itemState in third and onSecondaryClick
     * in fourth. This means itemState and onClick swap places compared with the parameter list.
     */
    constructor(
        track: GeneratedTrack,
        itemState: ItemState,
        enabled: Boolean,
        onClick: Callback,
        onSecondaryClick: Callback,
        modifier: Modifier,
        changedBits: Int,
        defaultBits: Int,
    ) : this(0, track, onClick, modifier, enabled, itemState, onSecondaryClick, changedBits, defaultBits)

    /**
     * Selector 5 stores text, onClick, options and content in first to fourth, with enabled kept
     * in flag.
     */
    constructor(
        text: String,
        enabled: Boolean,
        options: FieldOptions,
        modifier: Modifier,
        content: Callback3,
        onClick: Callback,
        changedBits: Int,
        defaultBits: Int,
    ) : this(5, text, onClick, modifier, enabled, options, content, changedBits, defaultBits)

    /**
     * Selector 4 stores fieldState, onClick, onChange and content in first to fourth, with enabled
     * kept in flag.
     */
    constructor(
        fieldState: FieldState,
        onClick: Callback,
        onChange: Function1<*, *>,
        modifier: Modifier,
        enabled: Boolean,
        content: Function2<*, *, *>,
        changedBits: Int,
        defaultBits: Int,
    ) : this(4, fieldState, onClick, modifier, enabled, onChange, content, changedBits, defaultBits)

    /**
     * Selector 3 puts enter in first, label in second, exit in third and content in fourth.
     * visible goes in flag, not in a slot.
     */
    constructor(
        visible: Boolean,
        modifier: Modifier,
        enter: EnterSpec,
        exit: ExitSpec,
        label: String,
        content: Callback3,
        changedBits: Int,
        defaultBits: Int,
    ) : this(3, enter, label, modifier, visible, exit, content, changedBits, defaultBits)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // p2 is not read. The changed flags come from the stored changedBits instead.
        val composer = p1 as Composer
        // The stored changedBits get their lowest bit set before passing through
        // updateChangedFlags; for example, 6 becomes 7. defaultBits are passed on unchanged.
        val changed = ComposerKt.updateChangedFlags(changedBits or 1)
        when (selector) {
            0 -> {
                // TrackItem takes itemState before onClick, so third is passed ahead of second
                // here.
                RecommendationsKt.TrackItem(
                    first as GeneratedTrack,
                    third as ItemState,
                    flag,
                    second as Callback,
                    fourth as Callback,
                    modifier,
                    composer,
                    changed,
                    defaultBits,
                )
                return Unit
            }

            1 -> {
                CheckboxKt.TriStateCheckbox(
                    first as ToggleableState,
                    second as Callback,
                    modifier,
                    flag,
                    third as CheckboxColors,
                    fourth as InteractionSource,
                    composer,
                    changed,
                    defaultBits,
                )
                return Unit
            }

            2 -> {
                // IconButton wants onClick first, so second is passed before first, which holds
                // the colors.
                ActionButton.IconButton(
                    second as Callback,
                    modifier,
                    flag,
                    first as IconButtonColors,
                    third as InteractionSource,
                    fourth as Function2<*, *, *>,
                    composer,
                    changed,
                    defaultBits,
                )
                return Unit
            }

            3 -> {
                val text = second as String
                val content = fourth as Callback3
                // Visibility comes from flag and the label from second. The call goes to
                // androidx.compose.animation.a_2.c with the arguments in the order shown.
                androidx.compose.animation.a_2.c(
                    flag,
                    modifier,
                    first as EnterSpec,
                    third as ExitSpec,
                    text,
                    content,
                    composer,
                    changed,
                    defaultBits,
                )
                return Unit
            }

            4 -> {
                val enabled = flag
                val content = fourth as Function2<*, *, *>
                InputKt.Input(
                    first as FieldState,
                    second as Callback,
                    third as Function1<*, *>,
                    modifier,
                    enabled,
                    content,
                    composer,
                    changed,
                    defaultBits,
                )
                return Unit
            }

            else -> {
                // This branch serves selector 5 and any other value. Field takes the text from
                // first and the options from third.
                val content = fourth as Callback3
                val onClick = second as Callback
                FieldKt.Field(
                    first as String,
                    flag,
                    third as FieldOptions,
                    modifier,
                    content,
                    onClick,
                    composer,
                    changed,
                    defaultBits,
                )
                return Unit
            }
        }
    }
}
