/*
 * Chooses the search bar's trailing button from the current query. Blank text shows a Search
 * button that runs PlaylistSync with the shared states. Any other text shows a Clear button that
 * runs ActionLambda with searchText, selection and 4. Reading searchText.value during composition
 * makes the button swap as soon as the text turns blank or non-blank.
 */
package app.ui.settings

import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import app.player.ui.ActionLambda
import app.player.ui.PlaylistSync
import app.playlist3.InnerTubeClient
import kotlinx.coroutines.CoroutineScope

class SettingsContentLambda(
    private val repository: ContentHost,
    private val searchText: MutableState<String>,
    private val selection: MutableState<Any?>,
    private val loading: MutableState<Boolean>,
    private val results: MutableState<Any?>,
    private val refreshing: MutableState<Boolean>,
    private val store: CoroutineScope,
    private val uiState: InnerTubeClient,
) {
    @Composable
    operator fun invoke() {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // isBlank treats whitespace-only text as empty, so a query of three spaces still shows
            // Search.
            if (searchText.value.isBlank()) IconButton(
                onClick = PlaylistSync(
                    repository,
                    searchText,
                    loading,
                    results,
                    selection,
                    refreshing,
                    store,
                    uiState
                ), content = { Icon(Icons.Filled.Search, contentDescription = null) })
            else IconButton(
                onClick = remember { ActionLambda(searchText, selection, 4) },
                content = { Icon(Icons.Filled.Clear, contentDescription = null) })
        }
    }
}
