/*
 * Draws the album at index in items as an AlbumPodiumCard; an out-of-range index throws.
 */
package com.garvinor.app.ui.home

import androidx.compose.runtime.Composable

import com.garvinor.app.data.repository.HomeAlbum

@Composable
fun PodiumAlbumItem(
    items: List<HomeAlbum>,
    index: Int
) {
    val album = items[index]
    AlbumPodiumCard(album = album)
}
