/*
 * Builds the app's single navigation graph: a Compose NavHost that starts on a splash route and
 * maps each Screen route to its screen, wrapping most of them in a predictive-back container whose
 * back action pops the stack. Before the graph is declared, several Hilt bridge view models feed
 * in outside requests (a mix seed, an app route, a genre, and a stream of artist/album events),
 * and LaunchedEffect blocks turn each one into a navigate call on the shared NavHostController.
 * Route arguments are read from each back stack entry, with blank optional strings turned into
 * null. They are then handed to small private composables that build the callbacks the detail
 * screens need. Splash and Login both watch the launch gate target and remove themselves from the
 * stack once a destination is known.
 */
package com.garvinor.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import com.garvinor.app.ui.album.AlbumDetailScreen
import com.garvinor.app.ui.artist.ArtistDetailScreen
import com.garvinor.app.ui.auth.AuthViewModel
import com.garvinor.app.ui.auth.WebAuthState
import com.garvinor.app.ui.common.ExpressiveLoadingIndicator
import com.garvinor.app.ui.common.ExpressiveMotion
import com.garvinor.app.ui.feed.FeedPlaylistDetailScreen
import com.garvinor.app.ui.generate.MixSeed
import com.garvinor.app.ui.home.FriendProfileScreen
import com.garvinor.app.ui.home.FriendsScreen
import com.garvinor.app.ui.home.HomeViewModel
import com.garvinor.app.ui.playlist.PlaylistDetailScreen
import com.garvinor.app.ui.podcast.PodcastShowScreen
import com.garvinor.app.ui.settings.SettingsScreen
import com.garvinor.app.ui.shell.MainShell

/**
 * The controller defaults to one remembered for this composition, so the back stack survives
 * recomposition; passing a controller in lets the caller share the same back stack.
 */
