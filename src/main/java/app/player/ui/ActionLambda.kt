/*
 * Invoked with no arguments, this callback writes to two Compose states, and the integer kind
 * picks which of its branches runs.
 */
package app.player.ui

import androidx.compose.runtime.MutableState
import app.account.AccountIcons

class ActionLambda(
  private val stateA: MutableState<Any?>,
  private val stateB: MutableState<Any?>,
  private val kind: Int
) : () -> Unit {
  override fun invoke() {
    when (kind) {
      0 -> {
        val current = stateA.value as PlayerTab
        // Kind 0 first switches the tab to NOW_PLAYING, and only clears the flag in stateB when
        // that tab is already showing.
        if (current != PlayerTab.NOW_PLAYING) {
          stateA.value = PlayerTab.NOW_PLAYING
        } else {
          PlayerScreens.setFlag(stateB, false)
        }
      }
      1 -> {
        stateA.value = true
        AccountIcons.setFlag(stateB, false)
      }
      2 -> {
        stateA.value = false
        stateB.value = true
      }
      3 -> {
        stateA.value = false
        stateB.value = true
      }
      else -> {
        stateA.value = ""
        stateB.value = null
      }
    }
  }
}
