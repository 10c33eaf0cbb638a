/*
 * Implements many small callback interfaces in one class, with the integer kind choosing the
 * branch and the captured target supplying the object each callback acts on. Only invoke and
 * dispose read kind; every other method simply casts target to the type it needs, so a handler
 * must be built with a target that matches the method that will be called on it. The secondary
 * constructors turn analytics-style arguments into a kind and target pair. animateSplashExit
 * passes its cleanup to DispatchRunnable kind 13.
 */
package app.dispatch

import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.Display
import android.view.View
import android.view.animation.PathInterpolator
import app.analytics.AnalyticsTime
import app.analytics.MetricsTracker
import app.callback.ValueCallback
import app.codec.CodecInfo
import app.codec.CodecUtil
import app.codec.ScoreProvider
import app.collections.ListOps
import app.cues.CueList
import app.decoder.BufferOwner
import app.decoder.DecoderBuffer
import app.defaults.Defaults
import app.extractor.StreamMetadata
import app.extractor.TimestampConverter
import app.input.ContentInfoSource
import app.media.MediaEntry
import app.media.MediaRegistry
import app.output.CueSink
import app.player.MetadataInfo
import app.player.PlaybackAttributes
import app.player.PlaybackError
import app.player.PlaybackSettings
import app.player.PlayerListener
import app.player.TrackFormat
import app.result.ResultCallback
import app.snapshot.SnapshotRegistry
import app.source.LoadData
import app.source.LoadInfo
import app.splash.SplashProvider
import app.splashview.SplashViewImpl
import app.state.StateHolder
import app.subtitle.CueOutputBuffer
import app.subtitle.SubtitleDecoderBase
import app.text.CueBatch
import app.text.OutputBufferBase
import app.util.Diagnostics
import app.util.ListenerEvent
import app.util.MathUtil
import app.util.ValueFunction
import app.video.FrameReleaseHelper
import app.wrapper.ContentBuilder
import app.wrapper.ContentBuilderImpl
import app.wrapper.ObjectAdapter
import app.wrapper.ViewContent
import com.garvinor.app.MainActivity
import java.io.IOException
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.select.NodeVisitor

