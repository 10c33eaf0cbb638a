package com.garvinor.app.ui.artist

import com.garvinor.app.playback.PlayableTrack

/**
 * The list is never read, since every row returns the same content type.
 */
class ArtistTrackContentType(private val items: List<PlayableTrack>) : Function1<Int, Any> {
    /**
     * One shared type lets the lazy list reuse any song row for any other.
     */
    override fun invoke(index: Int) : Any {
        // All top songs share a single content type
        return "artist_top_song"
    }
}
