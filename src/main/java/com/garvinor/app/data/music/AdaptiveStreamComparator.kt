/*
 * Orders audio streams by their isAdaptive value alone; for booleans, false sorts before true.
 */
package com.garvinor.app.data.music

private class AdaptiveStreamComparator : Comparator<YouTubeAudioStream> {
    override fun compare(left: YouTubeAudioStream, right: YouTubeAudioStream): Int =
        compareValues(left.isAdaptive, right.isAdaptive)
}
