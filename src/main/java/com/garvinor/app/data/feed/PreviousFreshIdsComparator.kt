/*
 * Puts tracks whose video ID is absent from the previous fresh set ahead of those present in it,
 * because false sorts before true.
 */
package com.garvinor.app.data.feed

import com.garvinor.app.data.music.YouTubeMusicTrack

class PreviousFreshIdsComparator<T>(private val previousFreshIds: Set<String>) : Comparator<T> {
  override fun compare(a: T, b: T): Int =
    compareValues(
      previousFreshIds.contains((a as YouTubeMusicTrack).videoId),
      previousFreshIds.contains((b as YouTubeMusicTrack).videoId),
    )
}
