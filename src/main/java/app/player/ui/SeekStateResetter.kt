package app.player.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class SeekStateResetter(
    private val primaryState: MutableState<SeekDirection?>,
    private val secondaryState: MutableState<SeekDirection?>
) {
    suspend fun invokeSuspend() {
        // Indicators stay visible for 700 ms after the last seek tap before both states clear.
        delay(700L)
        primaryState.value = null
        secondaryState.value = null
    }
}
