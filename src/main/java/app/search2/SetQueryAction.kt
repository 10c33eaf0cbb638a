/*
 * A no-argument callable that clears focus and then calls search with its fixed query. Every mode,
 * including any value outside 0 to 2, runs the same two steps in that order.
 */
package app.search2

import androidx.compose.ui.focus.FocusManager

class SetQueryAction(
    private val focusManager: FocusManager,
    private val viewModel: SearchViewModel,
    private val query: String,
    private val mode: Int,
) : () -> Unit {

    override fun invoke() {
        when (mode) {
            0 -> {
                focusManager.clearFocus()
                viewModel.search(query)
            }
            1 -> {
                focusManager.clearFocus()
                viewModel.search(query)
            }
            2 -> {
                focusManager.clearFocus()
                viewModel.search(query)
            }
            else -> {
                focusManager.clearFocus()
                viewModel.search(query)
            }
        }
    }
}
