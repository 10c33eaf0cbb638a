package com.garvinor.app.ui.navigation

import androidx.lifecycle.ViewModel
import com.garvinor.app.ui.generate.MixLauncher
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Gives the nav host the app-wide [MixLauncher], whose pending seed opens the Create screen. */
@HiltViewModel
class MixLauncherNavBridge @Inject constructor(
    val mixLauncher: MixLauncher,
) : ViewModel()
