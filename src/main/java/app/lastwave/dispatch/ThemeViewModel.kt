/*
 * Exposes the repository's uiState as themeFlow; the repository is read once at construction and
 * not kept.
 */
package app.lastwave.dispatch

import androidx.lifecycle.ViewModel
import app.feed2.ThemeRepository
import app.feed2.ThemeUiState
import m7.O

class ThemeViewModel(
    themeRepository: ThemeRepository,
) : ViewModel() {

    val themeFlow: O<ThemeUiState> = themeRepository.uiState
}
