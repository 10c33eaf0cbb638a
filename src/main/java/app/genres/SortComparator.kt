/*
 * Orders many unrelated item types through one comparator. The kind chosen at construction picks a
 * branch that casts both arguments to one type and compares one field or a chain of fields.
 * Several kinds differ only in direction or repeat another kind's ordering. An argument of the
 * wrong type throws ClassCastException.
 */
package app.genres

import android.view.View
import app.feed.ArtistItem
import com.garvinor.app.data.repository.HomeTrack
import app.importer.SavedPlaylist
import com.garvinor.app.data.generate.GeneratedTrack
import app.ui.settings.InstalledAppEntry
import com.garvinor.app.data.lyrics.LyricLine
import entries.NamedEntry
import prefetch.ListPosition
import ranking.RankedItem
import sizing.SizedItem
import java.util.Locale

/** Comparator whose ordering is selected by [kind]. */
class SortComparator(val kind: Int) : Comparator<Any?> {
    /**
     * compareValues puts false before true and null before any value, so branches that pass the
     * second argument first sort true first and nulls last.
     */
    override fun compare(a: Any?, b: Any?): Int {
        return when (kind) {
            0 -> {
                val x = a as GeneratedTrack
                val y = b as GeneratedTrack
                // Ascending by name, lowercased with Locale.ROOT so case is ignored whatever the
                // device locale.
                compareValues(x.name.lowercase(Locale.ROOT), y.name.lowercase(Locale.ROOT))
            }
            1 -> {
                val x = a as RankedItem
                val y = b as RankedItem
                // Higher rank first: with x at rank 4 and y at 9 the result is 5, so x sorts after
                // y.
                y.rank() - x.rank()
            }
            2 -> {
                val x = a as HomeTrack
                val y = b as HomeTrack
                // Newest timestamp first.
                compareValues(y.timestampMillis, x.timestampMillis)
            }
            3 -> {
                val x = a as HomeTrack
                val y = b as HomeTrack
                // Highest play count first; kinds 4 and 5 repeat this order.
                compareValues(y.playCount, x.playCount)
            }
            4 -> {
                val x = a as HomeTrack
                val y = b as HomeTrack
                compareValues(y.playCount, x.playCount)
            }
            5 -> {
                val x = a as HomeTrack
                val y = b as HomeTrack
                compareValues(y.playCount, x.playCount)
            }
            6 -> {
                val x = a as SavedPlaylist
                val y = b as SavedPlaylist
                // Playlists whose mode is "liked" come first; under a stable sort such as
                // sortedWith the rest keep their relative order.
                compareValues(y.mode == "liked", x.mode == "liked")
            }
            7 -> {
                val x = a as SavedPlaylist
                val y = b as SavedPlaylist
                compareValues(y.mode == "liked", x.mode == "liked")
            }
            8 -> {
                val x = a as ListPosition
                val y = b as ListPosition
                // Keys in turn: entries with a recyclerView before those without, pinned before
                // unpinned, higher row first, then lower column first; two unpinned attached
                // entries in row 3, columns 5 and 2, put column 2 first.
                when {
                    (x.recyclerView == null) != (y.recyclerView == null) -> if (x.recyclerView == null) 1 else -1
                    x.pinned != y.pinned -> if (x.pinned) -1 else 1
                    x.row != y.row -> y.row - x.row
                    else -> x.column - y.column
                }
            }
            9 -> {
                val x = a as GeneratedTrack
                val y = b as GeneratedTrack
                // Same ordering as kind 0.
                compareValues(x.name.lowercase(Locale.ROOT), y.name.lowercase(Locale.ROOT))
            }
            10 -> {
                val x = a as GeneratedTrack
                val y = b as GeneratedTrack
                // Ascending by artist, case ignored.
                compareValues(x.artist.lowercase(Locale.ROOT), y.artist.lowercase(Locale.ROOT))
            }
            11 -> {
                val x = a as GeneratedTrack
                val y = b as GeneratedTrack
                // Ascending by play count, falling back to listeners, then 0 when both are null; a
                // track with no play count and 500 listeners sorts as 500.
                compareValues(x.playcount ?: x.listeners ?: 0L, y.playcount ?: y.listeners ?: 0L)
            }
            12 -> {
                val x = a as GeneratedTrack
                val y = b as GeneratedTrack
                // Kinds 12 to 14 reverse kinds 9 to 11.
                compareValues(y.name.lowercase(Locale.ROOT), x.name.lowercase(Locale.ROOT))
            }
            13 -> {
                val x = a as GeneratedTrack
                val y = b as GeneratedTrack
                compareValues(y.artist.lowercase(Locale.ROOT), x.artist.lowercase(Locale.ROOT))
            }
            14 -> {
                val x = a as GeneratedTrack
                val y = b as GeneratedTrack
                compareValues(y.playcount ?: y.listeners ?: 0L, x.playcount ?: x.listeners ?: 0L)
            }
            15 -> {
                val x = a as SavedPlaylist
                val y = b as SavedPlaylist
                // Only playlists both liked and pinned come first; kinds 16 to 18 repeat this.
                compareValues(y.mode == "liked" && y.isPinned, x.mode == "liked" && x.isPinned)
            }
            16 -> {
                val x = a as SavedPlaylist
                val y = b as SavedPlaylist
                compareValues(y.mode == "liked" && y.isPinned, x.mode == "liked" && x.isPinned)
            }
            17 -> {
                val x = a as SavedPlaylist
                val y = b as SavedPlaylist
                compareValues(y.mode == "liked" && y.isPinned, x.mode == "liked" && x.isPinned)
            }
            18 -> {
                val x = a as SavedPlaylist
                val y = b as SavedPlaylist
                compareValues(y.mode == "liked" && y.isPinned, x.mode == "liked" && x.isPinned)
            }
            19 -> {
                val x = a as InstalledAppEntry
                val y = b as InstalledAppEntry
                // Ascending by label, case ignored.
                compareValues(x.label.lowercase(Locale.ROOT), y.label.lowercase(Locale.ROOT))
            }
            20 -> {
                val x = a as View
                val y = b as View
                // Top edge ascending, so views higher in their parent come first.
                x.top - y.top
            }
            21 -> {
                val x = a as NamedEntry
                val y = b as NamedEntry
                // Natural order of name, not lowercased as in the other name kinds.
                compareValues(x.name, y.name)
            }
            22 -> {
                val x = a as LyricLine
                val y = b as LyricLine
                // Earliest timeMs first; kinds 23 and 24 repeat this.
                compareValues(x.timeMs, y.timeMs)
            }
            23 -> {
                val x = a as LyricLine
                val y = b as LyricLine
                compareValues(x.timeMs, y.timeMs)
            }
            24 -> {
                val x = a as LyricLine
                val y = b as LyricLine
                compareValues(x.timeMs, y.timeMs)
            }
            25 -> {
                val x = a as ArtistItem
                val y = b as ArtistItem
                // Names in reverse natural order.
                compareValues(y.name, x.name)
            }
            26 -> {
                val x = a as SizedItem
                val y = b as SizedItem
                // Smaller size first.
                x.size - y.size
            }
            27 -> {
                val x = a as Map.Entry<*, *>
                val y = b as Map.Entry<*, *>
                // Keys read as Int?, largest first, null keys last; a key of another type throws
                // ClassCastException.
                compareValues(y.key as Int?, x.key as Int?)
            }
            28 -> {
                val x = a as Pair<*, *>
                val y = b as Pair<*, *>
                // Same as kind 27 but on the pair's first element.
                compareValues(y.first as Int?, x.first as Int?)
            }
            else -> {
                // Any other kind, including a negative one, uses the kind 27 ordering.
                val x = a as Map.Entry<*, *>
                val y = b as Map.Entry<*, *>
                compareValues(y.key as Int?, x.key as Int?)
            }
        }
    }
}
