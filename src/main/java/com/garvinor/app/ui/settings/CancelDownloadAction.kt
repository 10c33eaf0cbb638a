/*
 * Binds one download to the cancel callback and passes only its key, so invoking it cancels that
 * download.
 */
package com.garvinor.app.ui.settings

import com.garvinor.app.data.download.DownloadProgress

internal class CancelDownloadAction(
    private val onCancelDownload: (String) -> Unit,
    private val download: DownloadProgress,
) : () -> Unit {
  override fun invoke() {
    this.onCancelDownload.invoke(this.download.key)
  }
}
