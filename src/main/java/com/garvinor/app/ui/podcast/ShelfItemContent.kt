/*
 * Draws the shelf at the given index in a lazy list. It hands PodcastShelfSection the open-show
 * callback and a play action already bound to that shelf, so the section reports only which
 * episode to play.
 */
package com.garvinor.app.ui.podcast

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garvinor.app.data.podcast.PodcastEpisode
import com.garvinor.app.data.podcast.PodcastShelf

internal class ShelfItemContent(
    private val items: List<PodcastShelf>,
    private val onOpenShow: (String) -> Unit,
    private val onPlayShelfEpisode: (PodcastShelf, PodcastEpisode) -> Unit,
) {
    @Composable
    operator fun invoke(
        @Suppress("unused") scope: LazyItemScope,
        index: Int,
    ) {
        val shelf = items[index]
        // Remembered per callback and shelf, so recompositions reuse the same bound action until
        // either of them changes.
        val onPlayShelf = remember(onPlayShelfEpisode, shelf) {
            PlayShelfEpisodeAction(
                onPlayShelfEpisode = onPlayShelfEpisode,
                shelf = shelf,
            )
        }
        PodcastShelfSection(
            shelf = shelf,
            onOpenShow = onOpenShow,
            onPlayEpisode = onPlayShelf,
        )
    }
}
