/*
 * Draws the episode at the given index as one row in a lazy list. It works out where the row sits
 * in its group, marks it when it is the episode now playing, and passes it a play action bound to
 * that episode.
 */
package com.garvinor.app.ui.podcast

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garvinor.app.data.podcast.PodcastEpisode
import com.garvinor.app.ui.common.groupPositionFor

internal class EpisodeItemContent(
    private val items: List<PodcastEpisode>,
    private val state: PodcastsUiState,
    private val isPlaying: Boolean,
    private val playbackVideoId: String?,
    private val onPlayEpisode: (PodcastEpisode) -> Unit,
) {
    @Composable
    operator fun invoke(
        @Suppress("unused") scope: LazyItemScope,
        index: Int,
    ) {
        val episode = items[index]
        // The position is computed against the size of state.searchResults, not against the size
        // of items.
        val position = groupPositionFor(index = index, size = state.searchResults.size)
        // The row is active only while playback is on and the playing video id equals this
        // episode's.
        val isActive = isPlaying && playbackVideoId == episode.videoId
        // Keyed on the callback and the episode, so recompositions reuse one action object until
        // either of them changes.
        val onPlay = remember(onPlayEpisode, episode) {
            PlayEpisodeAction(onPlayEpisode = onPlayEpisode, episode = episode)
        }
        PodcastEpisodeRow(
            episode,
            position,
            isActive,
            null,
            onPlay,
            Modifier.padding(horizontal = 16.dp),
        )
    }
}
