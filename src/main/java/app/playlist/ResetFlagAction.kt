/*
 * Runs a wrapped action and clears a boolean flag; mode only chooses the order of the two steps
 * and whether the flag goes through i6.c_2.n or a direct assignment.
 */
package app.playlist

import app.chart.ChartComposables

class ResetFlagAction(
    val action: Z6.a_2,
    val flag: U.Z_2<Boolean>,
    val mode: Int
): Z6.a_2 {
    override fun b(): Any {
        val result = Unit
        val run = action
        val state = flag
        return when (mode) {
            // Modes 0 to 6 run the action first and then pass the flag and false to i6.c_2.n, so
            // the action still sees the flag's old value.
            0 -> {
                run.b()
                i6.c_2.n(state, false)
                result
            }
            1 -> {
                run.b()
                i6.c_2.n(state, false)
                result
            }
            2 -> {
                run.b()
                i6.c_2.n(state, false)
                result
            }
            3 -> {
                run.b()
                i6.c_2.n(state, false)
                result
            }
            4 -> {
                run.b()
                i6.c_2.n(state, false)
                result
            }
            5 -> {
                run.b()
                i6.c_2.n(state, false)
                result
            }
            6 -> {
                run.b()
                i6.c_2.n(state, false)
                result
            }
            // From mode 7 on, the flag is assigned false directly before the action runs, so the
            // action sees it already cleared.
            7 -> {
                ChartComposables.items
                state.value = false
                run.b()
                result
            }
            8 -> {
                ChartComposables.items
                state.value = false
                run.b()
                result
            }
            9 -> {
                ChartComposables.items
                state.value = false
                run.b()
                result
            }
            else -> {
                state.value = false
                run.b()
                result
            }
        }
    }
}
