/*
 * Runs one deferred action chosen by kind, casting the captured target and argument to the types
 * that branch expects, so each instance must be built with a matching pair. The branches apply a
 * queued playback update once all pending acknowledgements have arrived, deliver player messages,
 * post a delayed profile task, and send analytics and listener events. Other branches pre-acquire
 * DRM sessions, run ordered tasks, load playlists, finish source preparation, and handle back
 * events, caches, fonts, network type and the splash screen. The fallback branch starts
 * ActionHandler.animateSplashExit, and kind 13 is that animation's end action.
 */
package app.dispatch

import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.q_2
import android.util.LongSparseArray
import androidx.profileinstaller.ProfileInstallerInitializer
import app.activity.BackDispatcher
import app.activity.BackObserver
import app.activity.ComponentHost
import app.analytics.EventAction
import app.audio.AudioSession
import app.audio.AudioSettings
import app.compat.CacheCleaner
import app.compat.ResourceCache
import app.drm.PreacquiredSession
import app.events.EventRelay
import app.extractor.SeekIndex
import app.extractor.UnseekableIndex
import app.font.FontCallback
import app.network.NetworkListener
import app.player.TrackFormat
import app.player.VideoDimensions
import app.playlist.PlaylistLoader
import app.profile.AsyncHandlers
import app.profile.ProfileTask
import app.source.ForwardingIndex
import app.source.ProgressiveSource
import app.splash.SplashProvider
import app.splashview.SplashViewImpl
import app.util.Diagnostics
import app.util.NetworkTypeWatcher
import app.work.OrderedExecutor
import java.util.Arrays
import java.util.Random