// One class serving many small callbacks; `kind` selects the behaviour and `target` holds the captured value.
@Suppress("UNCHECKED_CAST")
class ActionHandler(@JvmField val kind: Int, @JvmField val target: Any?) :
    ListenerEvent, ScoreProvider, TimestampConverter, ResultCallback, ValueCallback, NodeVisitor, ValueFunction, BufferOwner {

    constructor() : this(9, Defaults.DEFAULT)

    /**
     * Only loadData is kept; invoke's kind 5 later copies its dataType onto a MetricsTracker.
     */
    constructor(eventTime: AnalyticsTime, loadInfo: LoadInfo, loadData: LoadData, error: IOException, wasCanceled: Boolean) : this(5, loadData)

    /**
     * The arguments are reordered so the caller's kind selects the branch, and eventTime is
     * discarded.
     */
    constructor(eventTime: AnalyticsTime, value: Any?, kind: Int) : this(kind, value)

    /**
     * Both eventTime and timeMs are dropped, and the kind is fixed at 8.
     */
    constructor(eventTime: AnalyticsTime, value: Any?, timeMs: Long) : this(8, value)

    /**
     * The function is read from the StateHolder on each call, so replacing the holder's value
     * changes which function later results reach.
     */
    override fun onResult(obj: Any?) {
        ((target as StateHolder).value as (Any?) -> Any?).invoke(obj)
    }

    override fun accept(obj: Any?) {
        val batch = obj as CueBatch
        (target as CueSink).onCues(batch)
    }

    override fun apply(obj: Any?): Any? {
        val entry = obj as MediaEntry
        target as MediaRegistry
        return entry
    }

    /**
     * The buffer is cleared before it goes back into the decoder's pool of available output
     * buffers, so a reused buffer starts empty.
     */
    override fun releaseOutputBuffer(buffer: DecoderBuffer) {
        val output: OutputBufferBase = buffer as CueOutputBuffer
        val decoder = target as SubtitleDecoderBase
        output.clear()
        decoder.availableOutputBuffers.add(output)
    }

    override fun convert(timeUs: Long): Long {
        val metadata = target as StreamMetadata
        // Maps microseconds to a sample index as timeUs * sampleRate / 1,000,000, clamped to the
        // range 0 to totalSamples - 1. For example, 500,000 µs at 44,100 Hz gives 22,050, which is
        // clamped to 9,999 when there are 10,000 samples in total.
        return MathUtil.constrain(timeUs * metadata.sampleRate / 1000000L, 0L, metadata.totalSamples - 1L)
    }

    /**
     * Returns 1 only when the codec's MIME type equals either the format's sample MIME type or
     * CodecUtil's alternative type, and the codec also reports the format as supported when called
     * with false; in every other case it returns 0.
     */
    override fun score(obj: Any?): Int {
        val info = obj as CodecInfo
        val format = target as TrackFormat
        val sampleMimeType = format.sampleMimeType
        val mimeType = info.mimeType
        val mimeMatches = if (!mimeType.equals(sampleMimeType) && !mimeType.equals(CodecUtil.alternativeMimeType(format))) 0 else 1
        return if (mimeMatches == 0 || !info.isFormatSupported(format, false)) 0 else 1
    }

    /**
     * Holding SnapshotRegistry.lock, kind 18 replaces the apply-observer list and every other kind
     * replaces the write-observer list with the result of ListOps.update for the captured
     * function. Only the write-observer path calls advance afterwards, and it does so outside the
     * lock.
     */
    fun dispose() {
        when (kind) {
            18 -> {
                val observer = target as Function2<*, *, *>
                synchronized(SnapshotRegistry.lock) {
                    SnapshotRegistry.applyObservers = ListOps.update(SnapshotRegistry.applyObservers, observer)
                }
            }
            else -> {
                val observer = target as Function1<*, *>
                synchronized(SnapshotRegistry.lock) {
                    SnapshotRegistry.writeObservers = ListOps.update(SnapshotRegistry.writeObservers, observer)
                }
                SnapshotRegistry.advance()
            }
        }
    }

    fun commitContent(info: ObjectAdapter, flags: Int, opts: Bundle?): Boolean {
        val sdkInt = Build.VERSION.SDK_INT
        var extras = opts
        var handled = false
        // With flag bit 1 set on API 25 or later, permission is requested first. If that request
        // throws, the method logs the error and returns false without delivering any content.
        if (sdkInt >= 25 && (flags and 1) != 0) {
            try {
                (info.target as ContentInfoSource).requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return handled
            }
            val parcelable = (info.target as ContentInfoSource).unwrap() as Parcelable
            // The caller's bundle is copied rather than written into, and a new bundle is created
            // when none was given.
            extras = if (extras == null) Bundle() else Bundle(extras)
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }
        val source = info.target as ContentInfoSource
        val clipData = ClipData(source.description, ClipData.Item(source.contentUri()))
        val builder: ContentBuilder
        // API 31 and later build the payload through ObjectAdapter, and older levels use
        // ContentBuilderImpl; both paths use source value 2.
        if (sdkInt >= 31) {
            builder = ObjectAdapter(clipData, 2)
        } else {
            val impl = ContentBuilderImpl()
            builder = impl
            impl.clip = clipData
            impl.source = 2
        }
        builder.setLinkUri(source.linkUri())
        builder.setExtras(extras)
        val payload = builder.build()
        // The method reports true only when performReceive returns null for the target view.
        if (ViewContent.performReceive(target as View, payload) == null) {
            handled = true
        }
        return handled
    }

    fun updateRefreshRate(display: Display?) {
        val helper = target as FrameReleaseHelper
        val offset: Long
        if (display != null) {
            // This is the length of one refresh in nanoseconds. At 60 Hz it is 1e9 / 60 =
            // 16,666,666, which gives an offset of 80%, or 13,333,332.
            helper.vsyncDurationNs = (1E09 / display.refreshRate).toLong()
            offset = helper.vsyncDurationNs * 80L / 100L
        } else {
            // When there is no display, the duration and the offset are both set to the same
            // sentinel value.
            Diagnostics.warn("VideoFrameReleaseHelper", "Unable to query display refresh rate")
            offset = -9223372036854775807L
            helper.vsyncDurationNs = -9223372036854775807L
        }
        helper.vsyncOffsetNs = offset
    }

    fun animateSplashExit(provider: SplashProvider) {
        val splashView = provider.impl as SplashViewImpl
        val activity = target as MainActivity
        // Fades the splash to fully transparent while scaling it to 102.5% over 260 ms. The end
        // action is DispatchRunnable kind 13, which removes the splash view.
        val failure = runCatching {
            splashView.splashView().animate().alpha(0.0f).scaleX(1.025f).scaleY(1.025f).setDuration(260L)
                .setInterpolator(PathInterpolator(0.2f, 0.0f, 0.0f, 1.0f)).withEndAction(DispatchRunnable(activity, 13, provider))
                .start()
        }.exceptionOrNull()
        // If building or starting the animation throws, the splash is removed at once instead, and
        // any failure during that removal is ignored.
        if (failure != null) {
            Log.w("AppStartup", "Splash exit animation skipped", failure)
            runCatching { splashView.remove() }
        }
    }

    /**
     * Each visited node and its depth are passed to Element.k together with the captured
     * StringBuilder.
     */
    override fun head(node: Node, depth: Int) {
        Element.k(target as StringBuilder, node, depth)
    }

    /**
     * Kinds 0 to 4 forward a value to a PlayerListener callback, and kinds 5 to 7 write into a
     * MetricsTracker.
     */
    override fun invoke(obj: Any?) {
        when (kind) {
            0 -> (obj as PlayerListener).onMetadata(target as MetadataInfo)
            1 -> (obj as PlayerListener).onAttributes(target as PlaybackAttributes)
            2 -> (obj as PlayerListener).onCues(target as CueList)
            // Kind 3 reads the metadata from the player when the event is delivered, not when the
            // handler is built.
            3 -> (obj as PlayerListener).onMetadata((target as PlayerCallbacks).player.metadata)
            4 -> (obj as PlayerListener).onParameters(target as PlaybackSettings)
            5 -> {
                val tracker = obj as MetricsTracker
                tracker.ioErrorType = (target as LoadData).dataType
            }
            6 -> (obj as MetricsTracker).pendingError = target as PlaybackError
            7 -> {
                val tracker = obj as MetricsTracker
                val stats = target as DecoderStats
                // The counts are added rather than assigned, so repeated decoder-stat events build
                // up on the tracker.
                tracker.droppedFrames += stats.droppedBufferCount
                tracker.playedFrames += stats.renderedOutputBufferCount
            }
            else -> obj as MetricsTracker
        }
    }
}
