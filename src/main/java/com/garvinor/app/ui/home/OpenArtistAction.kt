/*
 * Both actions open an artist by name. One passes a home artist item's name to a string callback;
 * the other takes the name from a row.
 */
package com.garvinor.app.ui.home

import com.garvinor.app.data.repository.HomeArtistItem
import com.garvinor.app.ui.navigation.ArtistAlbumNavigator

internal class OpenArtistAction(
    private val onOpenArtist: (String) -> Unit,
    private val artist: HomeArtistItem,
) : () -> Unit {
    override fun invoke() {
        onOpenArtist(artist.name)
    }
}

/** The stats list's artist row: opens the artist through the navigator. */
internal class OpenArtistRowAction(
    private val artistAlbumNavigator: ArtistAlbumNavigator,
    private val row: HomeRow,
) : () -> Unit {
    /**
     * The row must be a HomeRow.Artist, or the cast throws ClassCastException on invoke.
     */
    override fun invoke() = artistAlbumNavigator.openArtist(
        artist = (row as HomeRow.Artist).artist.name,
        artistId = "",
    )
}
