/*
 * Deletes a downloaded track's files by running DeleteDownloadedTrackFiles with the view model's
 * download manager on the IO dispatcher, so the file work leaves the caller's thread.
 */
package app.ui.settings

import com.garvinor.app.data.local.db.DownloadedTrackEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class DeleteDownloadedTrackAction(
    private val viewModel: DownloadsViewModel,
    private val track: DownloadedTrackEntity
) : suspend () -> Unit {
    override suspend fun invoke() {
        val downloadManager = viewModel.downloadManager
        withContext(Dispatchers.IO, DeleteDownloadedTrackFiles(downloadManager, track, null))
    }
}
