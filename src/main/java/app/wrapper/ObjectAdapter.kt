/*
 * Wraps one target object, picked by an integer kind, behind many interfaces, and each method
 * casts target to the one type it needs. A method called on an adapter whose target has another
 * type throws ClassCastException, so callers must only use the methods that match the kind or
 * constructor they built with. The methods form groups: ContentInfo reads and builder calls,
 * aggregation over an array of M2.W_2 loaders, callbacks posted to a handler of an F2.T_2, queries
 * on a D.G_2 state, key-shortcut mapping and profile installer result logging. The only state is
 * target; kind is read only by the constructors and toString.
 */
package app.wrapper

import android.content.ClipData
import android.content.ClipDescription
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.util.SparseIntArray
import android.view.ContentInfo
import android.view.KeyEvent
import android.view.View
import android.view.WindowInsetsController
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.profileinstaller.ProfileInstallReceiver
import com.google.android.material.behavior.SwipeDismissBehavior
import java.lang.reflect.Field
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.serialization.descriptors.SerialDescriptor
import B1.A_2
import B1.V_2
import B1.c_2
import B1.e_2
import B1.g_2
import B1.h_2
import B1.x_2

open class ObjectAdapter(@JvmField val kind: Int, @JvmField val target: Any?) :
    e_2, g_2, C.n_2, E3.d_2, F2.t_2, C1.x_2, H.Q_2, n0.V_2, M2.V_2, I4.a_2, M2.W_2, O2.d_2, R2.m_2 {

    /**
     * Kind 12 gets a SparseIntArray and kind 20 a LinkedHashSet. Any kind without its own branch
     * gets a ConcurrentHashMap, which U reads as a map from descriptor to an inner map.
     */
    constructor(kind: Int) : this(
        kind,
        when (kind) {
            12 -> SparseIntArray().also { SparseIntArray() }
            18 -> H2.d_2(5)
            20 -> LinkedHashSet<Any?>()
            25 -> AtomicInteger(0)
            26 -> m7.U_2.c(N1.r0_2.b)
            27 -> X1.e_2(20)
            else -> ConcurrentHashMap<Any, Any>(16)
        }
    )

    /**
     * Builds kind 6 around an H7.k_2 made from the given duration and unit.
     */
    constructor(duration: Int, unit: TimeUnit) : this(6, H7.k_2(G7.c_2.h, duration, unit))

    /**
     * Kind 13 executor with no core threads and no practical maximum; idle threads end after 60
     * seconds. The SynchronousQueue holds no tasks, so a new thread starts whenever no idle thread
     * can take one.
     */
    constructor(threadFactory: E7.a_2) : this(
        13,
        ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue(), threadFactory)
    )

    constructor(data: ClipData, source: Int) : this(0, c_2.j(data, source))

    /**
     * Kind 11; from API 25 it uses G1.f_2, and below that g6.c_2 with an extra argument of 6.
     */
    constructor(contentUri: Uri, description: ClipDescription, linkUri: Uri?) : this(
        11,
        if (Build.VERSION.SDK_INT >= 25) G1.f_2(contentUri, description, linkUri)
        else g6.c_2(contentUri, description, linkUri, 6)
    )

    /**
     * Kind 1 is the ContentInfo wrapper that toString prints as ContentInfoCompat.
     */
    constructor(info: ContentInfo) : this(1, info)

    /**
     * From API 30 the view is stored in an A_2. Below that it is nested in a kind 2 adapter, whose
     * target X and d0 use as a View.
     */
    constructor(view: View) : this(
        3,
        if (Build.VERSION.SDK_INT >= 30) A_2(2, view).also { it.v = view } else ObjectAdapter(2, view)
    )

    /**
     * Same kind 3 as the View constructor, but the A_2 holds the controller in w and no view.
     */
    constructor(controller: WindowInsetsController) : this(3, A_2(2, null).also { it.w = controller })

    override fun A() {}

    /**
     * Searches the items linearly for one whose a equals index and returns its m. When none
     * matches, it estimates from the line count. For example index 10, j() 4, m() 8 and c 40 give
     * 6 * 48 = 288, minus c.c.k() * n().
     */
    override fun B(index: Int): Float {
        val state = target as D.G_2
        val items = state.k().a
        val size = items.size
        var position = 0
        var found: Any?
        while (true) {
            if (position >= size) {
                found = null
                break
            }
            found = items[position]
            if ((found as D.k_2).a == index) {
                break
            }
            position++
        }
        val item = found as D.k_2?
        val distance: Float
        if (item == null) {
            // Estimate from the line distance when the item is not laid out
            val lines = (index - state.j()).toFloat()
            val spacing = state.m()
            distance = lines * ((state.o.value as D.z_2).c + spacing) - state.c.c.k() * state.n()
        } else {
            distance = item.m.toFloat()
        }
        return distance
    }

    /**
     * Posts F2.k_2 with tag 1, where j posts tag 0. With no handler the event is dropped silently.
     */
    override fun C(config: F2.Q_2) {
        val eventDispatcher = (target as F2.T_2).a1
        val handler = eventDispatcher.u as Handler?
        if (handler != null) {
            handler.post(F2.k_2(eventDispatcher, config, 1))
        }
    }

    override fun D() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun E(): ContentInfo {
        return target as ContentInfo
    }

    /**
     * Unlisted codes, 9 among them, log an empty message.
     */
    override fun F(code: Int, data: Any?) {
        val message = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Only codes 6, 7 and 8 log as errors with data as the throwable. The receiver's result
        // code is set for every code.
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message)
        } else {
            Log.e("ProfileInstaller", message, data as Throwable?)
        }
        (target as ProfileInstallReceiver).setResultCode(code)
    }

    /**
     * Takes the minimum over loaders and skips Long.MIN_VALUE. If every loader reports MIN_VALUE,
     * or the array is empty, it returns MIN_VALUE; positions 500, MIN_VALUE and 300 give 300.
     */
    override fun G(): Long {
        var min = Long.MAX_VALUE
        for (loader in target as Array<M2.W_2>) {
            val position = loader.G()
            if (position != Long.MIN_VALUE) {
                min = Math.min(min, position)
            }
        }
        return if (min == Long.MAX_VALUE) Long.MIN_VALUE else min
    }

    override fun I(listener: D2.u_2) {
        listener.g((target as WindowManager).defaultDisplay)
    }

    override fun J(uri: Uri) {
        c_2.t(target as ContentInfo.Builder, uri)
    }

    override fun L(): Int {
        return (target as ContentInfo).source
    }

    override fun M(): Int {
        return (target as D.G_2).d
    }

    override fun N() {
        val wakeupListener = (target as F2.T_2).k1
        if (wakeupListener != null) {
            wakeupListener.a.A.d(2)
        }
    }

    override fun Q(bufferSize: Int, bufferSizeMs: Long, elapsedSinceLastFeedMs: Long) {
        val eventDispatcher = (target as F2.T_2).a1
        val handler = eventDispatcher.u as Handler?
        if (handler != null) {
            handler.post(F2.o_2(eventDispatcher, bufferSize, bufferSizeMs, elapsedSinceLastFeedMs, 0))
        }
    }

    /**
     * Modifier checks run in order: shift with ctrl, then ctrl, then shift, then alt. So
     * ctrl+shift with key H.j0_2.i gives 35, not the 4 that ctrl alone gives.
     */
    override fun R(event: KeyEvent): Int {
        val shiftPressed = event.isShiftPressed
        var command = 0
        if (shiftPressed && event.isCtrlPressed) {
            val key = T4.i_2.f(event.keyCode)
            if (x0.a_2.a(key, H.j0_2.i)) {
                command = 35
            } else if (x0.a_2.a(key, H.j0_2.j)) {
                command = 36
            } else if (x0.a_2.a(key, H.j0_2.k)) {
                command = 38
            } else if (x0.a_2.a(key, H.j0_2.l)) {
                command = 37
            }
        } else if (event.isCtrlPressed) {
            val key = T4.i_2.f(event.keyCode)
            if (x0.a_2.a(key, H.j0_2.i)) {
                command = 4
            } else if (x0.a_2.a(key, H.j0_2.j)) {
                command = 3
            } else if (x0.a_2.a(key, H.j0_2.k)) {
                command = 6
            } else if (x0.a_2.a(key, H.j0_2.l)) {
                command = 5
            } else if (x0.a_2.a(key, H.j0_2.c)) {
                command = 20
            } else if (x0.a_2.a(key, H.j0_2.t)) {
                command = 23
            } else if (x0.a_2.a(key, H.j0_2.s)) {
                command = 22
            } else if (x0.a_2.a(key, H.j0_2.h)) {
                command = 43
            }
        } else if (event.isShiftPressed) {
            val key = T4.i_2.f(event.keyCode)
            if (x0.a_2.a(key, H.j0_2.o)) {
                command = 41
            } else if (x0.a_2.a(key, H.j0_2.p)) {
                command = 42
            }
        } else if (event.isAltPressed) {
            val key = T4.i_2.f(event.keyCode)
            if (x0.a_2.a(key, H.j0_2.s)) {
                command = 24
            } else if (x0.a_2.a(key, H.j0_2.t)) {
                command = 25
            }
        }
        // Fall back to the wrapped mapping when no shortcut matched
        return if (command == 0) (target as H.Q_2).R(event) else command
    }

    override fun S(positionUs: Long) {
        for (loader in target as Array<M2.W_2>) {
            loader.S(positionUs)
        }
    }

    override fun T(flags: Int) {
        c_2.s(target as ContentInfo.Builder, flags)
    }

    /**
     * Looks up in two levels, descriptor to inner map and then key; it returns null when no inner
     * map exists for the descriptor.
     */
    open fun U(descriptor: SerialDescriptor, key: B7.q_2?): Any? {
        val map = (target as ConcurrentHashMap<*, *>)[descriptor] as Map<*, *>?
        return if (map != null) map[key] else null
    }

    open fun V(): N1.n0_2 {
        return (target as m7.h0_2).value as N1.n0_2
    }

    open fun X() {
        val view = target as View?
        if (view != null) {
            (view.context.getSystemService("input_method") as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    open fun Y() {
        (target as SparseIntArray).clear()
    }

    /**
     * Needs manager.j() true, non-empty text and a layout state whose d() is non-null. It then
     * updates the handle state through f0 with false, leaving manager fields unchanged.
     */
    open fun Z(position: Long, adjustment: L.n_2): Boolean {
        val manager = target as L.I_2
        if (manager.j() && manager.l().a.i.length != 0) {
            val layoutState = manager.d
            if (layoutState != null && layoutState.d() != null) {
                f0(manager.l(), position, false, adjustment)
                return true
            }
        }
        return false
    }

    override fun a(): Int {
        return (target as D.G_2).l()
    }

    open fun a0() {}

    override fun b(skipSilenceEnabled: Boolean) {
        val eventDispatcher = (target as F2.T_2).a1
        val handler = eventDispatcher.u as Handler?
        if (handler != null) {
            handler.post(F2.p_2(eventDispatcher, skipSilenceEnabled))
        }
    }

    /**
     * Counts down period.M, and only the call that brings it to zero collects the groups. Earlier
     * calls return at once.
     */
    open fun b0() {
        val period = target as H2.l_2
        if (--period.M > 0) {
            return
        }
        var total = 0
        // First pass sums group counts to size the array, and the second pass fills it in wrapper
        // order. h() is called before each read of b0.
        for (wrapper in period.O) {
            wrapper.h()
            total += wrapper.b0.i
        }
        // Collects the track groups of all prepared wrappers in order
        val groups = arrayOfNulls<u2.d0_2>(total)
        var groupIndex = 0
        for (wrapper in period.O) {
            wrapper.h()
            val count = wrapper.b0.i
            var trackIndex = 0
            while (trackIndex < count) {
                wrapper.h()
                groups[groupIndex] = wrapper.b0.a(trackIndex)
                trackIndex++
                groupIndex++
            }
        }
        // period.N is set before L.y is notified.
        period.N = M2.f0_2(*groups)
        period.L.y(period)
    }

    override fun c(positionUs: Long) {
        val eventDispatcher = (target as F2.T_2).a1
        val handler = eventDispatcher.u as Handler?
        if (handler != null) {
            handler.post(F2.n_2(eventDispatcher, positionUs))
        }
    }

    /**
     * Unlike Z, it records position in manager.m, sets r to -1 and calls h(true) before f0 with
     * true. It also triggers feedback when one is set.
     */
    open fun c0(position: Long, adjustment: L.n_2): Boolean {
        val manager = target as L.I_2
        if (manager.j() && manager.l().a.i.length != 0) {
            val layoutState = manager.d
            if (layoutState != null && layoutState.d() != null) {
                val feedback = manager.j
                if (feedback != null) {
                    feedback.a(l0.h_2.x)
                }
                manager.m = position
                manager.r = -1
                manager.h(true)
                f0(manager.l(), manager.m, true, adjustment)
                return true
            }
        }
        return false
    }

    override fun d(): ClipData {
        return (target as ContentInfo).clip
    }

    /**
     * A view in edit mode or one that edits text takes focus itself; otherwise the root's current
     * focus is used. If nothing has focus it falls back to the android.R.id.content view, and it
     * posts only when that view has window focus.
     */
    open fun d0() {
        val view = target as View? ?: return
        var focused: View?
        if (!view.isInEditMode && !view.onCheckIsTextEditor()) {
            focused = view.rootView.findFocus()
        } else {
            view.requestFocus()
            focused = view
        }
        if (focused == null) {
            focused = view.rootView.findViewById<View>(android.R.id.content)
        }
        if (focused != null && focused.hasWindowFocus()) {
            focused.post(x_2(0, focused))
        }
    }

    /**
     * Returns true as soon as any loader's e() is true, and false for an empty array.
     */
    override fun e(): Boolean {
        for (loader in target as Array<M2.W_2>) {
            if (loader.e()) {
                return true
            }
        }
        return false
    }

    // Replaces the current state unless it is final or already holds a newer version
    open fun e0(newState: N1.n0_2) {
        var flow: m7.h0_2
        var expected: Any?
        var next: N1.n0_2
        // The loop retries while flow.i(expected, next) returns false. When the current value must
        // stay, next is left equal to expected, so the call writes the same value back. For
        // example, a current N1.d_2 with a 3 is replaced by a new state with a 5, but kept for a
        // 3. Types not handled throw D2.P_2(0).
        do {
            flow = target as m7.h0_2
            expected = flow.value
            next = expected as N1.n0_2
            if (next !is N1.e0_2 && next != N1.r0_2.b) {
                if (next !is N1.d_2) {
                    if (next !is N1.c0_2) {
                        throw D2.P_2(0)
                    }
                    continue
                }
                if (newState.a <= next.a) {
                    continue
                }
            }
            next = newState
        } while (!flow.i(expected, next))
    }

    override fun f(): Int {
        return (target as ContentInfo).flags
    }

    open fun f0(value: U0.C_2, position: Long, isStartHandle: Boolean, adjustment: L.n_2) {
        // Sets H.N.Cursor when O0.G_2.b accepts the result of L.I_2.c, otherwise H.N.Selection.
        val handleState =
            if (O0.G_2.b(L.I_2.c(target as L.I_2, value, position, isStartHandle, false, adjustment, false))) H.N.Cursor
            else H.N.Selection
        (target as L.I_2).r(handleState)
    }

    override fun g(index: Int, scrollOffset: Int) {
        val state = target as D.G_2
        // Converts the pixel offset to a fraction of n(); offset 30 with n() 120 gives 0.25.
        val fraction = scrollOffset.toFloat() / state.n()
        val scrollPosition = state.c
        scrollPosition.b.l(index)
        scrollPosition.f.b(index)
        scrollPosition.c.l(fraction)
        scrollPosition.e = null
        // Triggers k on the value in state.w only when one is present.
        val remeasurement = state.w.value as F0.G_2?
        if (remeasurement != null) {
            remeasurement.k()
        }
    }

    override fun h(view: View): Boolean {
        val behavior = target as SwipeDismissBehavior<*>
        val canDismiss = behavior.r(view)
        var rtl = 0
        if (canDismiss) {
            val viewCompatField: Field = V_2.a
            if (view.layoutDirection == 1) {
                rtl = 1
            }
            val direction = behavior.d
            // The sign of the offset comes from behavior.d and the layout direction. With d 0 in
            // LTR the view moves right by its width, while in RTL, or with d 1 in LTR, it moves
            // left.
            view.offsetLeftAndRight(if (direction == 0 && rtl != 0 || direction == 1 && rtl == 0) -view.width else view.width)
            view.alpha = 0.0f
            return true
        }
        return false
    }

    override fun i(): h_2 {
        // The built ContentInfo is wrapped in a new kind 1 adapter.
        return h_2(ObjectAdapter((target as ContentInfo.Builder).build()))
    }

    override fun j(config: F2.Q_2) {
        val eventDispatcher = (target as F2.T_2).a1
        val handler = eventDispatcher.u as Handler?
        if (handler != null) {
            handler.post(F2.k_2(eventDispatcher, config, 0))
        }
    }

    override fun k() {
        val renderer: D2.e_2 = target as F2.T_2
        // Each value is copied out under its own lock, renderer.i and then selector.c, and d(26)
        // is called after both locks are released.
        val listener = synchronized(renderer.i) {
            renderer.J
        }
        if (listener != null) {
            val selector = listener as P2.p_2
            val enabled = synchronized(selector.c) {
                selector.f.i0
            }
            if (enabled) {
                val invalidationListener = selector.a
                if (invalidationListener != null) {
                    invalidationListener.A.d(26)
                }
            }
        }
    }

    /**
     * Each pass works on the loaders at the earliest next position, q(), plus any loader at or
     * behind loadingInfo.a. Passes repeat until one makes no progress, or until q() returns
     * Long.MIN_VALUE.
     */
    override fun l(loadingInfo: D2.S_2): Boolean {
        var madeProgress = false
        var madeProgressThisIteration: Boolean
        do {
            val nextLoadPosition = q()
            if (nextLoadPosition == Long.MIN_VALUE) {
                return madeProgress
            }
            madeProgressThisIteration = false
            for (loader in target as Array<M2.W_2>) {
                val loaderPosition = loader.q()
                val isBehind = loaderPosition != Long.MIN_VALUE && loaderPosition <= loadingInfo.a
                if (loaderPosition == nextLoadPosition || isBehind) {
                    // The non-short-circuit or makes every qualifying loader load, even after one
                    // has made progress.
                    madeProgressThisIteration = madeProgressThisIteration or loader.l(loadingInfo)
                }
            }
            madeProgress = madeProgress or madeProgressThisIteration
        } while (madeProgressThisIteration)
        return madeProgress
    }

    override fun n(extras: Bundle) {
        c_2.u(target as ContentInfo.Builder, extras)
    }

    override fun o(): Int {
        return (target as D.G_2).e
    }

    override fun p(error: Exception) {
        // The error is logged before it is posted, so it is recorded even when no handler exists.
        x2.b_2.o("MediaCodecAudioRenderer", "Audio sink error", error)
        val eventDispatcher = (target as F2.T_2).a1
        val handler = eventDispatcher.u as Handler?
        if (handler != null) {
            handler.post(F2.l_2(eventDispatcher, error, 1))
        }
    }

    override fun q(): Long {
        var min = Long.MAX_VALUE
        for (loader in target as Array<M2.W_2>) {
            val position = loader.q()
            if (position != Long.MIN_VALUE) {
                min = Math.min(min, position)
            }
        }
        return if (min == Long.MAX_VALUE) Long.MIN_VALUE else min
    }

    override fun s(source: M2.W_2) {
        // The cast throws for any source that is not an H2.r_2, and L.s is then notified with the
        // period, not the source.
        source as H2.r_2
        val period = target as H2.l_2
        period.L.s(period)
    }

    override fun toString(): String = when (kind) {
        1 -> "ContentInfoCompat{${target as ContentInfo}}"
        else -> super.toString()
    }

    override fun u() {
        (target as F2.T_2).i1 = true
    }

    override fun v() {
        val wakeupListener = (target as F2.T_2).k1
        if (wakeupListener != null) {
            wakeupListener.a.a0 = true
        }
    }

    /**
     * size, layoutDirection and density are ignored, and the result only wraps target.
     */
    override fun w(size: Long, layoutDirection: a1.k_2, density: a1.b_2): n0.L_2 {
        return n0.I_2(target as n0.M)
    }

    override fun z(): Int {
        return (L6.m_2.H0((target as D.G_2).k().a) as D.k_2).a
    }

    companion object {
        // Counts the rows that the given number of items take when each row holds span items
        @JvmStatic
        fun W(count: Int, span: Int): Int {
            // Only full rows are counted. With count 7 and span 3 the rows reach 2 with column 1
            // left over, and 1 + 1 > 3 is false, so it returns 2.
            var column = 0
            var rows = 0
            for (index in 0 until count) {
                if (++column == span) {
                    rows++
                    column = 0
                } else if (column > span) {
                    rows++
                    column = 1
                }
            }
            return if (column + 1 > span) rows + 1 else rows
        }
    }
}
