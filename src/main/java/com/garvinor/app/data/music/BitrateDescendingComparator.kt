/*
 * Uses the base comparator first and breaks its ties by bitrate, highest first; with bitrates 128
 * and 256, the 256 stream sorts earlier.
 */
package com.garvinor.app.data.music

private class BitrateDescendingComparator(
    private val base: Comparator<YouTubeAudioStream>,
) : Comparator<YouTubeAudioStream> {
    override fun compare(left: YouTubeAudioStream, right: YouTubeAudioStream): Int {
        val baseCompare = base.compare(left, right)
        if (baseCompare != 0) return baseCompare
        return compareValues(right.bitrate, left.bitrate)
    }
}
