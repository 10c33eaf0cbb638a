/*
 * Runs the download manager's syncWork on the IO dispatcher, off the caller's thread.
 */
package app.ui.settings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun PlaylistSyncSuspendLambda(viewModel: DownloadsViewModel) {
        withContext(Dispatchers.IO) {
            viewModel.downloadManager.syncWork()
        }
    }
