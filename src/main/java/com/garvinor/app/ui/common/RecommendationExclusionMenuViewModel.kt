/*
 * Hilt-injected view model that hands a track-and-artist pair to DiscoverRepository for exclusion
 * from recommendations.
 */
package com.garvinor.app.ui.common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvinor.app.data.discover.DiscoverRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class RecommendationExclusionMenuViewModel @Inject constructor(
    private val discoverRepository: DiscoverRepository,
) : ViewModel() {
    fun exclude(trackName: String, artistName: String) {
        // Launched in viewModelScope, so the call ends if the view model is cleared and the caller
        // gets no result or error.
        viewModelScope.launch {
            discoverRepository.excludeFromRecommendations(trackName, artistName)
        }
    }
}
