/*
 * Holds the DiscoverRepository that DiscoverLoadCoroutine reaches through this view model.
 */
package app.trackstats

import androidx.lifecycle.ViewModel
import app.feed.DiscoverRepository

class DiscoverViewModel(
    val discoverRepository: DiscoverRepository
) : ViewModel()
