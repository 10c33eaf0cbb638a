package com.garvinor.app.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvinor.app.data.local.HomeSection
import com.garvinor.app.data.local.SettingsPreferences
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** Which home sections show: every section is visible unless its id is in the hidden set. */
@HiltViewModel
class HomeSectionsViewModel @Inject constructor(
    private val settingsPreferences: SettingsPreferences,
) : ViewModel() {
    val hiddenSections: StateFlow<Set<String>> = settingsPreferences.settings
        .map { it.hiddenHomeSections }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptySet())

    fun setSectionVisible(section: HomeSection, visible: Boolean) {
        viewModelScope.launch { settingsPreferences.setHomeSectionVisible(section.id, visible) }
    }

    fun showAll() {
        viewModelScope.launch { settingsPreferences.showAllHomeSections() }
    }
}
