/*
 * Loaded state for the artist screen, wrapping the fetched page data.
 */
package app.ui.artist

import com.garvinor.app.data.model.ArtistPageData

data class ArtistSuccess(val data: ArtistPageData) : ArtistState {
    override fun toString(): String = "Success(data=$data)"
}
