/*
 * Forwards a click on an album item to the stored callback, passing title, artist name and
 * browseId in that order.
 */
package app.ui.artist

import app.artist.model.ArtistAlbumItem
import com.garvinor.app.data.model.ArtistPageData

class ArtistClickAction(val onClick: (title: String, artist: String, id: String) -> Unit, val track: ArtistAlbumItem, val artist: ArtistPageData, val variant: Int) : () -> Unit {

    override fun invoke() {
        // Every variant makes the same call, so the variant value does not change the result.
        when (variant) {
            0 -> {
                onClick(
                    track.title,
                    artist.name,
                    track.browseId
                )
            }

            else -> {
                onClick(
                    track.title,
                    artist.name,
                    track.browseId
                )
            }
        }
    }
}
