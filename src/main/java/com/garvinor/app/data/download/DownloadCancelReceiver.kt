/*
 * Routes an incoming broadcast to the injected download manager's cancel call, and ignores intents
 * with another action or no usable key.
 */
package com.garvinor.app.data.download

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Cancels the download named by the "download_key" extra when the cancel action arrives.
 */
@AndroidEntryPoint
class DownloadCancelReceiver : BroadcastReceiver() {

    /**
     * Hilt fills this lateinit field, and it must be set before onReceive reads it.
     */
    @Inject lateinit var downloadManager: TrackDownloadManager

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null || intent.action != "com.garvinor.app.ACTION_CANCEL_DOWNLOAD") return
        val key = intent.getStringExtra("download_key") ?: return
        // A blank key is dropped here, so cancel never gets an empty or whitespace-only key.
        if (key.isBlank()) return
        downloadManager.cancel(key)
    }
}
