/*
 * Packs many unrelated zero-argument actions into one Function0 class: the constructor stores a
 * case number and one captured object, and invoke switches on that number, casts the captured
 * object to the type the case expects and runs that case's body. The cases cover system bar
 * styling, SQLite helper creation, lock-file bookkeeping, flag toggles, classpath resource roots,
 * grouping entries by key, recomposer and snapshot-observer work, frame dispatch and lazy service
 * or cache lookups. Cases share no state of their own; they work only through the captured object
 * and the companion locks they name. Any index other than 0 to 28 falls through to the
 * coroutine-scope branch.
 */
package app.lastwave.dispatch

import U.O
import U.P_2
import U.X_2
import U.Y_2
import U.j0_2
import U.s_2
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import androidx.collection.MutableScatterMap
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.saveable.SaveableHolder
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.window.PopupLayout
import androidx.core.view.WindowInsetsControllerCompat
import androidx.datastore.core.FileStorage
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper
import com.garvinor.app.data.ytmusic.Downloader
import connection.Holder
import counter.Counter
import flags.FeatureFlags
import frames.FrameAwaiter
import input.HolderB
import java.io.File
import java.net.URI
import kotlin.coroutines.resume
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import measure.Measurer
import notify.Notifier
import okio.Path.Companion.toOkioPath
import okio.internal.ResourceFileSystem
import okio.internal.openZip
import shader.Holder2
import source.Source
import state.FlagHolder
import state.PlayerState
import app.playlist3.SessionStore
import support.ContextSupport
import tracking.Tracker
import widget.Holder3
import widget.Holder4

/**
 * Zero-argument lambda that runs one of several bodies, chosen by [caseIndex],
 * against the [captured] value.
 */
