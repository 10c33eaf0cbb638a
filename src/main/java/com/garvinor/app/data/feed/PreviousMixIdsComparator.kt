/*
 * Puts tracks whose video ID is absent from the previous mix set first. Tracks already in it sort
 * after them.
 */
package com.garvinor.app.data.feed

import com.garvinor.app.data.music.YouTubeMusicTrack

class PreviousMixIdsComparator<T>(private val previousMixIds: Set<String>) : Comparator<T> {
  override fun compare(a: T, b: T): Int =
    compareValues(
      previousMixIds.contains((a as YouTubeMusicTrack).videoId),
      previousMixIds.contains((b as YouTubeMusicTrack).videoId),
    )
}
