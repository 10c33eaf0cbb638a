package com.garvinor.app.ui.navigation

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Gives the nav host the app-wide [ArtistAlbumNavigator], whose events open detail pages. */
@HiltViewModel
class ArtistAlbumNavBridge @Inject constructor(
    val navigator: ArtistAlbumNavigator,
) : ViewModel()
