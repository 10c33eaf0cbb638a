/*
 * Maps a list index to a key built from both that index and the track stored there.
 */
package com.garvinor.app.ui.artist

import com.garvinor.app.playback.PlayableTrack

class ArtistTrackKey(private val key: (Int, PlayableTrack) -> Any, private val items: List<PlayableTrack>) : Function1<Int, Any> {
    override fun invoke(index: Int) : Any {
        return key(index, items[index])
    }
}
