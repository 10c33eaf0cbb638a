/*
 * Parses a track file stream into a saved playlist with PlaylistFileImport and passes the result
 * to onImported. isCsvImporting is set in the view model state while this runs. A failure sets an
 * errorMessage naming sourceName instead of reaching the caller, except cancellation, which is
 * rethrown.
 */
package app.ui.settings

import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException
import app.importer.PlaylistFileImport

class TrackFileImporter(
    private val viewModel: ImportViewModel,
    private val stream: InputStream,
    private val onImported: (SavedPlaylist) -> Unit,
    private val sourceName: String,
    private val playlistName: String
) {

    suspend operator fun invoke() {
        try {
            // Any earlier errorMessage is cleared, and playlistName is recorded before parsing
            // starts.
            viewModel.state.update {
                it.copy(
                    isCsvImporting = true,
                    statusMessage = "Parsing & matching $sourceName tracks...",
                    errorMessage = null,
                    playlistName = playlistName
                )
            }

            // use closes the stream whether parsing returns or throws, so the stream cannot be
            // read again afterwards.
            val (saved, unmatched) = stream.use {
                withContext(Dispatchers.IO) { PlaylistFileImport(viewModel.deps, it, playlistName) }
            }
            viewModel.state.update { it.copy(isCsvImporting = false, statusMessage = null, progress = 1) }
            onImported(saved)
        } catch (e: CancellationException) {
            throw e
        } catch (e: LinkageError) {
            viewModel.state.update {
                it.copy(
                    statusMessage = null,
                    errorMessage = "$sourceName import isn't supported by this ROM",
                    isCsvImporting = false
                )
            }
        } catch (e: Exception) {
            viewModel.state.update {
                it.copy(
                    statusMessage = null,
                    errorMessage = "$sourceName import failed: ${e.localizedMessage ?: e.message}",
                    isCsvImporting = false
                )
            }
        }
    }
}