class DispatchLambda(
    val caseIndex: Int,
    val captured: Any?
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Always selects case 10 and stores owner as the captured value; token is not kept.
     */
    constructor(owner: s_2, token: X_2) : this(10, owner)

    /**
     * Each branch casts captured to its own expected type, so a caseIndex paired with the wrong
     * kind of object throws ClassCastException before any work is done.
     */
    override fun invoke(): Any? {
        return when (caseIndex) {
            0 -> {
            val view = captured as View
            // Without an Activity context or a window the case returns Unit and changes nothing.
            val activity = view.context as? Activity ?: return Unit
            val window = activity.window ?: return Unit
            // Any exception from the window calls is swallowed by runCatching, so this case yields
            // Unit either way.
            runCatching {
                window.statusBarColor = android.graphics.Color.TRANSPARENT
                window.navigationBarColor = android.graphics.Color.TRANSPARENT

                val controller = WindowInsetsControllerCompat(window, view)

                controller.isAppearanceLightStatusBars = false
                controller.isAppearanceLightNavigationBars = false

                // The two contrast-enforcement setters are only called on API 29 (Q) and above.
                if (android.os.Build.VERSION.SDK_INT >=
                    android.os.Build.VERSION_CODES.Q
                ) {

                    window.isStatusBarContrastEnforced = false

                    window.isNavigationBarContrastEnforced = false
                }
            }
            Unit
        }
            1 -> {
            val values = captured as Array<*>
            // Returns a fresh iterator over the captured array on each call.
            values.iterator()
        }
            2 -> {
            val builder = captured as FrameworkSQLiteOpenHelper
            val callback = builder.callback

            val name = builder.name
            val useNoBackupDirectory = builder.useNoBackupDirectory
            val context = builder.context
            // With a non-null name and useNoBackupDirectory set, the name is resolved inside
            // noBackupFilesDir, so "app.db" becomes an absolute path ending in app.db under that
            // directory; otherwise name is passed as is, and a null name stays null.
            val factory =
                if (name != null && useNoBackupDirectory) {
                    val noBackupFilesDir = context.noBackupFilesDir
                    val absolutePath = File(noBackupFilesDir, name).absolutePath
                    FrameworkSQLiteOpenHelper.OpenHelper(
                        context,
                        absolutePath,
                        FrameworkSQLiteOpenHelper.DBRefHolder(),
                        callback
                    )
                } else {
                    FrameworkSQLiteOpenHelper.OpenHelper(
                        context,
                        name,
                        FrameworkSQLiteOpenHelper.DBRefHolder(),
                        callback
                    )
                }
            // The builder's write-ahead logging flag is copied onto the new helper before it is
            // returned.
            factory.setWriteAheadLoggingEnabled(builder.writeAheadLoggingEnabled)
            factory
        }
            3 -> {
            val resolvedLockFileProperties = captured as File
            // Removal happens under activeFilesLock and is keyed by absolute path, the same key
            // used for the shared activeFiles set.
            synchronized(FileStorage.activeFilesLock) {
                FileStorage.activeFiles.remove(resolvedLockFileProperties.absolutePath)
            }
            Unit
        }
            4 -> {
            captured as PlayerState
            captured.flag.value = !captured.flag.value
            Unit
        }
            5 -> {
            captured as FlagHolder
            FeatureFlags.apply(captured)
            Unit
        }
            6 -> {
            captured as Source
            captured.read(125)
        }
            7 -> {
            captured as Tracker
            // The callback runs only while active is false; a null callback is skipped.
            if (!captured.active.value) {
                captured.callback?.invoke()
            }
            Unit
        }
            8 -> {
            (captured as Measurer)
            // The provider's result is converted to Float before it is returned.
            captured.provider.invoke().toFloat()
        }
            9 -> {
            captured as ResourceFileSystem
            val classLoader = captured.classLoader
            // Directory roots come from file: URLs for the empty resource name; any other protocol
            // is dropped.
            val rootRoots = classLoader.getResources(
                ""
            ).toList().mapNotNull { url ->

                if (url.protocol == "file") {

                    captured.systemFileSystem to
                        File(url.toURI()).toOkioPath()
                } else {
                    null
                }
            }
            val jarRoots = classLoader.getResources(
                "META-INF/MANIFEST.MF"
            ).toList().mapNotNull { url ->
                val urlString = url.toString()
                if (!urlString.startsWith("jar:file:")) return@mapNotNull null
                // For "jar:file:/x/lib.jar!/META-INF/MANIFEST.MF" the last "!" marks the end, and
                // substring(4, suffixStart) gives "file:/x/lib.jar".
                val suffixStart = urlString.lastIndexOf("!")
                if (suffixStart == -1) return@mapNotNull null
                // Strip the "jar:" prefix and the "!/..." suffix to get the jar file itself.
                val zipPath = File(URI.create(urlString.substring(4, suffixStart))).toOkioPath()
                // Only entries whose canonical path passes keepPath are kept in the opened zip.
                val zip = openZip(zipPath, captured.systemFileSystem) { entry ->
                    ResourceFileSystem.keepPath(entry.canonicalPath)
                }
                zip to ResourceFileSystem.ROOT
            }
            // Jar roots come before directory roots in the returned list.
            jarRoots + rootRoots
        }
            10 -> {
            throw NullPointerException()
        }
            11 -> {
            val references = captured as j0_2
            // The map is presized to the number of entries.
            val grouped = MutableScatterMap<Any, Any>(references.a.size)
            val list = references.a
            for (index in 0 until list.size) {
                val entry = list[index] as P_2
                // The key is an O built from a and b when b is non-null, otherwise a alone.
                val key: Any = if (entry.b != null) {
                    O(entry.a, entry.b)
                } else {
                    entry.a
                }
                // A key with one entry maps to it directly; more entries are kept in a list.
                grouped.compute(key) { _, previous ->
                    when (previous) {
                        null -> entry
                        is MutableList<*> -> {
                            @Suppress("UNCHECKED_CAST")
                            (previous as MutableList<Any>).add(entry)
                            previous
                        }
                        else -> mutableListOf(previous, entry)
                    }
                }
            }
            Y_2(grouped)
        }
            12 -> {
            captured as Recomposer
            // State is derived and checked under stateLock; the awaiter itself is resumed after
            // the lock is released.
            val toResume = synchronized(captured.stateLock) {
                val awaiter = captured.deriveStateLocked()
                // A state at or below ShuttingDown throws CancellationException with closeCause as
                // the cause instead of resuming.
                if (captured._state.value <= Recomposer.State.ShuttingDown) {
                    throw CancellationException(
                        "Recomposer shutdown; frame clock awaiter will never resume",
                        captured.closeCause
                    )
                }
                awaiter
            }
            // A null awaiter means nothing is waiting, so nothing is resumed.
            toResume?.resume(Unit)
            Unit
        }
            13 -> {
            val host = captured as HolderB
            (host.view as View).context.getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager
        }
            14 -> {
            (captured as Holder)
            // The connection is created with fullEditor set to false.
            BaseInputConnection(
                captured.view,
                false
            )
        }
            15 -> {
            captured as Holder2
            // A size is only passed on when it is specified and non-empty; otherwise the result is
            // null.
            if (captured.state.value != Size.Unspecified &&
                !captured.state.value.isEmpty()
            ) {
                captured.source.createForSize(
                    captured.state.value
                )
            } else {
                null
            }
        }
            16 -> {
            captured as Holder3
            // Reading the value forces its initialization; the value itself is discarded.
            captured.lazyValue.value
            Unit
        }
            17 -> {
            captured as Holder4
            // The store is created once under Holder4.lock and cached; later calls return the
            // cached instance.
            synchronized(Holder4.lock) {
                var store = Holder4.cachedStore
                if (store == null) {
                    store = with(Holder4) { captured.context.store }
                    Holder4.cachedStore = store
                }
                store
            }
        }
            18 -> {
            androidx.lifecycle.Q_2.k(captured as androidx.lifecycle.d0_2)
        }
            19 -> {
            captured as Downloader
            val file = File(captured.context.cacheDir, "yt_remote_playlists")
            // The mkdirs result is ignored, so the File is returned whether or not the directory
            // exists.
            file.mkdirs()
            file
        }
            20 -> {
            @Suppress("UNCHECKED_CAST")
            captured as SaveableHolder<Any?>
            val initializer = captured.saver
            // A null value throws IllegalArgumentException carrying the given message.
            val value = requireNotNull(captured.value) { "Value should be initialized" }
            with(initializer) { captured.save(value) }
        }
            21 -> {
            val observer = captured as SnapshotStateObserver
            // Each pass notifies every invalidated scope in every scope map and clears it, then
            // repeats while drainChanges reports more changes.
            do {
                synchronized(observer.observedScopeMaps) {
                    // While sendingNotifications is already set, this pass sends nothing, but
                    // changes are still drained.
                    if (!observer.sendingNotifications) {
                        observer.sendingNotifications = true
                        try {
                            observer.observedScopeMaps.forEach { scopeMap ->
                                val invalidated = scopeMap.invalidated
                                invalidated.forEach { scope ->
                                    scopeMap.onChanged(scope)
                                }
                                invalidated.clear()
                            }
                        } finally {
                            // The flag is reset even when an onChanged call throws.
                            observer.sendingNotifications = false
                        }
                    }
                }
            } while (observer.drainChanges())
            Unit
        }
            22 -> {
            captured as PopupLayout
            val resolved = captured.parentLayoutCoordinates?.takeIf { it.isAttached }
            // True only when attached parent coordinates exist and the popup content size is
            // known.
            resolved != null && captured.popupContentSize != null
        }
            // Returns the captured value unchanged.
            23 -> captured
            24 -> {
            val serviceRef = captured as Notifier
            val contextRef = serviceRef.context
            // Yields null when the lookup throws or the service is not a NotificationManager.
            runCatching {
                contextRef.getSystemService(
                    Context.NOTIFICATION_SERVICE
                ) as? NotificationManager
            }.getOrNull()
        }
            25 -> {
            captured as FrameAwaiter
            // The clock is read before the lock is taken; the offset is timestamp minus
            // baseOffset, and a rate of 60 gives an interval of 16_666_666 ns.
            val clockStartTimestamp = captured.clock()
            var nanosecondsOffset = 0L
            var interval = 0L
            synchronized(captured.lock) {
                nanosecondsOffset = clockStartTimestamp - captured.baseOffset
                interval = 1_000_000_000L / captured.rate
            }
            // The frame is dispatched in a launched coroutine, so this case returns without
            // waiting for it.
            captured.scope.launch {
                captured.dispatchFrame(nanosecondsOffset, interval, clockStartTimestamp)
            }
            Unit
        }
            26 -> {
            // Each call returns a new, independent Job.
            Job()
        }
            27 -> {
            captured as SessionStore
            // A failure is logged as a warning and turned into a null result.
            runCatching {
                captured.openExtractor()
            }.onFailure {
                android.util.Log.w(
                    "InnerTubeXStreamExtractor",
                    "InnerTubeX unavailable; legacy resolver remains fallback",
                    it
                )
            }.getOrNull()
        }
            28 -> {
            captured as Counter
            val value = captured.observedCount
            captured.countState.run {
                // Calls l with k() + 1 only when k() equals the observed count, so with an
                // observed count of 3 and k() of 3 it calls l(4).
                if (value == k()) {
                    l(k() + 1)
                }
            }
            Unit
        }
            else -> {
                // Every index not matched above treats captured as a CoroutineScope and returns
                // the value derived from its coroutine context.
                val scope = captured as CoroutineScope
                ContextSupport.valueFor(scope.coroutineContext)
            }
        }
    }
}
