/*
 * Renders one active-download row: takes the download at the index and hands it to
 * ActiveDownloadCard with a cancel action bound to that download.
 */
package com.garvinor.app.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garvinor.app.data.download.DownloadProgress

class ActiveDownloadItemContent(
    private val items: List<DownloadProgress>,
    private val onCancelDownload: (String) -> Unit,
) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    val download = this.items[index]
    // Keyed on the callback and the download, so recomposition reuses the same action instance
    // until either of them changes.
    val onCancel = remember(this.onCancelDownload, download) {
          CancelDownloadAction(onCancelDownload = this.onCancelDownload, download =
              download)
        }

    ActiveDownloadCard(download = download, onCancel = onCancel)
  }
}
