/*
 * Runs one preset change on the captured state, chosen by marker. The change either assigns value
 * directly or hands state and a Boolean to updateState, PlayerScreens.setFlag, d4.f_2.i, i6.c_2.n
 * or i6.c_2.o. Assignment branches make invoke return Unit, and only marker 28 returns data.
 */
package app.home.ui

import U.Z_2
import app.common.updateState
import app.player.ui.PlayerScreens
import app.playlist.ExportFormat

// Sets the captured state per marker; marker 28 reads it as a list instead
internal class StateResetAction(private val marker: Int, private val state: Z_2<Any?>) :
    Function0<Any?> {
    override fun invoke(): Any? = perform()
    /**
     * Markers outside 0 to 28 fall to else and clear the state to null, the same as markers 0, 1
     * and 4.
     */
    private fun perform(): Any? = when (marker) {
        0 -> { state.value = null }
        1 -> { state.value = null }
        2 -> { state.value = true }
        3 -> { state.value = false }
        4 -> { state.value = null }
        5 -> { updateState(state, true) }
        6 -> { updateState(state, false) }
        7 -> { state.value = null }
        8 -> { val playerLocal = PlayerScreens.playerColorsA; state.value = null }
        9 -> { val playerLocal = PlayerScreens.playerColorsA; state.value = true }
        10 -> { state.value = false }
        11 -> { PlayerScreens.setFlag(state, true) }
        12 -> { PlayerScreens.setFlag(state, false) }
        13 -> { val playerLocal = PlayerScreens.playerColorsA; state.value = null }
        14 -> { state.value = null }
        15 -> { state.value = false }
        16 -> { d4.f_2.i(state, false) }
        17 -> { state.value = false }
        18 -> { state.value = false }
        // Markers 19 and 20 store ExportFormat values, so any reader of this state must accept
        // them besides Booleans and null.
        19 -> { state.value = ExportFormat.CSV }
        20 -> { state.value = ExportFormat.M3U }
        21 -> { i6.c_2.n(state, true) }
        22 -> { i6.c_2.n(state, false) }
        23 -> { state.value = null }
        24 -> { state.value = null }
        25 -> { state.value = null }
        26 -> { i6.c_2.o(state, true) }
        27 -> { i6.c_2.o(state, false) }
        // returns the state's list
        28 -> state.value as List<*>?
        else -> { state.value = null }
    }
}
