/*
 * Deletes every downloaded file on the IO dispatcher, keeping file work off the caller's thread.
 */
package app.ui.settings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun PlaylistRefreshSuspendLambda(viewModel: DownloadsViewModel) {
        withContext(Dispatchers.IO) {
            viewModel.downloadManager.deleteAllDownloadedFiles()
        }
    }
