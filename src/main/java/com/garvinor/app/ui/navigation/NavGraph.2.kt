package com.garvinor.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.garvinor.app.ui.artist.ArtistDetailScreen
import com.garvinor.app.ui.feed.FeedPlaylistDetailScreen
import com.garvinor.app.ui.home.FriendProfileScreen
import com.garvinor.app.ui.home.FriendsScreen
import com.garvinor.app.ui.home.HomeViewModel
import com.garvinor.app.ui.playlist.PlaylistDetailScreen
import com.garvinor.app.ui.podcast.PodcastShowScreen

@Composable
private fun navFriends(model: HomeViewModel, controller: NavHostController) {
    // The explicit () -> Unit type is needed because popBackStack() returns Boolean. Without it
    // the lambda would be inferred as () -> Boolean and would not fit onBack.
    val back: () -> Unit = remember(controller) { { controller.popBackStack() } }
    // Keyed on controller, so the same lambda instance survives recomposition. A new one is built
    // only when the controller changes.
    val click = remember(controller) {
        { name: String, track: String?, artist: String? ->
            controller.navigate(Screen.FriendProfile.createRoute(name, track, artist))
        }
    }
    FriendsScreen(homeViewModel = model, onBack = back, onFriendClick = click)
}

@Composable
private fun navFriendProfile(
    id:     String,
    track:  String,
    artist: String,
    controller: NavHostController,
) {
    val back: () -> Unit = remember(controller) { { controller.popBackStack() } }
    val artistTap   = remember(controller) {
        { name: String -> controller.navigate(Screen.ArtistDetail.createRoute(name)) }
    }
    val albumTap    = remember(controller) {
        { album: String, artistName: String -> controller.navigate(Screen.AlbumDetail.createRoute(album, artistName)) }
    }
    FriendProfileScreen(
        username         = id,
        currentTrack     = track,
        currentArtist    = artist,
        onBack           = back,
        onArtistClick    = artistTap,
        onAlbumClick     = albumTap,
    )
}

@Composable
private fun navPodcastShow(name: String, controller: NavHostController) {
    val back: () -> Unit = remember(controller) { { controller.popBackStack() } }
    PodcastShowScreen(showName = name, onBack = back)
}

@Composable
private fun navFeedPlaylistDetail(name: String, controller: NavHostController) {
    val back: () -> Unit = remember(controller) { { controller.popBackStack() } }
    FeedPlaylistDetailScreen(detailTitle = name, onBack = back)
}

@Composable
private fun navPlaylistDetail(id: Long, controller: NavHostController) {
    val back: () -> Unit = remember(controller) { { controller.popBackStack() } }
    // Opening a child pushes another PlaylistDetail entry on top of this one, so back returns to
    // the parent playlist.
    val onNavPl   = remember(controller) {
        { childId: Long -> controller.navigate(Screen.PlaylistDetail.createRoute(childId)) }
    }
    PlaylistDetailScreen(
        playlistId        = id,
        onBack            = back,
        onNavigateToChild = onNavPl,
    )
}

@Composable
private fun navArtistDetail(id: String, name: String, controller: NavHostController) {
    val back: () -> Unit = remember(controller) { { controller.popBackStack() } }
    val openAlbum   = remember(controller) {
        { album: String, artist: String, cover: String? ->
            controller.navigate(Screen.AlbumDetail.createRoute(album, artist, cover))
        }
    }
    // Each artist tap stacks a new ArtistDetail entry on the current one, so repeated taps deepen
    // the back stack by one level each.
    val openArtist  = remember(controller) {
        { artist: String, cover: String? ->
            controller.navigate(Screen.ArtistDetail.createRoute(artist, cover))
        }
    }
    ArtistDetailScreen(
        artistId      = id,
        artistName    = name,
        onBack        = back,
        onAlbumClick  = openAlbum,
        onArtistClick = openArtist,
    )
}
