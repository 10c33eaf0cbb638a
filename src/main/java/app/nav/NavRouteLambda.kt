/*
 * Implements the two-argument callbacks used by the navigation graph, switching on index. Most
 * indices are composable bodies taking a Composer and a changed-flags integer: they skip when the
 * runtime allows it and otherwise compose a screen, wiring its navigation callbacks to the same
 * NavController. Indices 2, 5 and 6 instead take an artist name and optional browse id and
 * navigate to the artist_detail route. Index 3 passes an index-2 instance of this class and an
 * AlbumDetailNavLambda to the search screen, so search results navigate through this file's route
 * builders.
 */
package app.nav

import android.net.Uri
import android.support.v4.media.a_2
import androidx.compose.runtime.Composer
import androidx.navigation.NavController
import app.navigation.NavAction
import app.navigation.NavCallback
import app.ui.about.AboutScreen
import app.ui.browse.BrowseScreen
import app.ui.browse.ChartsScreen
import app.ui.library.DownloadsScreen
import app.ui.library.HistoryScreen
import app.ui.library.LibraryScreen
import app.ui.player.PlayerScreen
import app.search2.SearchScreen
import app.ui.settings.SettingsScreen
import kotlin.jvm.internal.Lambda

/**
 * Two-argument callbacks of the navigation graph, selected by [index]: either the composable
 * content of a route (composer, changed flags) or a navigation to an artist (name, browseId).
 */
class NavRouteLambda(
    @JvmField val navController: NavController,
    @JvmField val index: Int
) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {

    /**
     * Callers must pass arguments matching the chosen index; a Composer branch given a String, or
     * the reverse, throws ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        when (index) {
            0 -> {
                val composer = p1 as Composer
                // If the masked changed flags equal 2 and the composer reports skipping, the
                // previous output is kept through skipToGroupEnd and the screen isn't composed
                // again.
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    BrowseScreen(NavAction(navController, 3), null, composer, 0, 2)
                }
            }
            1 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    ChartsScreen(NavAction(navController, 5), null, composer, 0, 2)
                }
            }
            // Index 2 receives an artist name and optional browse id, which is how the search
            // screen's artist callback reaches this class.
            2 -> {
                val name = p1 as String
                val browseId = p2 as String?
                val encodedBrowseId = if (browseId != null && !browseId.isBlank()) Uri.encode(browseId) else ""
                // Example: name "A/B" with a blank browse id gives artist_detail/A%2FB?browseId= ;
                // without encoding, the slash would add a path segment and break route matching.
                val route = "artist_detail/${Uri.encode(name)}?browseId=$encodedBrowseId"
                navController.navigate(route)
            }
            3 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val navController = this.navController
                    // The search screen's artist picks go to index 2 of this class and its album
                    // picks to AlbumDetailNavLambda, both bound to the same controller.
                    SearchScreen(
                        NavAction(navController, 7),
                        NavRouteLambda(navController, 2),
                        AlbumDetailNavLambda(navController, 0),
                        null,
                        composer,
                        0,
                        8
                    )
                }
            }
            4 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    LibraryScreen(NavAction(navController, 9), null, composer, 0, 2)
                }
            }
            // Indices 5 and 6 build the same artist route as index 2, so any of them can serve as
            // an artist callback.
            5 -> {
                val name = p1 as String
                val browseId = p2 as String?
                val encodedBrowseId = if (browseId != null && !browseId.isBlank()) Uri.encode(browseId) else ""
                val route = "artist_detail/${Uri.encode(name)}?browseId=$encodedBrowseId"
                navController.navigate(route)
            }
            6 -> {
                val name = p1 as String
                val browseId = p2 as String?
                val encodedBrowseId = if (browseId != null && !browseId.isBlank()) Uri.encode(browseId) else ""
                val route = "artist_detail/${Uri.encode(name)}?browseId=$encodedBrowseId"
                navController.navigate(route)
            }
            7 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val navController = this.navController
                    HistoryScreen(NavAction(navController, 24), NavAction(navController, 25), null, composer, 0, 4)
                }
            }
            8 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val navController = this.navController
                    // The settings screen receives three NavAction and four RouteAction callbacks,
                    // all for this controller.
                    SettingsScreen(
                        NavAction(navController, 27),
                        NavAction(navController, 28),
                        NavAction(navController, 29),
                        RouteAction(navController, 0),
                        RouteAction(navController, 1),
                        RouteAction(navController, 2),
                        RouteAction(navController, 3),
                        null,
                        composer,
                        0,
                        128
                    )
                }
            }
            9 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val navController = this.navController
                    a_2.J(RouteAction(navController, 5), NavCallback(navController, 4), null, composer, 0, 4)
                }
            }
            10 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val navController = this.navController
                    // The downloads screen gets two RouteAction callbacks rather than NavAction
                    // ones.
                    DownloadsScreen(RouteAction(navController, 7), RouteAction(navController, 8), null, composer, 0, 4)
                }
            }
            11 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    AboutScreen(RouteAction(navController, 10), null, composer, 0, 2)
                }
            }
            else -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    PlayerScreen(navController, composer, 8, 0)
                }
            }
        }
    }
}
