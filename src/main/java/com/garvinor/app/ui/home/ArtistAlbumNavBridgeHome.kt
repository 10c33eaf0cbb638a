package com.garvinor.app.ui.home

import androidx.lifecycle.ViewModel
import com.garvinor.app.ui.navigation.ArtistAlbumNavigator
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Gives the stats tab the app-wide [ArtistAlbumNavigator], so its artist and album rows open detail pages. */
@HiltViewModel
class ArtistAlbumNavBridgeHome @Inject constructor(
    val navigator: ArtistAlbumNavigator,
) : ViewModel()
