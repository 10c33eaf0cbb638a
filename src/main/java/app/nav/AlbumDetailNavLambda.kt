/*
 * Turns an album pick, given as title, artist and optional browse id, into a navigation to the
 * album_detail route on the held NavController. The three arguments arrive untyped and are cast,
 * so a non-String title or artist throws ClassCastException. Every value of index builds and
 * navigates the same route.
 */
package app.nav

import android.net.Uri
import androidx.navigation.NavController
import kotlin.jvm.internal.Lambda

/** Navigates to the album detail route for (title, artist, browseId). */
class AlbumDetailNavLambda(
    @JvmField val navController: NavController,
    @JvmField val index: Int
) : Lambda<Unit>(3), Function3<Any?, Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        val index = this.index
        val title = p1 as String
        val artist = p2 as String
        val browseId = p3 as String?
        when (index) {
            0 -> {
                val encodedTitle = Uri.encode(title)
                val encodedArtist = Uri.encode(artist)
                // A null or blank browse id becomes an empty string, so the browseId query
                // parameter is always present, possibly empty.
                val encodedBrowseId = if (browseId != null && !browseId.isBlank()) Uri.encode(browseId) else ""
                // Example: title "A B", artist "C&D" and no browse id give
                // album_detail/A%20B?artistName=C%26D&browseId= ; the encoding keeps an & or ?
                // inside a name from splitting the query.
                val route = "album_detail/$encodedTitle?artistName=$encodedArtist&browseId=$encodedBrowseId"
                navController.navigate(route)
            }
            1 -> {
                val encodedTitle = Uri.encode(title)
                val encodedArtist = Uri.encode(artist)
                val encodedBrowseId = if (browseId != null && !browseId.isBlank()) Uri.encode(browseId) else ""
                val route = "album_detail/$encodedTitle?artistName=$encodedArtist&browseId=$encodedBrowseId"
                navController.navigate(route)
            }
            else -> {
                val encodedTitle = Uri.encode(title)
                val encodedArtist = Uri.encode(artist)
                val encodedBrowseId = if (browseId != null && !browseId.isBlank()) Uri.encode(browseId) else ""
                val route = "album_detail/$encodedTitle?artistName=$encodedArtist&browseId=$encodedBrowseId"
                navController.navigate(route)
            }
        }
    }
}
