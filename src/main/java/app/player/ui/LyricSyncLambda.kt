/*
 * This suspending block collects the view model's lyric sync state and passes each value to a
 * NowPlayingCollector built with both states and kind 1.
 */
package app.player.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class LyricSyncLambda(
  private val viewModel: PlayerViewModel,
  private val stateA: MutableState<Any?>,
  private val stateB: MutableState<Any?>
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(coroutineScope: CoroutineScope) {
    viewModel.lyricSync.state.collect(NowPlayingCollector(stateA, stateB, 1))
  }
}
