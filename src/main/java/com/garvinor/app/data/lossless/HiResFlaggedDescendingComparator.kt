/*
 * Orders candidate items so that those flagged hi-res come before those that are not.
 */
package com.garvinor.app.data.lossless

import java.util.Comparator

import kotlin.comparisons.compareValues

private class HiResFlaggedDescendingComparator : Comparator<TidalCandidateItem> {
    override fun compare(a: TidalCandidateItem, b: TidalCandidateItem): Int {
        val aHires = a.isHiResFlagged
        val bHires = b.isHiResFlagged
        // The arguments are swapped to reverse the natural order, where true ranks above false.
        return compareValues(bHires, aHires)
    }
}
