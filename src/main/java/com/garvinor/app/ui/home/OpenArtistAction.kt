package com.garvinor.app.ui.home

import com.garvinor.app.data.repository.HomeArtistItem

/**
 * Captures one artist so its row click reports only that artist's name.
 */
internal class OpenArtistAction(
    private val onOpenArtist: (String) -> Unit,
    private val artist: HomeArtistItem,
) : () -> Unit {
    override fun invoke() {
        onOpenArtist(artist.name)
    }
}
