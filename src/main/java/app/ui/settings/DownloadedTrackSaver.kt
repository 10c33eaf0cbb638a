/*
 * Saves one downloaded track entity through the view model's downloadedTrackDao.
 */
package app.ui.settings

import com.garvinor.app.data.local.db.DownloadedTrackEntity

private suspend fun DownloadedTrackSaver(
    viewModel: DownloadsViewModel,
    track: DownloadedTrackEntity
) {
        viewModel.downloadedTrackDao.save(track)
    }
