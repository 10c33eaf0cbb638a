package app.trackstats

import androidx.lifecycle.ViewModel
import app.settings.ui.MixLauncher

/**
 * Holds the mix launcher used by the track stats screen.
 */
class MixViewModel(
    val mixLauncher: MixLauncher
) : ViewModel()
