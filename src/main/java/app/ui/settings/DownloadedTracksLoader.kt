/*
 * Loads every stored download through the view model's downloadedTrackDao and discards the result.
 */
package app.ui.settings

private suspend fun DownloadedTracksLoader(viewModel: DownloadsViewModel) {
        viewModel.downloadedTrackDao.loadAll()
    }