@Composable
fun LastWaveNavHost(
    navController: NavHostController = rememberNavController()
) {
    // Bekleyen bir mix seed'i varsa Create ekranına yönlendir; single-top zaten hedef
    // rotadaysak gereksiz push yapmaz.
    val mixLauncherBridge = hiltViewModel<MixLauncherNavBridge>()
    // Collected with collectAsStateWithLifecycle, so updates arrive only while the lifecycle is at
    // least STARTED; the current value is read once per recomposition.
    val pendingMixSeed = mixLauncherBridge.mixLauncher.pendingSeed
        .collectAsStateWithLifecycle().value
    // Keyed on the seed value, so the effect reruns only when a different seed arrives; a null
    // seed means nothing is pending and no navigation happens.
    androidx.compose.runtime.LaunchedEffect(pendingMixSeed) {
        if (pendingMixSeed != null) {
            navController.navigate(Screen.Create.route) { launchSingleTop = true }
        }
    }

    // pendingRoute geldiğinde Splash/Login dışındaysak o rotaya yönlendir ve bekleyeni
    // tüket; zaten o rotadaysak yalnızca tüket. Splash/Login'de rota bekletilir, mevcut
    // rota değişince efekt yeniden tetiklenir.
    val appRouteBridge = hiltViewModel<AppRouteNavBridge>()
    // The pending route is a plain route string that is passed straight to navigate below, so it
    // must match a destination declared in this graph.
    val pendingAppRoute = appRouteBridge.routeNavigator.pendingRoute
        .collectAsStateWithLifecycle().value
    // Reading the back stack entry as state makes this composable recompose on every navigation,
    // which is what restarts the route effect below when the user leaves Splash or Login.
    val navBackStackEntry = navController.currentBackStackEntryAsState().value
    // destination.route is the declared route pattern, so for routes with arguments it holds the
    // template with placeholders rather than the filled-in values; the equality check further down
    // can only match argument-free routes.
    val currentRoute = navBackStackEntry?.destination?.route
    // Keyed on both values so a held route is retried later; for example, a route that arrives on
    // Splash returns early, then the gate moves to MainShell, currentRoute changes, the effect
    // reruns, navigates and consumes.
    androidx.compose.runtime.LaunchedEffect(pendingAppRoute, currentRoute) {
        // A null pending route ends this run only; the effect still reruns whenever either key
        // changes.
        val target = pendingAppRoute ?: return@LaunchedEffect
        // Splash/Login'de bekle; rota değişince efekt yeniden tetiklenir.
        if (currentRoute == null ||
            currentRoute == Screen.Splash.route ||
            currentRoute == Screen.Login.route
        ) {
            // A null currentRoute occurs before the NavHost has set its first destination, and is
            // treated like Splash/Login.
            return@LaunchedEffect
        }
        // Zaten hedef rotadaysak sadece bekleyeni temizle.
        if (currentRoute == target) {
            appRouteBridge.routeNavigator.consumeRoute()
            return@LaunchedEffect
        }
        // Single-top stops a second copy being pushed when the target is already the top entry.
        // navigate throws IllegalArgumentException for a route not in the graph, and in that case
        // consumeRoute is never reached.
        navController.navigate(target) { launchSingleTop = true }
        // Consuming sets the pending route to null; together with the route change this restarts
        // the effect, and the new run exits at the null check.
        appRouteBridge.routeNavigator.consumeRoute()
    }

    // Bekleyen bir tür varsa Genres ekranına yönlendir.
    val genreNavBridge = hiltViewModel<GenreExplorerNavBridge>()
    val pendingGenre = genreNavBridge.pendingGenre
        .collectAsStateWithLifecycle().value
    // Keyed on the pending genre, so only a change to a different non-null genre triggers
    // navigation; the genre value itself is not passed in the route.
    androidx.compose.runtime.LaunchedEffect(pendingGenre) {
        if (pendingGenre != null) {
            navController.navigate(Screen.Genres.route) { launchSingleTop = true }
        }
    }

    // Sanatçı/albüm navigasyon olaylarını topla ve ilgili detay ekranına yönlendir.
    val artistAlbumNavBridge = hiltViewModel<ArtistAlbumNavBridge>()
    // Keyed on Unit, so one collector starts when the host enters composition and runs until it
    // leaves; each event pushes a new entry without single-top, so repeated events stack duplicate
    // detail screens.
    androidx.compose.runtime.LaunchedEffect(Unit) {
        artistAlbumNavBridge.navigator.events.collect { event ->
            when (event) {
                is ArtistAlbumNavTarget.Artist ->
                    navController.navigate(
                        Screen.ArtistDetail.createRoute(event.artistName, event.browseId),
                    )
                is ArtistAlbumNavTarget.Album ->
                    navController.navigate(
                        Screen.AlbumDetail.createRoute(
                            albumTitle = event.title,
                            artistName = event.artist,
                            browseId = event.browseId,
                        ),
                    )
            }
        }
    }

    // Every destination uses the same ExpressiveMotion transitions: the forward pair when
    // navigating and the back pair when popping.
    NavHost(
        navController = navController,
        startDestination = Screen.Splash.route,
        enterTransition = { ExpressiveMotion.forwardEnter() },
        exitTransition = { ExpressiveMotion.forwardExit() },
        popEnterTransition = { ExpressiveMotion.backEnter() },
        popExitTransition = { ExpressiveMotion.backExit() },
    ) {

        composable(Screen.Splash.route) {
            val launchGate = hiltViewModel<LaunchGateViewModel>()
            // The gate target can be null while it is still being resolved, which the when below
            // handles explicitly.
            val target by launchGate.gateTarget.collectAsStateWithLifecycle()

            // Launch gate hedefi belli olunca Splash'tan ilgili ekrana geç.
            androidx.compose.runtime.LaunchedEffect(target) {
                // Only HOME and LOGIN move off Splash; FRESH_INSTALL and null leave the splash
                // entry, and its loading UI, on screen.
                val destination = when (target) {
                    LaunchGateViewModel.GateTarget.FRESH_INSTALL -> null
                    LaunchGateViewModel.GateTarget.HOME -> Screen.MainShell.route
                    LaunchGateViewModel.GateTarget.LOGIN -> Screen.Login.route
                    null -> null
                }
                if (destination != null) {
                    navController.navigate(destination) {
                        // Inclusive popUpTo removes Splash itself, so pressing back on MainShell
                        // or Login leaves the graph instead of returning to the loading screen.
                        popUpTo(Screen.Splash.route) { inclusive = true }
                    }
                }
            }

            // Drawn for every gate state; it stays visible until navigation replaces this entry.
            LaunchGate()
        }

        composable(Screen.Login.route) {
            val authViewModel = hiltViewModel<AuthViewModel>()
            // hiltViewModel inside a composable destination is scoped to this back stack entry, so
            // this is a separate LaunchGateViewModel instance from the one Splash used.
            val launchGate = hiltViewModel<LaunchGateViewModel>()
            val gateTarget by launchGate.gateTarget.collectAsStateWithLifecycle()
            val webAuthState by authViewModel.webAuthState.collectAsStateWithLifecycle()
            // Launch gate ya da web auth durumu oturumu gösterince MainShell'e geç.
            androidx.compose.runtime.LaunchedEffect(gateTarget, webAuthState) {
                // Either signal alone is enough; for example, gateTarget LOGIN with webAuthState
                // Authenticated still yields true and leaves Login.
                val goToHome = gateTarget == LaunchGateViewModel.GateTarget.HOME ||
                    webAuthState is WebAuthState.Authenticated
                if (goToHome) {
                    navController.navigate(Screen.MainShell.route) {
                        // Removing Login from the stack means back on MainShell will not reopen
                        // the login screen after sign-in.
                        popUpTo(Screen.Login.route) { inclusive = true }
                    }
                }
            }
            // The error message is shown only in the Error state and the busy flag only in
            // RestoringBackup; adding a local account opens YouTubeLogin on top of Login, so
            // finishing it pops back here.
            com.garvinor.app.ui.auth.LoginScreen(
                onAddLocalAccount = { navController.navigate(Screen.YouTubeLogin.route) },
                onContinueAsGuest = { authViewModel.continueAsGuest() },
                onNavigateToRegister = authViewModel::register,
                onLoadAccountBackup = authViewModel::loadAccountBackup,
                authErrorMessage = (webAuthState as? WebAuthState.Error)?.message,
                isAuthenticating = webAuthState == WebAuthState.RestoringBackup,
                onManageDownloads = { navController.navigate(Screen.Downloads.route) },
                onDismissError = authViewModel::dismissError,
            )
        }

        // Each callback pushes a new entry above MainShell; only Settings and Create use
        // single-top, so repeated taps on the others stack duplicate copies.
        composable(Screen.MainShell.route) {
            MainShell(
                onNavigateToSettings = {
                    navController.navigate(Screen.Settings.route) {
                        launchSingleTop = true
                    }
                },
                onNavigateToSearch = {
                    navController.navigate(Screen.Search.route)
                },
                onNavigateToDiscover = {
                    navController.navigate(Screen.Discover.route)
                },
                onNavigateToGenres = {
                    navController.navigate(Screen.Genres.route)
                },
                onNavigateToFriends = {
                    navController.navigate(Screen.Friends.route)
                },
                onOpenFriendProfile = { username, displayName, avatarUrl ->
                    navController.navigate(
                        Screen.FriendProfile.createRoute(username, displayName, avatarUrl),
                    )
                },
                onOpenFeedPlaylist = { playlistId ->
                    navController.navigate(Screen.FeedPlaylistDetail.createRoute(playlistId))
                },
                onOpenPlaylist = { playlistId ->
                    navController.navigate(Screen.PlaylistDetail.createRoute(playlistId))
                },
                onOpenCreate = {
                    navController.navigate(Screen.Create.route) { launchSingleTop = true }
                },
                onOpenNewReleases = {
                    navController.navigate(Screen.NewReleases.route)
                },
                onOpenDownloads = {
                    navController.navigate(Screen.Downloads.route)
                },
                onOpenPodcasts = {
                    navController.navigate(Screen.Podcasts.route)
                },
                onOpenPodcastShow = { showId ->
                    navController.navigate(Screen.PodcastShow.createRoute(showId))
                },
            )
        }

        composable(Screen.Create.route) {
            // This back handler only pops; it ignores any playlist that was generated.
            val onBack: () -> Unit = { navController.popBackStack() }
            com.garvinor.app.ui.common.PredictiveBackScreen(
                onBack = onBack,
            ) {
                // Create is popped before the detail is pushed, so the new playlist replaces
                // Create and back from it goes to the screen that opened Create; a null id just
                // closes Create.
                com.garvinor.app.ui.generate.GenerateScreen(
                    // Create ekranını kapat; oluşturulan bir playlist varsa onun detayına git.
                    onOpenPlaylist = { playlistId ->
                        navController.popBackStack()
                        if (playlistId != null) {
                            navController.navigate(Screen.PlaylistDetail.createRoute(playlistId))
                        }
                    },
                    onBack = { navController.popBackStack() },
                )
            }
        }

        composable(Screen.Friends.route) { backStackEntry ->
            // MainShell girişine bağlı HomeViewModel'i paylaş.
            val homeEntry = remember(backStackEntry) {
                // Looked up once per Friends entry because of the remember key; getBackStackEntry
                // throws IllegalArgumentException if MainShell is not on the back stack.
                navController.getBackStackEntry(Screen.MainShell.route)
            }
            // Scoping to MainShell's entry makes the view model outlive this Friends entry and
            // gives the same instance to anything else resolving HomeViewModel against that entry.
            val homeViewModel: com.garvinor.app.ui.home.HomeViewModel =
                hiltViewModel(homeEntry)
            com.garvinor.app.ui.common.PredictiveBackScreen(
                onBack = { navController.popBackStack() },
            ) {
                friendsContent(
                    viewModel = homeViewModel,
                    navController = navController,
                )
            }
        }

        // username is required to match the route, while displayName and avatarUrl default to an
        // empty string so a route may leave them out.
        composable(
            route = Screen.FriendProfile.route,
            arguments = listOf(
                navArgument("username") { type = NavType.StringType },
                navArgument("displayName") {
                    type = NavType.StringType
                    defaultValue = ""
                },
                navArgument("avatarUrl") {
                    type = NavType.StringType
                    defaultValue = ""
                },
            ),
        ) { backStackEntry ->
            val username = backStackEntry.arguments?.getString("username") ?: ""
            // Blank or empty values become null, so "" and whitespace both reach the profile
            // screen as absent.
            val displayName = backStackEntry.arguments
                ?.getString("displayName")
                ?.takeIf { it.isNotBlank() }
            val avatarUrl = backStackEntry.arguments
                ?.getString("avatarUrl")
                ?.takeIf { it.isNotBlank() }
            com.garvinor.app.ui.common.PredictiveBackScreen(
                onBack = { navController.popBackStack() },
            ) {
                friendProfileContent(
                    username = username,
                    displayName = displayName,
                    avatarUrl = avatarUrl,
                    navController = navController,
                )
            }
        }

        composable(Screen.Genres.route) {
            com.garvinor.app.ui.common.PredictiveBackScreen(
                onBack = { navController.popBackStack() },
            ) {
                // Both callbacks pop, so either way out of the screen returns to its opener.
                com.garvinor.app.ui.genres.GenresScreen(
                    onBack = { navController.popBackStack() },
                    onNavigateBack = { navController.popBackStack() },
                )
            }
        }

        composable(Screen.Settings.route) {
            com.garvinor.app.ui.common.PredictiveBackScreen(
                onBack = { navController.popBackStack() },
            ) {
                SettingsScreen(
                    onBack = { navController.popBackStack() },
                    onLogout = {
                        navController.navigate(Screen.Login.route) {
                            // Inclusive popUpTo on MainShell also removes everything above it; for
                            // example, the stack MainShell, Settings becomes just Login, so back
                            // cannot reach the signed-in shell.
                            popUpTo(Screen.MainShell.route) { inclusive = true }
                        }
                    },
                    onNavigateToDownloads = {
                        navController.navigate(Screen.Downloads.route)
                    },
                    onNavigateToModules = {
                        navController.navigate(Screen.ProviderModules.route)
                    },
                    onNavigateToHomeSections = {
                        navController.navigate(Screen.HomeSections.route)
                    },
                    onNavigateToExcludedSongs = {
                        navController.navigate(Screen.ExcludedSongs.route)
                    },
                    onNavigateToYouTubeImport = {
                        navController.navigate(Screen.YouTubeImport.route)
                    },
                    onNavigateToYouTubeLogin = {
                        navController.navigate(Screen.YouTubeLogin.route)
                    },
                    onNavigateToExternalImport = {
                        navController.navigate(Screen.ExternalPlaylistImport.route)
                    },
                    onNavigateToSpotifyLogin = {
                        navController.navigate(Screen.SpotifyLogin.route)
                    },
                )
            }
        }

        composable(Screen.SpotifyLogin.route) {
            com.garvinor.app.ui.common.PredictiveBackScreen(
                onBack = { navController.popBackStack() },
            ) {
                // Reachable from Settings and ExternalPlaylistImport; a completed connection pops
                // back to whichever opened it.
                com.garvinor.app.ui.settings.SpotifyLoginScreen(
                    onBack = { navController.popBackStack() },
                    onConnected = { navController.popBackStack() },
                )
            }
        }

        composable(Screen.YouTubeImport.route) {
            com.garvinor.app.ui.common.PredictiveBackScreen(
                onBack = { navController.popBackStack() },
            ) {
                // Opening an imported playlist here only pops back; it does not push a detail
                // screen.
                com.garvinor.app.ui.settings.YouTubePlaylistImportScreen(
                    onBack = { navController.popBackStack() },
                    onOpenPlaylist = { navController.popBackStack() },
                )
            }
        }

        composable(Screen.YouTubeLogin.route) {
            com.garvinor.app.ui.common.PredictiveBackScreen(
                onBack = { navController.popBackStack() },
            ) {
                // Opened from both Login and Settings; a completed sign-in pops back to that
                // screen.
                com.garvinor.app.ui.settings.YouTubeLoginScreen(
                    onBack = { navController.popBackStack() },
                    onSignedIn = { navController.popBackStack() },
                )
            }
        }

        composable(Screen.ExternalPlaylistImport.route) {
            com.garvinor.app.ui.common.PredictiveBackScreen(
                onBack = { navController.popBackStack() },
            ) {
                // Connecting Spotify pushes SpotifyLogin on top, and its own pop returns here.
                com.garvinor.app.ui.settings.ExternalPlaylistImportScreen(
                    onBack = { navController.popBackStack() },
                    onOpenPlaylist = { navController.popBackStack() },
                    onConnectSpotify = {
                        navController.navigate(Screen.SpotifyLogin.route)
                    },
                )
            }
        }

        composable(Screen.Downloads.route) {
            com.garvinor.app.ui.common.PredictiveBackScreen(
                onBack = { navController.popBackStack() },
            ) {
                // Reachable from Login, MainShell and Settings, and back returns to whichever
                // screen opened it.
                com.garvinor.app.ui.settings.DownloadsScreen(
                    onBack = { navController.popBackStack() },
                )
            }
        }

        composable(Screen.ProviderModules.route) {
            com.garvinor.app.ui.common.PredictiveBackScreen(
                onBack = { navController.popBackStack() },
            ) {
                com.garvinor.app.ui.settings.ModulesScreen(
                    onBack = { navController.popBackStack() },
                )
            }
        }

        composable(Screen.HomeSections.route) {
            com.garvinor.app.ui.common.PredictiveBackScreen(
                onBack = { navController.popBackStack() },
            ) {
                com.garvinor.app.ui.settings.HomeSectionsScreen(
                    onBack = { navController.popBackStack() },
                )
            }
        }

        composable(Screen.ExcludedSongs.route) {
            com.garvinor.app.ui.common.PredictiveBackScreen(
                onBack = { navController.popBackStack() },
            ) {
                com.garvinor.app.ui.settings.ExcludedSongsScreen(
                    onBack = { navController.popBackStack() },
                )
            }
        }

        composable(Screen.Search.route) {
            com.garvinor.app.ui.common.PredictiveBackScreen(
                onBack = { navController.popBackStack() },
            ) {
                // Playlists found in search open FeedPlaylistDetail with a String id, not the
                // Long-id PlaylistDetail route.
                com.garvinor.app.ui.search.SearchScreen(
                    onBack = { navController.popBackStack() },
                    onOpenArtist = { artistName, browseId ->
                        navController.navigate(Screen.ArtistDetail.createRoute(artistName, browseId))
                    },
                    onOpenAlbum = { albumTitle, artistName, browseId ->
                        navController.navigate(
                            Screen.AlbumDetail.createRoute(albumTitle, artistName, browseId),
                        )
                    },
                    onOpenPlaylist = { playlistId ->
                        navController.navigate(Screen.FeedPlaylistDetail.createRoute(playlistId))
                    },
                )
            }
        }

        composable(Screen.Discover.route) {
            com.garvinor.app.ui.common.PredictiveBackScreen(
                onBack = { navController.popBackStack() },
            ) {
                com.garvinor.app.ui.discover.DiscoverScreen(
                    onBack = { navController.popBackStack() },
                )
            }
        }

        composable(Screen.NewReleases.route) {
            com.garvinor.app.ui.common.PredictiveBackScreen(
                onBack = { navController.popBackStack() },
            ) {
                com.garvinor.app.ui.newreleases.NewReleasesScreen(
                    onBack = { navController.popBackStack() },
                )
            }
        }

        composable(Screen.Podcasts.route) {
            com.garvinor.app.ui.common.PredictiveBackScreen(
                onBack = { navController.popBackStack() },
            ) {
                com.garvinor.app.ui.podcast.PodcastsScreen(
                    onBack = { navController.popBackStack() },
                    onOpenShow = { showId ->
                        navController.navigate(Screen.PodcastShow.createRoute(showId))
                    },
                )
            }
        }

        composable(
            route = Screen.PodcastShow.route,
            arguments = listOf(
                navArgument("showId") { type = NavType.StringType },
            ),
        ) { backStackEntry ->
            val showId = backStackEntry.arguments?.getString("showId") ?: ""
            com.garvinor.app.ui.common.PredictiveBackScreen(
                onBack = { navController.popBackStack() },
            ) {
                podcastShowContent(
                    showId = showId,
                    navController = navController,
                )
            }
        }

        // The playlist id here is a String, unlike PlaylistDetail, which declares its id as
        // LongType.
        composable(
            route = Screen.FeedPlaylistDetail.route,
            arguments = listOf(
                navArgument("playlistId") { type = NavType.StringType },
            ),
        ) { backStackEntry ->
            val playlistId = backStackEntry.arguments?.getString("playlistId") ?: ""
            com.garvinor.app.ui.common.PredictiveBackScreen(
                onBack = { navController.popBackStack() },
            ) {
                feedPlaylistDetailContent(
                    playlistId = playlistId,
                    navController = navController,
                )
            }
        }

        // LongType means the id segment must parse as a Long for the route to match; if the entry
        // has no arguments bundle, nothing is composed.
        composable(
            route = Screen.PlaylistDetail.route,
            arguments = listOf(
                navArgument("playlistId") { type = NavType.LongType },
            ),
        ) { backStackEntry ->
            backStackEntry.arguments?.let { args ->
                val playlistId = args.getLong("playlistId")
                com.garvinor.app.ui.common.PredictiveBackScreen(
                    onBack = { navController.popBackStack() },
                ) {
                    playlistDetailContent(
                        playlistId = playlistId,
                        navController = navController,
                    )
                }
            }
        }

        composable(
            route = Screen.ArtistDetail.route,
            arguments = listOf(
                navArgument("artistName") { type = NavType.StringType },
                navArgument("browseId") {
                    type = NavType.StringType
                    // The empty-string default lets callers omit browseId; it is mapped to null
                    // below.
                    defaultValue = ""
                },
            ),
        ) { backStackEntry ->
            val artistName = backStackEntry.arguments?.getString("artistName") ?: ""
            // Blank ids become null, so ArtistDetailScreen receives artistId = null and only the
            // name.
            val browseId = backStackEntry.arguments
                ?.getString("browseId")
                ?.takeIf { it.isNotBlank() }
            com.garvinor.app.ui.common.PredictiveBackScreen(
                onBack = { navController.popBackStack() },
            ) {
                artistDetailContent(
                    artistName = artistName,
                    browseId = browseId,
                    navController = navController,
                )
            }
        }

        composable(
            route = Screen.AlbumDetail.route,
            arguments = listOf(
                navArgument("albumTitle") { type = NavType.StringType },
                navArgument("artistName") {
                    type = NavType.StringType
                    defaultValue = ""
                },
                navArgument("browseId") {
                    type = NavType.StringType
                    defaultValue = ""
                },
            ),
        ) { backStackEntry ->
            val albumTitle = backStackEntry.arguments?.getString("albumTitle") ?: ""
            // Unlike browseId, a missing artistName stays an empty string and is not turned into
            // null.
            val artistName = backStackEntry.arguments?.getString("artistName") ?: ""
            val browseId = backStackEntry.arguments
                ?.getString("browseId")
                ?.takeIf { it.isNotBlank() }
            com.garvinor.app.ui.common.PredictiveBackScreen(
                onBack = { navController.popBackStack() },
            ) {
                albumDetailContent(
                    albumTitle = albumTitle,
                    artistName = artistName,
                    browseId = browseId,
                    navController = navController,
                )
            }
        }
    }
}

