package com.garvinor.app.campaign

import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Measures how long a campaign track was listened to and reports the stream once it stops
 * (playback moved on or ended). Nothing is sent while campaigns are disabled.
 */
object CampaignPlaybackTracker {
    /** A listen this long (or to within 5 s of the end) counts as full. */
    private const val FULL_LISTEN_SECONDS = 30

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private data class Session(val campaignId: String, val startedAtMs: Long, val durationMs: Long?)

    @Volatile
    private var current: Session? = null

    /** Called when a track starts; a track without a campaign id ends any running campaign listen. */
    fun onStarted(campaignId: String?, durationMs: Long? = null) {
        onStopped()
        if (!campaignId.isNullOrBlank()) {
            current = Session(campaignId, SystemClock.elapsedRealtime(), durationMs)
        }
    }

    /** Ends the running campaign listen, if any, and records it. */
    fun onStopped() {
        val session = current ?: return
        current = null
        val seconds = ((SystemClock.elapsedRealtime() - session.startedAtMs) / 1000L).toInt()
        val nearEnd = session.durationMs?.let { seconds * 1000L >= it - 5_000L } ?: false
        scope.launch {
            Campaigns.recordStream(
                campaignId = session.campaignId,
                userId = Campaigns.ensureDeviceListener(Campaigns.deviceId()),
                listenDurationSeconds = seconds,
                isFullListen = nearEnd || seconds >= FULL_LISTEN_SECONDS,
            )
        }
    }
}
