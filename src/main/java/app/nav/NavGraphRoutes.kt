/*
 * Supplies the composable body for each destination of the navigation graph, chosen by index, and
 * reads route arguments from the NavBackStackEntry it is handed. Most branches wrap their screen
 * in SwipeBackBox, pairing a NavAction or RouteAction with a composableLambda that holds either a
 * NavRouteLambda for the same controller or a detail-content object built from the arguments. The
 * two sign-in branches obtain a SignInViewModel through a Hilt factory, collect its flows as state
 * and start a LaunchedEffect keyed on that state. Index 10 takes its MainShellViewModel from the
 * "main_shell" back-stack entry rather than from the current one.
 */
package app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.internal.composableLambda
import androidx.hilt.navigation.compose.createHiltViewModelFactory
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.account.SignInViewModel
import app.main.AlbumDetailContent
import app.main.MainShellViewModel
import app.main.PlaylistDetailContent
import app.navigation.NavAction
import app.navigation.NavCallback
import app.shell.MainShellContent
import app.ui.account.SignInScreen
import app.ui.components.SwipeBackBox
import app.ui.player.LoadingScreen
import app.ui.preferences.PreferencesScreen
import kotlin.jvm.internal.Lambda

/** Destination contents of the navigation graph, selected by [index]. */
class NavGraphRoutes(
    @JvmField val navController: NavController,
    @JvmField val index: Int
) : Lambda<Unit>(4), Function4<Any?, Any?, Any?, Any?, Unit> {

    /**
     * Called by the navigation host with the animated scope, the back-stack entry, the Composer
     * and a changed-flags integer; the casts throw ClassCastException if the host passes other
     * types.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?) {
        p1 as AnimatedContentScope
        val entry = p2 as NavBackStackEntry
        val composer = p3 as Composer
        (p4 as Number).toInt()
        when (index) {
            // Each SwipeBackBox branch gives the content to composableLambda under its own fixed
            // key, so the runtime tracks each destination's content as a separate group; two
            // branches sharing a key would mix their remembered state.
            0 -> {
                val navController = this.navController
                SwipeBackBox(
                    NavAction(navController, 2), null, false,
                    composableLambda(composer, -1119436498, true, NavRouteLambda(navController, 0)),
                    composer, 3072, 6
                )
            }
            1 -> {
                val navController = this.navController
                SwipeBackBox(
                    NavAction(navController, 4), null, false,
                    composableLambda(composer, 927007544, true, NavRouteLambda(navController, 1)),
                    composer, 3072, 6
                )
            }
            2 -> {
                val navController = this.navController
                SwipeBackBox(
                    NavAction(navController, 6), null, false,
                    composableLambda(composer, 224411705, true, NavRouteLambda(navController, 3)),
                    composer, 3072, 6
                )
            }
            3 -> {
                val navController = this.navController
                SwipeBackBox(
                    NavAction(navController, 8), null, false,
                    composableLambda(composer, -478184134, true, NavRouteLambda(navController, 4)),
                    composer, 3072, 6
                )
            }
            // When the entry has no arguments bundle, nothing is composed for this destination.
            4 -> {
                val arguments = entry.arguments
                if (arguments != null) {
                    // Bundle.getLong returns 0 when the key is missing, so a route without
                    // playlistId still opens a detail for id 0.
                    val playlistId = arguments.getLong("playlistId")
                    val navController = this.navController
                    SwipeBackBox(
                        NavAction(navController, 10), null, false,
                        composableLambda(composer, -1180779973, true, PlaylistDetailContent(2, playlistId, navController)),
                        composer, 3072, 6
                    )
                }
            }
            5 -> {
                // A missing artistName falls back to an empty string instead of failing.
                val artistName = entry.arguments?.getString("artistName") ?: ""
                // A blank browseId is turned into null, matching the empty browseId that the
                // navigation lambdas put in the route when they have none.
                val browseId = entry.arguments?.getString("browseId")?.takeIf { !it.isBlank() }
                val navController = this.navController
                SwipeBackBox(
                    NavAction(navController, 12), null, false,
                    composableLambda(composer, -1883375812, true, ArtistDetailContent(artistName, browseId, navController, 0)),
                    composer, 3072, 6
                )
            }
            // Index 6 shows only a loading screen while a redirect effect watches the
            // authentication state.
            6 -> {
                // The replaceable groups opened here must be closed in reverse order before the
                // function goes on; an unmatched start or end corrupts the composition's group
                // structure.
                composer.startReplaceableGroup(1890788296)
                // With no ViewModelStoreOwner in the composition, this throws
                // IllegalStateException instead of creating an unscoped view model.
                val viewModelStoreOwner = LocalViewModelStoreOwner.getCurrent(composer)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                // The Hilt factory is bound to the same owner, so the view model lives in that
                // owner's ViewModelStore and survives recomposition.
                val factory = createHiltViewModelFactory(viewModelStoreOwner, composer)
                composer.startReplaceableGroup(1729797275)
                // Owners that provide default creation extras pass them on, for example a
                // back-stack entry's saved state and arguments; any other owner gets
                // CreationExtras.Empty.
                val extras = if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
                    viewModelStoreOwner.defaultViewModelCreationExtras
                } else {
                    CreationExtras.Empty
                }
                val viewModel = viewModel(SignInViewModel::class.java, viewModelStoreOwner, factory, extras, composer)
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
                // collectAsState recomposes this branch each time authState emits, and .value is
                // read below as the effect key.
                val authState = viewModel.authState.collectAsState(composer)
                // Keying on authState.value cancels the running SignInRedirectEffect and starts a
                // new one whenever the state changes, so the effect always sees the latest value.
                LaunchedEffect(authState.value, SignInRedirectEffect(navController, authState, null), composer)
                LoadingScreen(composer, 0)
            }
            7 -> {
                val albumTitle = entry.arguments?.getString("albumTitle") ?: ""
                val artistName = entry.arguments?.getString("artistName") ?: ""
                val browseId = entry.arguments?.getString("browseId")?.takeIf { !it.isBlank() }
                val navController = this.navController
                SwipeBackBox(
                    NavAction(navController, 14), null, false,
                    composableLambda(
                        composer, 1708995645, true,
                        AlbumDetailContent(albumTitle, artistName, browseId, navController, 1)
                    ),
                    composer, 3072, 6
                )
            }
            // Index 8 builds the SignInViewModel the same way as index 6 but also renders the full
            // sign-in screen.
            8 -> {
                composer.startReplaceableGroup(1890788296)
                val viewModelStoreOwner = LocalViewModelStoreOwner.getCurrent(composer)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val factory = createHiltViewModelFactory(viewModelStoreOwner, composer)
                composer.startReplaceableGroup(1729797275)
                val extras = if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
                    viewModelStoreOwner.defaultViewModelCreationExtras
                } else {
                    CreationExtras.Empty
                }
                val viewModel = viewModel(SignInViewModel::class.java, viewModelStoreOwner, factory, extras, composer)
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
                val authState = viewModel.authState.collectAsState(composer)
                val uiState = viewModel.uiState.collectAsState(composer)
                // Keyed on both values, so a change in either authState or uiState restarts
                // SignInStateEffect.
                LaunchedEffect(
                    authState.value,
                    uiState.value,
                    SignInStateEffect(navController, authState, uiState, null),
                    composer
                )
                // The screen receives the current state values plus bound method references, so
                // its user actions call straight into this view model instance.
                SignInScreen(
                    authState.value,
                    uiState.value,
                    viewModel::beginSignIn,
                    viewModel::onReturnedFromBrowser,
                    viewModel::cancelSignIn,
                    viewModel::signOut,
                    viewModel::beginRestoreAndSignIn,
                    viewModel::dismissError,
                    composer,
                    0
                )
            }
            // The preferences screen is shown without a SwipeBackBox and gets five NavAction
            // callbacks and one NavCallback for the same controller.
            9 -> {
                val navController = this.navController
                PreferencesScreen(
                    NavAction(navController, 16),
                    NavAction(navController, 17),
                    NavAction(navController, 18),
                    NavAction(navController, 19),
                    NavAction(navController, 20),
                    NavCallback(navController, 3),
                    null,
                    composer,
                    0,
                    64
                )
            }
            // Index 10 shares its MainShellViewModel with the main_shell destination instead of
            // creating one for this entry.
            10 -> {
                // The view model is scoped to the "main_shell" entry, looked up again when this entry changes.
                composer.startReplaceGroup(-1481509365)
                // The lookup is remembered and redone only when entry changes or on first
                // composition, when rememberedValue returns Composer.Empty.
                val entryChanged = composer.changed(entry)
                var remembered = composer.rememberedValue()
                val navController = this.navController
                if (entryChanged || remembered == Composer.Empty) {
                    // getBackStackEntry throws IllegalArgumentException if no main_shell entry is
                    // on the back stack, so this destination must be reached with main_shell
                    // beneath it.
                    remembered = navController.getBackStackEntry("main_shell")
                    composer.updateRememberedValue(remembered)
                }
                val mainShellEntry = remembered as NavBackStackEntry
                composer.endReplaceGroup()
                composer.startReplaceableGroup(1890788296)
                // Factory and extras come from mainShellEntry, so viewModel returns the instance
                // stored in that entry's ViewModelStore, the one any other caller using main_shell
                // as owner also gets.
                val factory = createHiltViewModelFactory(mainShellEntry, composer)
                composer.startReplaceableGroup(1729797275)
                val extras = if (mainShellEntry is HasDefaultViewModelProviderFactory) {
                    mainShellEntry.defaultViewModelCreationExtras
                } else {
                    CreationExtras.Empty
                }
                val viewModel = viewModel(MainShellViewModel::class.java, mainShellEntry, factory, extras, composer)
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
                // MainShellContent receives that shared view model together with the controller.
                SwipeBackBox(
                    NavAction(navController, 21), null, false,
                    composableLambda(composer, -1198828760, true, MainShellContent(viewModel, 10, navController)),
                    composer, 3072, 6
                )
            }
            11 -> {
                val navController = this.navController
                SwipeBackBox(
                    NavAction(navController, 23), null, false,
                    composableLambda(composer, -1901424599, true, NavRouteLambda(navController, 7)),
                    composer, 3072, 6
                )
            }
            12 -> {
                val navController = this.navController
                SwipeBackBox(
                    NavAction(navController, 26), null, false,
                    composableLambda(composer, 1690946858, true, NavRouteLambda(navController, 8)),
                    composer, 3072, 6
                )
            }
            // Indices 13, 14 and the else case pass a RouteAction instead of a NavAction as the
            // first SwipeBackBox argument.
            13 -> {
                val navController = this.navController
                SwipeBackBox(
                    RouteAction(navController, 4), null, false,
                    composableLambda(composer, 988351019, true, NavRouteLambda(navController, 9)),
                    composer, 3072, 6
                )
            }
            14 -> {
                val navController = this.navController
                SwipeBackBox(
                    RouteAction(navController, 6), null, false,
                    composableLambda(composer, 285755180, true, NavRouteLambda(navController, 10)),
                    composer, 3072, 6
                )
            }
            else -> {
                val navController = this.navController
                SwipeBackBox(
                    RouteAction(navController, 9), null, false,
                    composableLambda(composer, -416840659, true, NavRouteLambda(navController, 11)),
                    composer, 3072, 6
                )
            }
        }
    }
}
