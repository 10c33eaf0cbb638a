/*
 * Orders LyricSyllable values by ascending timeMs; ties compare as zero.
 */
package com.garvinor.app.data.lyrics

private class MergeSyllableTimeComparator2 : Comparator<LyricSyllable> {
    override fun compare(a: LyricSyllable, b: LyricSyllable) = a.timeMs.compareTo(b.timeMs)
}
