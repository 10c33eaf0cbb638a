package com.garvinor.app.ui.feed

import androidx.lifecycle.ViewModel
import com.garvinor.app.ui.navigation.ArtistAlbumNavigator
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Gives the feed tab the app-wide [ArtistAlbumNavigator], so its artist and album cards open their pages. */
@HiltViewModel
class ArtistAlbumNavBridgeFeed @Inject constructor(
    val navigator: ArtistAlbumNavigator,
) : ViewModel()
