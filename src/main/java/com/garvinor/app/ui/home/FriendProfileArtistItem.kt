/*
 * Renders one ranked artist row for a friend profile, taken from a list position.
 */
package com.garvinor.app.ui.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garvinor.app.data.repository.HomeArtistItem

@Composable
fun FriendProfileArtistItem(
    items: List<HomeArtistItem>,
    i: Int,
    onOpenArtist: (String) -> Unit,
) {
    val artist = items[i]
    val rank = i + 1
    // Keyed on both callback and artist, so a reused slot never opens a stale artist.
    val onOpen = remember(onOpenArtist, artist) { OpenArtistAction(onOpenArtist, artist) }
    FriendArtistRow(artist, rank, onOpen)
}
