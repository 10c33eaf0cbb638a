/*
 * Supplies one Comparator whose ordering is picked by an integer kind, casting both arguments to
 * the type that kind expects. An argument of the wrong type throws ClassCastException. Most
 * branches sort descending by swapping the arguments.
 */
package app.recommendation

import android.view.View
import app.importer.SavedPlaylist
import app.playback2.TrackMapper
import app.playlist3.CachedResult
import app.playlist3.CachedStream
import java.util.Comparator

// Descending and ascending comparators, selected by [kind].
public class SortComparator(val kind: Int) : Comparator<Any?> {

  @Suppress("UNCHECKED_CAST")
  override fun compare(a: Any?, b: Any?): Int =
      when (kind) {
        // Kinds 0, 1 and 3 order map entries from largest to smallest value or key. compareValues
        // ranks null below any value, so after the swap nulls sort last.
        0 -> compareValues((b as Map.Entry<*, *>).value as Long?, (a as Map.Entry<*, *>).value as Long?)
        1 -> compareValues((b as Map.Entry<Int?, *>).key, (a as Map.Entry<Int?, *>).key)
        2 ->
            compareValues((b as ScoredTrack).fresh, (a as ScoredTrack).fresh)
        3 ->
            compareValues((b as Map.Entry<*, *>).value as Int?, (a as Map.Entry<*, *>).value as Int?)
        4 -> {
            val za = B1.J_2.m(a as View)
            val zb = B1.J_2.m(b as View)
            if (za > zb) -1 else if (za < zb) 1 else 0
        }
        // Kinds 5 and 6 are the oldest-first and newest-first orders of cached streams by cache
        // time.
        5 ->
            compareValues(
                (a as Map.Entry<String, CachedStream>).value.cachedAtEpochMs,
                (b as Map.Entry<String, CachedStream>).value.cachedAtEpochMs)
        6 ->
            compareValues(
                (b as Map.Entry<String, CachedStream>).value.cachedAtEpochMs,
                (a as Map.Entry<String, CachedStream>).value.cachedAtEpochMs)
        7 ->
            compareValues((a as CachedResult).priority, (b as CachedResult).priority)
        8 ->
            compareValues((b as SavedPlaylist).createdAtMillis, (a as SavedPlaylist).createdAtMillis)
        else -> compareValues(TrackMapper.needsCodecWorkaround((a as J2.m_2).a), TrackMapper.needsCodecWorkaround((b as J2.m_2).a))
      }
}
