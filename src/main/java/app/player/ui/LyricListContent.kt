/*
 * Fills a lazy list with one item per lyric line. Keys and content types come from ListIndexLambda
 * variants 17 and 18, and one shared LyricItemContent renders every row.
 */
package app.player.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import app.home.ui.ListIndexLambda
import app.prefs.AudioQuality
import com.garvinor.app.data.lyrics.LyricLine
import kotlin.Unit

class LyricListContent(
  private val items: List<LyricLine>,
  private val style: AudioQuality,
  private val positionMs: Long,
  private val highlight: Boolean,
  private val dark: Boolean,
  private val currentIndex: State<Int>,
  private val onClick: (LyricLine) -> Unit
) : (LazyListScope) -> Unit {
  override fun invoke(lazyListScope: LazyListScope) {
    val size = items.size
    val itemKey = ListIndexLambda(17, items)
    val itemContentType = ListIndexLambda(18, items)
    val pieceList = LyricItemContent(items, style, positionMs, highlight, dark, currentIndex, onClick)
    // The content object is built once per list build, so rows differ only by the index passed in,
    // and all of them see the same positionMs snapshot.
    lazyListScope.items(size, itemKey, itemContentType) { index -> pieceList.invoke(this, index) }
  }
}
