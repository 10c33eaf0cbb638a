/*
 * Orders items by the given comparator first. Ties are broken by whether a track credits a known
 * artist, and tracks without one come first because false sorts before true.
 */
package com.garvinor.app.data.feed

import com.garvinor.app.data.music.YouTubeMusicTrack
import com.garvinor.app.util.ArtistHelper
import java.util.Locale

class KnownArtistThenByComparator<T>(
  private val thenBy: Comparator<T>,
  private val knownArtists: Set<String>,
) : Comparator<T> {
  override fun compare(a: T, b: T): Int {
    val c = thenBy.compare(a, b)
    if (c != 0) return c
    // Reached only on a tie. Both items must be YouTubeMusicTrack, or the cast throws.
    return compareValues(
      hasKnownArtist(a as YouTubeMusicTrack),
      hasKnownArtist(b as YouTubeMusicTrack),
    )
  }

  private fun hasKnownArtist(track: YouTubeMusicTrack): Boolean =
    ArtistHelper.splitArtists(track.artist).any {
      // Each split artist name is trimmed and lowercased, so only lowercase, trimmed set entries
      // can match.
      knownArtists.contains(it.trim().lowercase(Locale.ROOT))
    }
}