/**
 * Each callback is remembered with navController as the key, so FriendsScreen receives the same
 * lambda instances across recompositions.
 */
@Composable
private fun friendsContent(viewModel: HomeViewModel, navController: NavHostController) {
    val back: () -> Unit = remember(navController) { { navController.popBackStack() } }
    val click = remember(navController) {
        { name: String, displayName: String?, avatarUrl: String? ->
            navController.navigate(Screen.FriendProfile.createRoute(name, displayName, avatarUrl))
        }
    }
    FriendsScreen(homeViewModel = viewModel, onBack = back, onFriendClick = click)
}

@Composable
private fun friendProfileContent(
    username: String,
    displayName: String?,
    avatarUrl: String?,
    navController: NavHostController,
) {
    val back: () -> Unit = remember(navController) { { navController.popBackStack() } }
    // Only the artist name is passed to ArtistDetail.createRoute, so the profile screen never
    // supplies a browse id.
    val artistTap = remember(navController) {
        { name: String -> navController.navigate(Screen.ArtistDetail.createRoute(name)) }
    }
    FriendProfileScreen(
        username = username,
        displayName = displayName,
        avatarUrl = avatarUrl,
        onBack = back,
        onArtistClick = artistTap,
    )
}

@Composable
private fun podcastShowContent(showId: String, navController: NavHostController) {
    val back: () -> Unit = remember(navController) { { navController.popBackStack() } }
    PodcastShowScreen(showId = showId, onBack = back)
}

