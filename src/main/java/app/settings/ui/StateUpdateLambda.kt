/*
 * Applies one of two mix screen updates, chosen by kind: kind 0 sets the target count and every
 * other kind records a suggested genre and reports it.
 */
package app.settings.ui

import kotlinx.coroutines.flow.update

class StateUpdateLambda(
    val viewModel: MixViewModel,
    val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(o: Any?) {
        when (kind) {
            0 -> {
                // The value goes Float then Int and is clamped to 5..35, so 12.7 becomes 12, 40
                // becomes 35 and 2 becomes 5.
                val target = (o as Number).toFloat().toInt()
                val vm = viewModel
                val state = vm.uiStateWrapper
                // The count is locked while a mix is being generated
                if (!state.value.isGenerating) {
                    state.update { current ->
                        val clamped = target.coerceIn(5, 35)
                        current.copy(targetCount = clamped)
                    }
                }
            }
            else -> {
                val msg = o as String
                val vm = viewModel
                vm.uiStateWrapper.update { current ->
                    current.copy(suggestGenre = msg)
                }
                // The same message is reported with true after the state update.
                vm.generationStatus.report(msg, true)
            }
        }
    }
}
