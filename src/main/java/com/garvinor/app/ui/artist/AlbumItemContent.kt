/*
 * Draws the album at the given lazy-list index as an ArtistAlbumCard that opens that album when
 * clicked.
 */
package com.garvinor.app.ui.artist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.garvinor.app.data.model.ArtistAlbumItem
import com.garvinor.app.data.model.ArtistPageData

class AlbumItemContent(private val items: List<ArtistAlbumItem>, private val onOpenAlbum: (String, String, String) -> Unit, private val data: ArtistPageData) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val album = items[index]
        // Remembered on all three inputs, so recomposition reuses the same action until one of
        // them changes.
        val onClick = remember(onOpenAlbum, album, data) { ArtistAlbumOpenAction(onOpenAlbum, album, data) }
        ArtistAlbumCard(album, onClick)
    }
}
