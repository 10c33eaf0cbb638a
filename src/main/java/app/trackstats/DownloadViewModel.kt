/*
 * Wraps a DownloadManager in a ViewModel, so the manager outlives configuration changes.
 */
package app.trackstats

import androidx.lifecycle.ViewModel
import app.media.DownloadManager

class DownloadViewModel(
    val downloadManager: DownloadManager
) : ViewModel()
