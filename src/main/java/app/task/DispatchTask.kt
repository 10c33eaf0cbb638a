/*
 * Runnable whose action is chosen by kind. Each case casts payload and target to the types it
 * needs and performs one step, for example continuing a swipe settle animation, scheduling a work
 * spec, pushing tracker state to watchers, or running a queued task before scheduling the next.
 * Other cases bridge a future into a continuation, resume continuations on a dispatcher, open an
 * overflow popup, drain a limited dispatcher's task queue, or complete a selection. A kind without
 * its own case hands target to a ValueConsumer held in payload. Callers must pair each kind with
 * matching payload and target types, or the cast throws ClassCastException when run.
 */
package app.task

import android.graphics.Typeface
import android.media.session.MediaSession
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat.Token
import android.view.View
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.workers.ConstraintTrackingWorker
import async.ListenableResult
import callbacks.ValueConsumer
import com.google.android.material.behavior.SwipeDismissBehavior
import concurrency.FutureGetter
import constraints.ConstraintWatcher
import coroutines.CancellableHandle
import coroutines.ContinuationHandle
import coroutines.ExceptionReporter
import coroutines.TaskDispatcher
import fonts.FontRequestState
import futures.ResultFuture
import handler.HandlerDispatcher
import io.ktor.utils.io.ConcatHelper
import java.util.concurrent.ExecutionException
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import limited.LimitedDispatcher
import media.BrowserServiceImpl
import scheduling.DelayedWorkScheduler
import selection.SelectionClause
import selection.SelectionState
import service.FrameworkBrowserService
import tasks.SerialTaskQueue
import trackers.StateTracker
import typeface.TypefaceCallback
import views.ViewReflection
import widget.OverflowMenuPresenter
import widget.OverflowPopup
import work.RetryResult
import work.WorkLogger

class DispatchTask : Runnable {
    val kind: Int
    var payload: Any?
    val target: Any?

    constructor(kind: Int, payload: Any?, target: Any?, z: Boolean) {
        this.kind = kind
        this.payload = payload
        this.target = target
    }

    /**
     * Builds kind 0: target is the swipe behavior and payload is the view whose animation frames
     * drive the settle.
     */
    constructor(swipe: SwipeDismissBehavior<*>, view: View, z: Boolean) {
        this.kind = 0
        this.target = swipe
        this.payload = view
    }

    /**
     * Builds kind 4: payload is the future to observe and target is the continuation it completes.
     */
    constructor(futureToObserve: ResultFuture, continuation: CancellableHandle) {
        this.kind = 4
        this.payload = futureToObserve
        this.target = continuation
    }

    constructor(target: Any?, kind: Int, payload: Any?) {
        this.kind = kind
        this.target = target
        this.payload = payload
    }

