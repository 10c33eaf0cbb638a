/*
 * Failure state for the artist screen, carrying a message to show.
 */
package app.ui.artist

data class ArtistError(val message: String) : ArtistState {
    override fun toString(): String = "Error(message=$message)"
}