// Runs one deferred task selected by `kind`, using the captured target and argument.
class DispatchRunnable(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
    @JvmField val argument: Any?,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val player = target as PlayerImpl
                val update = argument as PlaybackUpdate
                // Acknowledgements are subtracted first, and the update is applied only once the
                // count reaches zero. Discontinuity and play-when-ready reasons are recorded from
                // every update, so they are kept until that point.
                player.pendingOperationAcks -= update.operationAcks
                val pendingAcks = player.pendingOperationAcks
                if (update.positionDiscontinuity) {
                    player.pendingDiscontinuityReason = update.discontinuityReason
                    player.pendingDiscontinuity = true
                }
                if (update.hasPlayWhenReadyChangeReason) {
                    player.pendingPlayWhenReadyChangeReason = update.playWhenReadyChangeReason
                }
                if (pendingAcks == 0) {
                    val timeline = update.snapshot.timeline
                    // When the timeline goes from non-empty to empty, the masking window index is
                    // reset to -1 and its position to 0.
                    if (!player.playbackSnapshot.timeline.isEmpty() && timeline.isEmpty()) {
                        player.maskingWindowIndex = -1
                        player.maskingWindowPositionMs = 0L
                    }
                    if (!timeline.isEmpty()) {
                        val list = Arrays.asList(*(timeline as CompositeTimeline).timelines)
                        // Child timelines are assigned to holders by index, so the two counts must
                        // match or checkState fails.
                        Diagnostics.checkState(list.size == player.holders.size)
                        for (index in list.indices) {
                            (player.holders.get(index) as SourceHolder).timeline = list[index]
                        }
                    }
                    var discontinuity = true
                    var positionUs = -9223372036854775807L
                    if (player.pendingDiscontinuity) {
                        // A pending discontinuity is dropped when the new snapshot keeps the same
                        // period and its requested content position equals the old position.
                        if (update.snapshot.periodId == player.playbackSnapshot.periodId && update.snapshot.requestedContentPositionUs == player.playbackSnapshot.positionUs) {
                            discontinuity = false
                        }
                        if (discontinuity) {
                            if (!timeline.isEmpty() && !update.snapshot.periodId.isAd()) {
                                val snapshot = update.snapshot
                                val periodId = snapshot.periodId
                                val requestedPositionUs = snapshot.requestedContentPositionUs
                                val periodUid = periodId.periodUid
                                val period = player.period
                                timeline.getPeriodByUid(periodUid, period)
                                // Converts the period-relative request into a window position. For
                                // example, 2,000,000 µs requested in a period that starts 500,000
                                // µs into its window gives 2,500,000 µs. Ad periods and empty
                                // timelines use the requested position unchanged.
                                positionUs = requestedPositionUs + period.positionInWindowUs
                            } else {
                                positionUs = update.snapshot.requestedContentPositionUs
                            }
                        }
                    } else {
                        positionUs = -9223372036854775807L
                        discontinuity = false
                    }
                    // The pending flag is cleared before updatePlaybackInfo, so a later update
                    // does not report the same discontinuity a second time.
                    player.pendingDiscontinuity = false
                    player.updatePlaybackInfo(update.snapshot, 1, player.pendingPlayWhenReadyChangeReason, discontinuity, player.pendingDiscontinuityReason, positionUs, -1)
                }
            }
            1 -> {
                val message = argument as PendingMessage
                target as PlayerInternal
                try {
                    synchronized(message) {}
                    try {
                        // markProcessed(true) runs in finally, so the message is marked even when
                        // handleMessage throws. A PlayerException is logged and then rethrown
                        // wrapped in a RuntimeException.
                        message.target.handleMessage(message.type, message.payload)
                    } finally {
                        message.markProcessed(true)
                    }
                } catch (e: PlayerException) {
                    Diagnostics.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
                    throw RuntimeException(e)
                }
            }
            2 -> {
                target as ProfileInstallerInitializer
                // API 28 and later get the main-looper handler through AsyncHandlers.create; older
                // levels use a plain Handler.
                val handler = if (Build.VERSION.SDK_INT >= 28) AsyncHandlers.create(Looper.getMainLooper())
                    else Handler(Looper.getMainLooper())
                // The delay is 5,000 ms plus a random 0 to 999 ms, so the task runs between 5,000
                // and 5,999 ms after posting.
                val delay = Random().nextInt(Math.max(1000, 1))
                handler.postDelayed(ProfileTask(argument as Context, 0), (delay + 5000).toLong())
            }
            3 -> {
                val session = target as q_2
                val analytics = (session.v_3 as PlayerCallbacks).player.analytics
                val eventTime = analytics.currentEventTime()
                // Sends event code 1012, stamped with the current event time. Kinds 10 and 11
                // follow the same pattern with codes 1030 and 1019.
                analytics.send(eventTime, 1012, EventAction(eventTime, argument as String, 21))
            }
            4 -> {
                (target as AudioSession).configure(argument as AudioSettings)
            }
            5 -> {
                val pending = target as PreacquiredSession
                val manager = pending.manager
                // A session is acquired only while the manager's prepare count is non-zero and
                // this pending session has not been released. playbackLooper must be set by then,
                // or the non-null assertion throws.
                if (manager.prepareCount != 0 && !pending.released) {
                    val looper = manager.playbackLooper!!
                    pending.session = manager.acquire(looper, pending.eventDispatcher, argument as TrackFormat, false)
                    manager.preacquired.add(pending)
                }
            }
            6 -> {
                val command = target as Runnable
                val executor = argument as OrderedExecutor
                // scheduleNext runs in finally, so the executor moves on even when the command
                // throws, and the exception still propagates.
                try {
                    command.run()
                } finally {
                    executor.scheduleNext()
                }
            }
            7 -> {
                val loader = target as PlaylistLoader
                // The pending flag is cleared before load starts.
                loader.loadPending = false
                loader.load(argument as Uri)
            }
            8 -> {
                val source = target as ProgressiveSource
                val headers = source.headers
                val seekIndex = argument as SeekIndex
                // Streams that carry headers are exposed as unseekable.
                source.seekIndex = if (headers == null) seekIndex else UnseekableIndex(-9223372036854775807L)
                // If the new index reports the sentinel duration while the source already holds a
                // different duration, the index is wrapped in ForwardingIndex. The source's
                // duration is then read back from whichever index is in place.
                if (seekIndex.durationUs() == -9223372036854775807L && source.durationUs != -9223372036854775807L) {
                    source.seekIndex = ForwardingIndex(source, source.seekIndex)
                }
                source.durationUs = source.seekIndex.durationUs()
                var live = false
                // The source counts as live only when its length is unknown and the new index also
                // reports the sentinel duration. dataType becomes 7 for a live source and 1
                // otherwise.
                if (!source.lengthKnown && seekIndex.durationUs() == -9223372036854775807L) {
                    live = true
                }
                source.isLive = live
                source.dataType = if (!live) 1 else 7
                val durationUs = source.durationUs
                val seekable = seekIndex.isSeekable()
                val isLive = source.isLive
                source.listener.onSourceInfoRefreshed(durationUs, seekable, isLive)
                // The listener is told about every refresh, but finishPrepare runs only while the
                // source is not yet prepared.
                if (!source.prepared) {
                    source.finishPrepare()
                }
            }
            9 -> {
                val relay = target as EventRelay
                val player = (relay.listener as PlayerCallbacks).player
                val event = SizeEvent(argument as VideoDimensions)
                player.listeners.send(25, event)
            }
            10 -> {
                val relay = target as EventRelay
                val analytics = (relay.listener as PlayerCallbacks).player.analytics
                val eventTime = analytics.currentEventTime()
                analytics.send(eventTime, 1030, DispatchAction(eventTime, argument as Exception, 7))
            }
            11 -> {
                val relay = target as EventRelay
                val analytics = (relay.listener as PlayerCallbacks).player.analytics
                val eventTime = analytics.currentEventTime()
                analytics.send(eventTime, 1019, DispatchAction(eventTime, argument as String, 16))
            }
            12 -> {
                val host = target as ComponentHost
                val dispatcher = argument as BackDispatcher
                val observer = BackObserver(dispatcher, host)
                host.registry.addObserver(observer)
            }
            13 -> {
                val provider = argument as SplashProvider
                // This runs as the end action of ActionHandler.animateSplashExit, and any failure
                // while removing the view is ignored.
                runCatching { (provider.impl as SplashViewImpl).remove() }
            }
            14 -> {
                CacheCleaner.clean(target as ResourceCache, argument as LongSparseArray<*>)
            }
            15 -> {
                (target as FontCallback).onLoaded(argument as Typeface)
            }
            16 -> {
                val networkType = (target as NetworkTypeWatcher).networkType()
                (argument as NetworkListener).onNetworkTypeChanged(networkType)
            }
            else -> {
                // Any kind not listed brings the splash view to the front of its siblings before
                // the captured ActionHandler starts the exit animation on it.
                val provider = target as SplashProvider
                val listener = argument as ActionHandler
                (provider.impl as SplashViewImpl).splashView().bringToFront()
                listener.animateSplashExit(provider)
            }
        }
    }
}
