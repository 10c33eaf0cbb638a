package com.garvinor.app.ui.navigation

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** A detail page asked for from a list, a menu or the player. */
sealed interface ArtistAlbumNavTarget {
    data class Artist(val artistName: String, val browseId: String?) : ArtistAlbumNavTarget {
        val name: String get() = artistName
    }

    data class Album(val title: String, val artist: String, val browseId: String?) : ArtistAlbumNavTarget
}

/**
 * App-wide one-shot requests to open an artist or album page. The nav host collects [events] and
 * pushes the page; the player collects them too, to collapse itself.
 */
@Singleton
class ArtistAlbumNavigator @Inject constructor() {
    private val _events = MutableSharedFlow<ArtistAlbumNavTarget>(
        extraBufferCapacity = 8,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val events: SharedFlow<ArtistAlbumNavTarget> = _events.asSharedFlow()

    fun openArtist(artist: String, artistId: String? = null) {
        _events.tryEmit(ArtistAlbumNavTarget.Artist(artist, artistId))
    }

    fun openAlbum(album: String, artist: String = "", browseId: String? = null) {
        _events.tryEmit(ArtistAlbumNavTarget.Album(album, artist, browseId))
    }
}
