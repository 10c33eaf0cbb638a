/*
 * Renders one composable menu entry that takes the user from a track's info to its Last.fm page.
 */
package app.trackstats

import android.content.Context
import androidx.compose.runtime.Composable
import icons.IconsRepository
import menu.MenuItem
import menu.lastFmUrl
import menu.openUrl

class LastFmMenuItem(
    val context: Context,
    val trackInfo: ItemInfo,
    val onDone: () -> Unit,
    val kind: Int,
) : @Composable (MenuPosition) -> Unit {
    @Composable
    override fun invoke(pos: MenuPosition) {
        // On click, the URL is built and opened with the context, and only then is onDone called.
        MenuItem(IconsRepository.openExternalIcon(), "Open in Last.fm", position = pos, onClick = {
            val url = lastFmUrl(trackInfo)
            openUrl(context, url)
            onDone()
        })
    }
}
