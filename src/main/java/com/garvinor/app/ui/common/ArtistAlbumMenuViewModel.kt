/*
 * Forwards artist and album open requests from the UI to the injected ArtistAlbumNavigator
 * unchanged, adding no state or logic of its own.
 */
package com.garvinor.app.ui.common

import androidx.lifecycle.ViewModel
import com.garvinor.app.ui.navigation.ArtistAlbumNavigator
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Hilt-injected ViewModel exposing the artist and album navigation shortcuts
 * through [ArtistAlbumNavigator].
 */
@HiltViewModel
class ArtistAlbumMenuViewModel @Inject constructor(
    private val navigator: ArtistAlbumNavigator,
) : ViewModel() {
    fun openArtist(name: String, browseId: String? = null) = navigator.openArtist(name, browseId)
    /**
     * The default empty artist and null browseId reach the navigator as given.
     */
    fun openAlbum(title: String, artist: String = "", browseId: String? = null) = navigator.openAlbum(title, artist, browseId)
}
