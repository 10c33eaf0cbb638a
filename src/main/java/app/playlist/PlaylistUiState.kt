/*
 * Immutable snapshot of the playlist screen, from loading flags and sorted saved playlists to
 * pending dialogs, toast and detail view.
 */
package app.playlist

import app.importer.SavedPlaylist

/**
 * Each Long? id holds at most one playlist at a time for its sheet, confirmation, rename or
 * regeneration.
 */
data class PlaylistUiState(
    val isLoading: Boolean,
    val playlists: List<SavedPlaylist>,
    val sortMode: PlaylistSortMode,
    val expandedIds: Set<Long>,
    val newestId: Long?,
    val justSavedBannerVisible: Boolean,
    val exportSheetForPlaylistId: Long?,
    val deleteConfirmForPlaylistId: Long?,
    val regeneratingId: Long?,
    val toastMessage: String?,
    val deleteScrobbleAuthRequired: Boolean,
    val isGenerating: Boolean,
    val generatingMessage: String,
    val createDialogVisible: Boolean,
    val renamePlaylistId: Long?,
    val detailPlaylist: SavedPlaylist?,
    val isDetailLoading: Boolean,
)