    override fun run() {
        var processed = 0
        when (kind) {
            0 -> {
                val helper = (target as SwipeDismissBehavior<*>).viewDragHelper
                // The task reposts itself on the next animation frame while the drag helper keeps
                // settling, so the settle advances frame by frame until it stops.
                if (helper != null && helper.continueSettling()) {
                    // Touches ViewReflection before posting; the field itself is not used.
                    val reflectionField = ViewReflection.cachedField
                    (payload as View).postOnAnimation(this)
                }
            }

            1 -> {
                val logger = WorkLogger.get()
                val tag = DelayedWorkScheduler.TAG
                // The scheduler takes an array, so the single spec is wrapped in a one-element
                // array after its id is logged.
                val specs = arrayOfNulls<WorkSpec>(1)
                val workSpec = payload as WorkSpec
                val id = workSpec.id
                specs[0] = workSpec
                logger.debug(tag, ConcatHelper.join("Scheduling work ", id))
                val scheduler = (target as DelayedWorkScheduler).scheduler
                scheduler.schedule(specs)
            }

            2 -> {
                val watchers = payload as List<ConstraintWatcher>
                for (watcher in watchers) {
                    // Each watcher receives the tracker's current state and has its callback
                    // updated with that value.
                    val state = (target as StateTracker).currentState
                    watcher.currentValue = state
                    watcher.updateCallback(watcher.callback, state)
                }
            }

            3 -> {
                val queue = payload as SerialTaskQueue
                try {
                    val runnable = target as Runnable
                    runnable.run()
                } finally {
                    // The finally block schedules the next queued task even when this one throws,
                    // so a failure does not stall the queue.
                    queue.scheduleNext()
                }
            }

            4 -> {
                val future = payload as ListenableResult
                val continuation = target as ContinuationHandle<Any?>
                // A cancelled future cancels the continuation instead of reading a value.
                val cancelled = future.isCancelled()
                if (cancelled) {
                    continuation.cancel(null)
                } else {
                    try {
                        val value = FutureGetter.getUninterruptibly(future)
                        continuation.resumeWith(Result.success(value))
                    } catch (error: ExecutionException) {
                        val cause = error.cause!!
                        continuation.resumeWith(Result.failure(cause))
                    }
                }
            }

            5 -> {
                // Under the worker's lock, unmet constraints complete the worker's future with a
                // retry result. Otherwise the inner future's outcome is forwarded to it.
                synchronized((target as ConstraintTrackingWorker).lock) {
                    val worker = target as ConstraintTrackingWorker
                    if (worker.areConstraintsUnmet) {
                        val retryWorker = target as ConstraintTrackingWorker
                        val retry = RetryResult()
                        retryWorker.future.set(retry)
                    } else {
                        val innerFuture = payload as ListenableResult
                        (target as ConstraintTrackingWorker).future.setFuture(innerFuture)
                    }
                }
            }

            // Kinds 6 and 8 both resume undispatched, but here target holds the continuation and
            // payload the dispatcher; kind 8 swaps the two roles.
            6 -> {
                val continuation = target as ContinuationHandle<Any?>
                val dispatcher = payload as TaskDispatcher
                continuation.resumeUndispatched(dispatcher)
            }

            7 -> {
                val continuation = payload as Continuation<Any?>
                val error = target as Throwable
                // Intercepting first delivers the failure through the continuation's dispatcher
                // rather than directly in this call.
                val intercepted = continuation.intercepted()
                intercepted.resumeWith(Result.failure(error))
            }

            8 -> {
                val continuation = payload as ContinuationHandle<Any?>
                val dispatcher = target as HandlerDispatcher
                continuation.resumeUndispatched(dispatcher)
            }

            9 -> {
                val presenter = target as OverflowMenuPresenter
                val menu = presenter.menu
                if (menu != null) {
                    // The menu's callback, if present, is told of the mode change before the popup
                    // is considered.
                    val callback = menu.callback
                    if (callback != null) {
                        callback.onMenuModeChange(menu)
                    }
                }
                val menuView = presenter.menuView
                // The popup is handled only while the menu view is attached to a window. A popup
                // that is already showing is just recorded, and one without an anchor is neither
                // shown nor recorded.
                if (menuView != null && menuView.windowToken != null) {
                    val popup = payload as OverflowPopup
                    if (popup.isShowing()) {
                        presenter.overflowPopup = popup
                    } else if (popup.anchorView != null) {
                        popup.show(0, 0, false, false)
                        presenter.overflowPopup = popup
                    }
                }
                // The posted-open marker is cleared in every outcome, so a later open request can
                // be posted again.
                presenter.postedOpenRunnable = null
            }

            10 -> {
                while (true) {
                    try {
                        val runnable = payload as Runnable
                        runnable.run()
                    } catch (error: Throwable) {
                        // A task's exception is reported and the loop carries on with the next
                        // task.
                        ExceptionReporter.report(error, EmptyCoroutineContext)
                    }
                    val limited = target as LimitedDispatcher
                    val next = limited.obtainTask()
                    if (next == null) {
                        return
                    }
                    payload = next
                    // Example: after 16 tasks have run, processed reaches 16. From then on, each
                    // further task checks whether the dispatcher needs a dispatch, and if so
                    // reposts this runnable and returns to give up the thread.
                    if (++processed < 16) {
                        continue
                    }
                    val dispatcher = limited.dispatcher
                    if (dispatcher.isDispatchNeeded()) {
                        dispatcher.dispatch(limited, this)
                        return
                    }
                }
            }

            11 -> {
                val selection = payload as SelectionState
                val clause = target as SelectionClause
                val result = Unit
                // Tries to complete the selection with the given clause, passing Unit as the
                // result.
                selection.trySelect(clause, result)
            }

            12 -> {
                val impl = target as BrowserServiceImpl
                val rootExtras = impl.rootExtrasList as ArrayList<Bundle>
                val empty = rootExtras.isEmpty()
                val token = payload as Token
                // Pending root extras each receive the session binder under "extra_session_binder"
                // when the token has one. The list is cleared whenever it was non-empty, and the
                // framework token is then set on the service.
                if (!empty) {
                    val extraBinder = token.extraBinder
                    if (extraBinder != null) {
                        for (bundle in rootExtras) {
                            bundle.putBinder("extra_session_binder", extraBinder.asBinder())
                        }
                    }
                    rootExtras.clear()
                }
                val service = impl.service as FrameworkBrowserService
                val sessionToken = token.token as MediaSession.Token
                service.setSessionToken(sessionToken)
            }

            13 -> {
                val request = payload as FontRequestState
                val callback = (request.callback as TypefaceCallback?)
                // The typeface is delivered only if the request still holds a callback.
                if (callback != null) {
                    val typeface = target as Typeface
                    callback.onTypefaceRetrieved(typeface)
                }
            }

            else -> {
                // Any other kind passes target to the consumer held in payload.
                val consumer = payload as ValueConsumer
                consumer.accept(target)
            }
        }
    }
}
