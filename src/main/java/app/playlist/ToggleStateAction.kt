/*
 * A click action that always calls a(0) on feedback, which must be a v0.b_2, then updates state
 * according to kind: kind 0 and any value above 2 set it to true, 1 flips it, and 2 passes it with
 * true to d4.f_2.i.
 */
package app.playlist

import kotlin.jvm.functions.Function0
import androidx.compose.runtime.MutableState

class ToggleStateAction(
    private val feedback: v0.a_2,
    private val state: MutableState<Boolean>,
    private val kind: Int
) : Function0<Unit> {

    override fun invoke() {
        when (kind) {
            0 -> {
                (feedback as v0.b_2).a(0)
                state.value = true
            }
            1 -> {
                (feedback as v0.b_2).a(0)
                state.value = !state.value
            }
            2 -> {
                (feedback as v0.b_2).a(0)
                d4.f_2.i(state, true)
            }
            else -> {
                (feedback as v0.b_2).a(0)
                state.value = true
            }
        }
    }
}