@Composable
private fun feedPlaylistDetailContent(playlistId: String, navController: NavHostController) {
    val back: () -> Unit = remember(navController) { { navController.popBackStack() } }
    // Turns a feed playlist into the Long-id PlaylistDetail route, pushing it above the feed view.
    val openSaved = remember(navController) {
        { id: Long -> navController.navigate(Screen.PlaylistDetail.createRoute(id)) }
    }
    FeedPlaylistDetailScreen(playlistId = playlistId, onBack = back, onOpenPlaylist = openSaved)
}

@Composable
private fun playlistDetailContent(playlistId: Long, navController: NavHostController) {
    val back: () -> Unit = remember(navController) { { navController.popBackStack() } }
    // Child playlists push another PlaylistDetail entry, so nested playlists stack and back walks
    // up one level at a time.
    val onNavPl = remember(navController) {
        { childId: Long -> navController.navigate(Screen.PlaylistDetail.createRoute(childId)) }
    }
    PlaylistDetailScreen(
        playlistId = playlistId,
        onBack = back,
        onNavigateToChild = onNavPl,
    )
}

@Composable
private fun artistDetailContent(artistName: String, browseId: String?, navController: NavHostController) {
    val back: () -> Unit = remember(navController) { { navController.popBackStack() } }
    val openAlbum = remember(navController) {
        { album: String, artist: String, albumId: String? ->
            navController.navigate(Screen.AlbumDetail.createRoute(album, artist, albumId))
        }
    }
    // Artist-to-artist and artist-to-album taps each push a new entry, so browsing chains grow the
    // back stack.
    val openArtist = remember(navController) {
        { artist: String, artistId: String? ->
            navController.navigate(Screen.ArtistDetail.createRoute(artist, artistId))
        }
    }
    ArtistDetailScreen(
        artistId = browseId,
        artistName = artistName,
        onBack = back,
        onAlbumClick = openAlbum,
        onArtistClick = openArtist,
    )
}

