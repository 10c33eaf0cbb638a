/*
 * A restart lambda for LyricList: when its scope recomposes, it calls LyricList again with the
 * captured arguments and the supplied composer.
 */
package app.player.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import app.player.lyrics.LyricList
import app.prefs.AudioQuality
import com.garvinor.app.data.lyrics.LyricLine
import kotlin.Unit

class LyricListWrapper(
  private val items: List<LyricLine>,
  private val positionMs: Long,
  private val highlight: Boolean,
  private val onClick: (LyricLine) -> Unit,
  private val style: AudioQuality,
  private val dark: Boolean,
  private val modifier: Modifier,
  private val changedFlags: Int,
  private val changedFlagsOther: Int
) : Function2<Composer, Int, Unit> {
  override fun invoke(composer: Composer, changed: Int) {
    // The incoming changed value is ignored in favour of the captured flags, and bit 0 is set on
    // the first set so that LyricList runs rather than skips.
    LyricList(
      items,
      positionMs,
      highlight,
      onClick,
      style,
      dark,
      modifier,
      composer,
      updateChangedFlags(changedFlags or 1),
      changedFlagsOther
    )
  }
}
