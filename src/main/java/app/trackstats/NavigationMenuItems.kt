/*
 * Renders one navigation menu entry chosen by kind: an artist's page, an album's track search, or
 * the artist behind an album. Each click navigates first and then calls onDone.
 */
package app.trackstats

import androidx.compose.runtime.Composable
import artwork.artistIcon
import glyphs.AccountIcons
import menu.MenuItem

class NavigationMenuItems(
    val navigator: PlaybackNavigationViewModel,
    val target: ItemInfo,
    val onDone: () -> Unit,
    val kind: Int,
) : @Composable (MenuPosition) -> Unit {
    /**
     * Fixes kind to 2, which lands in the else branch and shows the album's artist.
     */
    constructor(album: AlbumItem, navigator: PlaybackNavigationViewModel, onDone: () -> Unit) : this(navigator, album, onDone, 2)

    @Composable
    override fun invoke(pos: MenuPosition) {
        when (kind) {
            // Kind 0 expects an ArtistItem target, and the cast throws for any other type.
            0 -> MenuItem(artistIcon(), "View Artist Page", position = pos, onClick = {
                navigator.openArtist((target as ArtistItem).name)
                onDone()
            })
            // Kind 1 opens a track search by album name and artist, so target must be an
            // AlbumItem.
            1 -> MenuItem(AccountIcons.albumIcon(), "View Album Page", position = pos, onClick = {
                navigator.openTrackSearch((target as AlbumItem).name, target.artist)
                onDone()
            })
            else -> {
                // The cast runs during composition, before any click.
                val album = target as AlbumItem
                MenuItem(artistIcon(), "View Artist (${album.artist})", position = pos, onClick = {
                    navigator.openArtist(album.artist)
                    onDone()
                })
            }
        }
    }
}