@Composable
private fun albumDetailContent(
    albumTitle: String,
    artistName: String,
    browseId: String?,
    navController: NavHostController,
) {
    // The lambdas here are created inline without remember, so new instances are passed on every
    // recomposition, unlike the other content helpers.
    AlbumDetailScreen(
        initialTitle = albumTitle,
        initialArtist = artistName,
        initialAlbumId = browseId,
        onBack = { navController.popBackStack() },
        onArtistClick = { name, id ->
            navController.navigate(Screen.ArtistDetail.createRoute(name, id))
        },
        onAlbumClick = { title, artist, id ->
            navController.navigate(Screen.AlbumDetail.createRoute(title, artist, id))
        },
    )
}

/**
 * Brief launch gate: a full-screen branded loading indicator shown while the
 * launch target is being resolved.
 */
@Composable
private fun LaunchGate() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The 88dp tile with 28dp corners holds the brand mark; tonal elevation tints the
            // primaryContainer colour, and shadow elevation draws the drop shadow.
            Surface(
                modifier = Modifier.size(88.dp),
                shape = RoundedCornerShape(28.dp),
                color = MaterialTheme.colorScheme.primaryContainer,
                tonalElevation = 6.dp,
                shadowElevation = 10.dp,
                content = { LastWaveMusicalMark() },
            )
            Spacer(Modifier.height(18.dp))
            Text(
                text = "LastWave",
                style = MaterialTheme.typography.headlineSmall,
            )
            Spacer(Modifier.height(20.dp))
            // The label is a fixed English string, not a string resource.
            ExpressiveLoadingIndicator(label = "Preparing your music")
        }
    }
}

// Readers that unwrap the state values observed by the nav host.
private fun readGateTarget(state: State<LaunchGateViewModel.GateTarget>) =
    state.value

private fun readGateTarget2(state: State<LaunchGateViewModel.GateTarget>) =
    state.value

private fun readWebAuth(state: State<WebAuthState>) = state.value

private fun readMixSeed(state: State<MixSeed?>) =
    state.value

private fun readString(state: State<String?>): String? = state.value

private fun readBackStackEntry(state: State<NavBackStackEntry?>) =
    state.value

private fun readString2(state: State<String?>): String? = state.value
