/*
 * Draws the artist at index in items as an ArtistPodiumCard; an index outside the list throws.
 */
package com.garvinor.app.ui.home

import androidx.compose.runtime.Composable

import com.garvinor.app.data.repository.HomeArtistItem

@Composable
fun PodiumArtistItem(
    items: List<HomeArtistItem>,
    index: Int
) {
    val artist = items[index]
    ArtistPodiumCard(artist = artist)
}
