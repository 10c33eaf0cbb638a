/*
 * Runs one of two click actions, chosen by which constructor built the instance. One plays a list
 * from a position stored in an int array; the other performs a long-press haptic, launches a
 * streaming quality update on the settings view model, then sets a Boolean state to false.
 */
package app.home

import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import app.playback2.PlaybackController
import app.ui.settings.ClearCoroutine
import app.ui.settings.SettingsViewModel
import kotlin.jvm.internal.Lambda

/**
 * caseIndex is set only by the two public constructors, 0 for playback and 1 for settings.
 */
class SetupAction private constructor(
    private val caseIndex: Int,
    private val owner: Any,
    private val items: Any,
    private val flag: Any,
    private val index: Int
) : Lambda<Unit>(0), Function0<Unit> {

    constructor(owner: PlaybackController, items: List<*>, flag: IntArray, index: Int) :
        this(0, owner, items, flag, index)

    constructor(owner: HapticFeedback, items: SettingsViewModel, index: Int, flag: MutableState<Boolean>) :
        this(1, owner, items, flag, index)

    override fun invoke() {
        when (caseIndex) {
            0 -> {
                // The array is read when the action runs, not when it is built, so a later write
                // to flag[index] changes the start position.
                val i = (flag as IntArray)[index]
                val list = items as List<*>
                (owner as PlaybackController).playQueue(list, i, "Home")
            }
            else -> {
                (owner as HapticFeedback).performHapticFeedback(HapticFeedbackType.LongPress)
                val viewModel = items as SettingsViewModel
                viewModel.launchAction(
                    "update streaming quality",
                    ClearCoroutine(viewModel, index, null)
                )
                // The flag is set to false after launchAction returns.
                val value = false
                (flag as MutableState<Boolean>).value = value
            }
        }
    }
}
