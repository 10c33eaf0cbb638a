/*
 * Orders LyricLine values by ascending timeMs; ties compare as zero.
 */
package com.garvinor.app.data.lyrics

private class ParseLrcLineTimeComparator : Comparator<LyricLine> {
    override fun compare(a: LyricLine, b: LyricLine) = a.timeMs.compareTo(b.timeMs)
}
