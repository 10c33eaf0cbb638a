/*
 * Maps each list index to one fixed content-type string, so every new-release row reports the same
 * type.
 */
package com.garvinor.app.ui.newreleases

import com.garvinor.app.data.music.YouTubeMusicTrack

internal class NewReleaseContentType(
    private val items: List<YouTubeMusicTrack>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        @Suppress("UNUSED_VARIABLE")
        val unused: YouTubeMusicTrack = items[index]
        return "new_release_track"
    }
}
