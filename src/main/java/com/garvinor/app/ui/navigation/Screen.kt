package com.garvinor.app.ui.navigation

import android.net.Uri

/**
 * Every destination of the nav host. Routes with arguments give [route] as the pattern the host
 * registers and build a concrete route with `createRoute`; text arguments are percent-encoded so
 * "/", "?" or "&" in a name cannot break the path. A missing optional value is written empty, and
 * the host reads an empty value as absent.
 */
sealed class Screen(val route: String) {
    data object Splash : Screen("splash")
    data object Login : Screen("login")
    data object MainShell : Screen("main_shell")
    data object Create : Screen("create")
    data object Friends : Screen("friends")
    data object Genres : Screen("genres")
    data object Settings : Screen("settings")
    data object SpotifyLogin : Screen("spotify_login")
    data object YouTubeImport : Screen("youtube_import")
    data object YouTubeLogin : Screen("youtube_login")
    data object ExternalPlaylistImport : Screen("external_playlist_import")
    data object Downloads : Screen("downloads")
    data object ProviderModules : Screen("provider_modules")
    data object HomeSections : Screen("home_sections")
    data object ExcludedSongs : Screen("excluded_songs")
    data object Search : Screen("search")
    data object Discover : Screen("discover")
    data object NewReleases : Screen("new_releases")
    data object Podcasts : Screen("podcasts")

    data object FriendProfile : Screen("friend_profile/{username}?displayName={displayName}&avatarUrl={avatarUrl}") {
        fun createRoute(username: String, displayName: String? = null, avatarUrl: String? = null): String =
            "friend_profile/${Uri.encode(username)}?displayName=${optional(displayName)}&avatarUrl=${optional(avatarUrl)}"
    }

    data object PodcastShow : Screen("podcast_show/{showId}") {
        fun createRoute(showId: String): String = "podcast_show/${Uri.encode(showId)}"
    }

    data object FeedPlaylistDetail : Screen("feed_playlist_detail/{playlistId}") {
        fun createRoute(playlistId: String): String = "feed_playlist_detail/${Uri.encode(playlistId)}"
    }

    data object PlaylistDetail : Screen("playlist_detail/{playlistId}") {
        fun createRoute(playlistId: Long): String = "playlist_detail/$playlistId"
    }

    data object ArtistDetail : Screen("artist_detail/{artistName}?browseId={browseId}") {
        fun createRoute(artistName: String, browseId: String? = null): String =
            "artist_detail/${Uri.encode(artistName)}?browseId=${optional(browseId)}"
    }

    data object AlbumDetail : Screen("album_detail/{albumTitle}?artistName={artistName}&browseId={browseId}") {
        fun createRoute(albumTitle: String, artistName: String = "", browseId: String? = null): String =
            "album_detail/${Uri.encode(albumTitle)}?artistName=${Uri.encode(artistName)}&browseId=${optional(browseId)}"
    }
}

/** A null or blank optional value becomes an empty query value. */
private fun optional(value: String?): String = if (value.isNullOrBlank()) "" else Uri.encode(value)
