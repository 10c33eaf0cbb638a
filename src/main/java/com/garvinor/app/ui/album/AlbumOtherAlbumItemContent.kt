/*
 * Draws one entry of the other-albums list as a card inside a lazy list slot. Tapping the card
 * opens that album, passing its title, the page's artist name and its browse id.
 */
package com.garvinor.app.ui.album

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.garvinor.app.data.model.AlbumPageData
import com.garvinor.app.data.model.ArtistAlbumItem


class AlbumOtherAlbumItemContent(
    private val items: List<ArtistAlbumItem>,
    private val onOpenAlbum: (String, String, String) -> Unit,
    private val data: AlbumPageData,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val otherAlbum = items[index]
        // The tap lambda is remembered against the callback, the album and the page data, so
        // recompositions reuse one instance until one of these changes.
        AlbumCard(
            otherAlbum,
            remember(onOpenAlbum, otherAlbum, data) {
                { onOpenAlbum(otherAlbum.title, data.artistName, otherAlbum.browseId) }
            },
        )
    }
}
