/*
 * Fixes the shelf argument of a two-argument play callback, which leaves a one-argument action
 * that receives only the episode to play.
 */
package com.garvinor.app.ui.podcast

import com.garvinor.app.data.podcast.PodcastEpisode
import com.garvinor.app.data.podcast.PodcastShelf

internal class PlayShelfEpisodeAction(
    private val onPlayShelfEpisode: (PodcastShelf, PodcastEpisode) -> Unit,
    private val shelf: PodcastShelf,
) : (PodcastEpisode) -> Unit {
    override fun invoke(episode: PodcastEpisode) {
        onPlayShelfEpisode(shelf, episode)
    }
}
