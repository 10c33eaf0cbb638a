package app.playlist

import androidx.lifecycle.ViewModel
import app.media.DownloadManager

/**
 * Holds the download manager for the screens that use it.
 */
class DownloadViewModel(val downloadManager: DownloadManager) : ViewModel() {
}
