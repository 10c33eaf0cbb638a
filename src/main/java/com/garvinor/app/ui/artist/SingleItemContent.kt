/*
 * Draws the single at the given lazy-list index as an ArtistAlbumCard. Clicking it opens the
 * single through ArtistAlbumOpenAction.
 */
package com.garvinor.app.ui.artist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.garvinor.app.data.model.ArtistAlbumItem
import com.garvinor.app.data.model.ArtistPageData

class SingleItemContent(private val items: List<ArtistAlbumItem>, private val onOpenAlbum: (String, String, String) -> Unit, private val data: ArtistPageData) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val single = items[index]
        // Remembered on all three inputs, so recompositions reuse one action until any of them
        // changes.
        val onClick = remember(onOpenAlbum, single, data) { ArtistAlbumOpenAction(onOpenAlbum, single, data) }
        ArtistAlbumCard(single, onClick)
    }
}
