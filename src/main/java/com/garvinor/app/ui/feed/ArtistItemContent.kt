/*
 * Draws the artist at a lazy-list index as an avatar card. The scope argument is not used.
 */
package com.garvinor.app.ui.feed

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garvinor.app.data.feed.FeedArtist
import com.garvinor.app.ui.navigation.ArtistAlbumNavigator

class ArtistItemContent(
    private val items: List<FeedArtist>,
    private val navigator: ArtistAlbumNavigator,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val artist = items[index]
        // Only indexes 0, 1 and 2 get a rank badge. The open action is reused until the navigator
        // or the artist changes.
        ArtistAvatarCard(
            artist = artist,
            onOpen = remember(navigator, artist) { OpenArtistAction(navigator, artist) },
            showRankBadge = index < 3,
        )
    }
}
