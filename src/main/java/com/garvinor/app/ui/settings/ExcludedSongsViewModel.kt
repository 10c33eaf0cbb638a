package com.garvinor.app.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvinor.app.data.generate.GenerateRepository
import com.garvinor.app.data.local.db.RecommendationExclusionEntity
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** Settings' list of songs excluded from recommendations, newest first; each can be let back in. */
@HiltViewModel
class ExcludedSongsViewModel @Inject constructor(
    private val generateRepository: GenerateRepository,
) : ViewModel() {
    val excludedSongs: StateFlow<List<RecommendationExclusionEntity>> = generateRepository.observeRecommendationExclusions()
        .map { list -> list.sortedByDescending { it.excludedAtMillis } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    fun remove(trackKey: String) {
        viewModelScope.launch { generateRepository.removeRecommendationExclusion(trackKey) }
    }

    fun clearAll() {
        viewModelScope.launch { generateRepository.clearRecommendationExclusions() }
    }
}
