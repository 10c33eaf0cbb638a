/*
 * Acts as a no-argument click handler that exports one playlist, with caseIndex choosing between
 * exportPlaylist and exportPlaylistToFile and between CSV and M3U.
 */
package app.playlist

class PlaylistExportAction(
    private val caseIndex: Int,
    private val viewModel: PlaylistViewModel,
    private val playlistId: Long,
) : Function0<Unit> {
    override fun invoke() {
        when (caseIndex) {
            0 -> viewModel.exportPlaylist(playlistId, ExportFormat.CSV)
            1 -> viewModel.exportPlaylist(playlistId, ExportFormat.M3U)
            2 -> viewModel.exportPlaylistToFile(playlistId, ExportFormat.CSV)
            3 -> viewModel.exportPlaylistToFile(playlistId, ExportFormat.M3U)
            // Indexes 4 to 6 repeat 0 to 2. Index 7 and above, and any negative index, fall to the
            // file-based M3U export.
            4 -> viewModel.exportPlaylist(playlistId, ExportFormat.CSV)
            5 -> viewModel.exportPlaylist(playlistId, ExportFormat.M3U)
            6 -> viewModel.exportPlaylistToFile(playlistId, ExportFormat.CSV)
            else -> viewModel.exportPlaylistToFile(playlistId, ExportFormat.M3U)
        }
    }
}
