/*
 * Holds an immutable snapshot of the YouTube import screen, with separate fields for search,
 * library, preview, selection, import progress and CSV import. Any change means copying with new
 * values. Selected playlists are held as a set of ids, so the same id can appear only once.
 */
package app.ui.settings

import app.importer.SavedPlaylist
import app.playlist3.PlaylistResult

internal data class YouTubeImportUiState(
    val selectedTab: ImportTab,
    val query: String,
    val directLink: String,
    val isSearching: Boolean,
    val searchResults: List<PlaylistResult>,
    val libraryPlaylists: List<SavedPlaylist>,
    val isLoadingLibrary: Boolean,
    val ytConnected: Boolean,
    val ytAccountName: String,
    val previewPlaylist: PlaylistResult?,
    val isPreviewLoading: Boolean,
    val selectedPlaylistIds: Set<String>,
    val isImporting: Boolean,
    val importProgress: String?,
    val errorMessage: String?,
    val importedCount: Int,
    val csvFilename: String?,
    val isCsvImporting: Boolean,
)
