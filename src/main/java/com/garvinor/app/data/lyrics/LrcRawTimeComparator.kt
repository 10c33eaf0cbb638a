/*
 * Orders LrcRaw entries by ascending timeMs; equal times compare as zero.
 */
package com.garvinor.app.data.lyrics

private class LrcRawTimeComparator : Comparator<LrcRaw> {
    override fun compare(a: LrcRaw, b: LrcRaw) = a.timeMs.compareTo(b.timeMs)
}
