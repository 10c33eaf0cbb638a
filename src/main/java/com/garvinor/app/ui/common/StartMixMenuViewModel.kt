package com.garvinor.app.ui.common

import androidx.lifecycle.ViewModel
import com.garvinor.app.ui.generate.MixLauncher
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * "Start mix" in the track and artist menus: hands the seed to the Create screen.
 */
@HiltViewModel
class StartMixMenuViewModel @Inject constructor(
    val mixLauncher: MixLauncher
) : ViewModel() {
    fun startMix(trackName: String, artistName: String) = mixLauncher.addSeed(trackName, artistName)

    fun startArtistMix(artistName: String) = mixLauncher.addArtistSeed(artistName)
}
