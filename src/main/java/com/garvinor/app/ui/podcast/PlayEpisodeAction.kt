/*
 * Binds one episode to a play callback, giving an action with no arguments that plays that
 * episode.
 */
package com.garvinor.app.ui.podcast

import com.garvinor.app.data.podcast.PodcastEpisode

internal class PlayEpisodeAction(
    private val onPlayEpisode: (PodcastEpisode) -> Unit,
    private val episode: PodcastEpisode,
) : () -> Unit {
    override fun invoke() {
        onPlayEpisode(episode)
    }
}
