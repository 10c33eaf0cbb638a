package com.garvinor.app.ui.theme

import androidx.lifecycle.ViewModel
import com.garvinor.app.data.repository.ThemeRepository
import com.garvinor.app.data.repository.ThemeUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow

/** The theme the app root draws with; it follows [ThemeRepository], keeping no copy of its own. */
@HiltViewModel
class ThemeViewModel @Inject constructor(
    themeRepository: ThemeRepository,
) : ViewModel() {
    val uiState: StateFlow<ThemeUiState> = themeRepository.uiState
}
