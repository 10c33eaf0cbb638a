/*
 * Acts as a one-argument function whose behaviour is picked by the kind fixed at construction,
 * with target holding the object that the branch works on. invoke casts both input and target to
 * the types its branch expects, so a kind paired with the wrong target or input fails with a
 * ClassCastException. The branches cover scroll-delta handling for a list, a pager and a plain
 * offset, restoring navigation back-stack state from a Bundle, filters over installed apps, item
 * registration, glass-outline drawing setup and text for self-containing collections and maps.
 * Apart from the shared flag in the kind 15 branch, every state change is written into the target
 * object.
 */
package app.home.ui

import B3.X_2

import C.N
import C.O
import C.Y_2

import D0.a0_2
import D0.b0_2

import D2.P_2

import F0.G_2
import F0.H_2
import F0.e0_2

import G0.C0
import G0.D0_2
import G0.F0_2
import G0.w0_2

import H.B0_2
import H.M

import U.I_2

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.CancellationSignal

import androidx.lifecycle.Q_2

import app.common.ItemContentType
import app.drawing.GlassOutlineDraw
import app.input.InputViewModel
import app.input.SubmitInputTask
import app.settings.AppListSource
import app.settings.ListItemContent
import app.settings.LrcLibAsm
import app.settings.Script
import app.state.ListUiState

import java.io.IOException
import java.lang.ref.WeakReference

import kotlin.math.roundToInt
import kotlin.math.roundToLong

import kotlinx.serialization.json.JsonElement

import n0.K_2

class QueueManager(val kind: Int, val target: Any?) : (Any?) -> Any? {

    /**
     * Any instance built with a PackageManager runs the kind 23 filter. The scope argument is not
     * stored.
     */
    constructor(scope: j7.G_2, manager: PackageManager) : this(23, manager)
    /**
     * Target comes first and kind second here, which is the reverse of the primary constructor;
     * extra is discarded.
     */
    constructor(target: Any?, kind: Int, extra: Any?) : this(kind, target)

    /**
     * Side-effect branches return Unit, the scroll branches return a Float and the filter branches
     * return a Boolean; any kind outside 0 to 28 falls into the map-entry formatter.
     */
    override fun invoke(input: Any?): Any? = when (kind) {

        0 -> {
            val scope = input as B.i_2
            val graphics = target as n0.r_2
            val itemContent = LazyItemContent(0, graphics)
            B.i_2.o(scope, 10, null, c0.a_2(-561316278, true, itemContent), 6)
            Unit
        }

        1 -> {
            // The input is negated here and negated again on return, so the caller gets the
            // consumed amount in its own sign.
            var delta = -(input as Number).toFloat()
            val state = target as B.D_2
            // If the state refuses the requested direction (c() false for a negative delta, a()
            // false for a positive one), the call consumes nothing and returns zero.
            if (delta < 0f && !state.c() || delta > 0f && !state.a()) {
                delta = 0f
            } else {
                // state.h carries a sub-half-pixel remainder between calls. The block below keeps
                // this invariant by clearing any larger leftover.
                check(Math.abs(state.h) <= 0.5f) { "entered drag with non-zero pending scroll: " + state.h }
                state.h += delta
                // Small deltas only accumulate. For example, 0.3 followed by 0.3 gives 0.6, which
                // triggers a layout attempt with the rounded amount 1.
                if (Math.abs(state.h) > 0.5f) {
                    var layoutInfo = state.f.value as B.t_2
                    val pending = state.h
                    val rounded = Math.round(pending)
                    val previous = state.c
                    val canScroll = layoutInfo.a(rounded, !state.b)
                    val remaining: Float
                    // The in-place update needs the current layout info to accept the rounded
                    // amount and, when state.c is non-null, state.c to accept it too. Otherwise
                    // k() is called on state.k if it is present, and the layout info is replaced
                    // by state.g().
                    if (if (canScroll && previous != null) previous.a(rounded, true) else canScroll) {
                        state.f(layoutInfo, state.b, true)
                        state.v.value = Unit
                        remaining = pending - state.h
                    } else {
                        val remeasurement = state.k
                        remeasurement?.k()
                        remaining = pending - state.h
                        layoutInfo = state.g()
                    }
                    state.h(remaining, layoutInfo)
                }
                // Whatever is still pending beyond half a pixel was not consumed. It is taken off
                // the reported delta and dropped. For example, a delta of 10 with 3 left over
                // reports 7.
                if (!(Math.abs(state.h) <= 0.5f)) {
                    delta -= state.h
                    state.h = 0f
                }
            }
            -delta
        }

        2 -> {
            // Returns true only when key is absent from navState.i, from navState.b and from
            // whatever collected holds after each map value's b has been passed with it to
            // L6.s_2.g0.
            val key = input as String
            val navState = target as B3.C_2
            val pendingIds = navState.b
            val collected = ArrayList<Any?>()
            for (entry in (navState.f.value as Map<*, *>).values) {
                L6.s_2.g0((entry as B3.z_2).b, collected)
            }
            val combined = collected + pendingIds
            !((navState.i.value as List<*>) + combined).contains(key)
        }

        3 -> {
            val backStackEntry = input as B3.m_2
            // Returns null when the entry's destination is not a B3.E_2 or when navigator.c gives
            // null. Returns the same entry when the destination comes back unchanged. Otherwise it
            // returns T4.f_2.G's result for the new destination, using the arguments produced by
            // newDestination.f.
            val destination = backStackEntry.u as? B3.E_2
            var result: Any? = null
            if (destination != null) {
                backStackEntry.c()
                val navigator = target as X_2
                val newDestination = navigator.c(destination)
                if (newDestination != null) {
                    result = if (newDestination == destination) {
                        backStackEntry
                    } else {
                        val navState = navigator.b()
                        val arguments = newDestination.f(backStackEntry.c())
                        val controller = navState.h
                        T4.f_2.G(controller.a, newDestination, arguments, controller.g(), controller.p)
                    }
                }
            }
            result
        }

        4 -> {
            val element = input as JsonElement
            val encoder = target as B7.t_2
            // encoder.i must be non-empty, because last() throws NoSuchElementException on an
            // empty list.
            encoder.P((encoder.i as List<*>).last() as String, element)
            Unit
        }

        5 -> {
            // The input is only type-checked; the result wraps target in N with tag 0.
            input as I_2
            N(0, target as O)
        }

        6 -> {
            // The input is only type-checked, as in kind 5, but the tag is 2.
            input as I_2
            N(2, target as Y_2)
        }

        7 -> {
            // A null bundle returns the controller untouched; otherwise the saved navigator state,
            // back stack and deep-link flag are read back into it.
            val bundle = input as Bundle?
            val controller = L6.J_2.e(target as Context)
            if (bundle != null) {
                // The class loader is set before anything is read, so the parcelables in the
                // bundle can be unmarshalled with the app's classes.
                bundle.classLoader = controller.a.classLoader
                controller.d = bundle.getBundle("android-support-nav:controller:navigatorState")
                controller.e = bundle.getParcelableArray("android-support-nav:controller:backStack")
                val backStackStates = controller.n
                // Saved back-stack states are cleared first, so only the bundle's entries remain
                // after the restore.
                backStackStates.clear()
                val destIds = bundle.getIntArray("android-support-nav:controller:backStackDestIds")
                val backStackIds = bundle.getStringArrayList("android-support-nav:controller:backStackIds")
                // Destination ids and back-stack ids are paired by position. Both lists must be
                // present, and backStackIds must be at least as long as destIds or the indexing
                // throws.
                if (destIds != null && backStackIds != null) {
                    var index = 0
                    for (destId in destIds) {
                        controller.m.put(destId, backStackIds[index])
                        index++
                    }
                }
                val stateIds = bundle.getStringArrayList("android-support-nav:controller:backStackStates")
                if (stateIds != null) {
                    for (id in stateIds) {
                        // Each id's states live under the prefixed key followed by that id; ids
                        // with no stored array are skipped.
                        val parcelables = bundle.getParcelableArray("android-support-nav:controller:backStackStates:" + id)
                        if (parcelables != null) {
                            // Each parcelable is appended in array order, so the deque keeps the
                            // saved order.
                            val states = ArrayDeque<B3.o_2>(parcelables.size)
                            for (parcelable in parcelables) {
                                states.addLast(parcelable as B3.o_2)
                            }
                            backStackStates.put(id, states)
                        }
                    }
                }
                controller.f = bundle.getBoolean("android-support-nav:controller:deepLinkHandled")
            }
            controller
        }

        8 -> {
            val text = input as String
            val viewModel = target as InputViewModel
            // Hands a SubmitInputTask for this text to j7.i_2.c and returns Unit straight away.
            j7.i_2.c(Q_2.l(viewModel), null, null, SubmitInputTask(viewModel, text, null), 3)
            Unit
        }

        9 -> {
            var delta = (input as Number).toFloat()
            val pagerState = target as D.G_2
            // Positions are absolute pixels: page index times n(), plus the scroll fraction times
            // n(), rounded.
            val basePosition = pagerState.j().toLong() * pagerState.n()
            val scrollPosition = pagerState.c
            val currentPosition = (scrollPosition.a() * pagerState.n()).roundToLong() + basePosition
            val accumulated = pagerState.h + delta
            val wholePixels = accumulated.roundToLong()
            // keep the sub-pixel remainder for the next scroll
            pagerState.h = accumulated - wholePixels
            // Deltas below 0.0001 in magnitude consume nothing and are returned unchanged. The
            // remainder above has already been stored even in that case.
            if (!(Math.abs(delta) < 0.0001f)) {
                val requested = wholePixels + currentPosition
                // Only when U0.d_2.A changes the requested position does the returned value become
                // consumed. For example, current 1000 and wholePixels 30 give 1030; if A returns
                // 1020, the call returns 20 instead of the original delta.
                val clamped = U0.d_2.A(requested, pagerState.g, pagerState.f)
                val wasClamped = requested != clamped
                val consumed = clamped - currentPosition
                val consumedFloat = consumed.toFloat()
                pagerState.i = consumedFloat
                // E and F are updated only when something was consumed, so they keep the sign of
                // the last non-zero move.
                if (Math.abs(consumed) != 0L) {
                    pagerState.E.value = consumedFloat > 0f
                    pagerState.F.value = consumedFloat < 0f
                }
                val layoutInfo = pagerState.o.value as D.z_2
                val consumedPixels = consumed.toInt()
                val offsetDelta = -consumedPixels
                val pageSizeWithSpacing = layoutInfo.b + layoutInfo.c
                // try to shift the current layout in place instead of remeasuring
                var appliedToLayout = false
                // An in-place shift is tried only when p is false, the page list is non-empty and
                // j is non-null.
                if (!layoutInfo.p) {
                    val pages = layoutInfo.a
                    if (!pages.isEmpty() && layoutInfo.j != null) {
                        val newOffset = layoutInfo.m - offsetDelta
                        // The new offset must stay inside one page plus spacing. For example, with
                        // size 100, spacing 8, m 40 and offsetDelta -20, the new offset of 60 lies
                        // within 0 to 107.
                        if (newOffset >= 0 && newOffset < pageSizeWithSpacing) {
                            // A zero page-plus-spacing size uses a fraction of 0 instead of
                            // dividing by zero.
                            val fraction = if (pageSizeWithSpacing != 0) {
                                offsetDelta.toFloat() / pageSizeWithSpacing
                            } else {
                                0f
                            }
                            val newFraction = layoutInfo.l - fraction
                            // k must be non-null and l must stay strictly between -0.5 and 0.5.
                            // For example, l 0.1 minus -20/108 gives about 0.285, which is
                            // accepted.
                            if (layoutInfo.k != null && !(newFraction >= 0.5f) && !(newFraction <= -0.5f)) {
                                val firstPage = pages.first() as D.k_2
                                val lastPage = pages.last() as D.k_2
                                val afterContent = layoutInfo.g
                                val beforeContent = layoutInfo.f
                                // The shift must be strictly smaller than the slack left at both
                                // ends. For a negative shift, that slack is measured from each end
                                // page's m plus page size minus the before or after content. For a
                                // positive shift, it is the content minus m.
                                val fits = if (offsetDelta < 0) {
                                    Math.min(
                                        firstPage.m + pageSizeWithSpacing - beforeContent,
                                        lastPage.m + pageSizeWithSpacing - afterContent
                                    ) > -offsetDelta
                                } else {
                                    Math.min(beforeContent - firstPage.m, afterContent - lastPage.m) > offsetDelta
                                }
                                // Every page in a, q and r moves by the same offsetDelta before
                                // the layout is republished through h(layoutInfo, true).
                                if (fits) {
                                    layoutInfo.l -= fraction
                                    layoutInfo.m -= offsetDelta
                                    for (index in 0 until pages.size) {
                                        (pages[index] as D.k_2).a(offsetDelta)
                                    }
                                    val extraBefore = layoutInfo.q
                                    for (index in 0 until extraBefore.size) {
                                        (extraBefore[index] as D.k_2).a(offsetDelta)
                                    }
                                    val extraAfter = layoutInfo.r
                                    for (index in 0 until extraAfter.size) {
                                        (extraAfter[index] as D.k_2).a(offsetDelta)
                                    }
                                    // n is only ever switched on here, and only by a positive
                                    // shift.
                                    if (!layoutInfo.n && offsetDelta > 0) {
                                        layoutInfo.n = true
                                    }
                                    pagerState.h(layoutInfo, true)
                                    pagerState.A.value = Unit
                                    appliedToLayout = true
                                }
                            }
                        }
                    }
                }
                // Fallback: the consumed pixels become a fraction of owner.n() that is added to
                // offsetState. For example, 50 pixels with n 200 add 0.25. k() is then called on
                // pagerState.w when it is set.
                if (!appliedToLayout) {
                    val owner = scrollPosition.a
                    val pageFraction = if (owner.n() == 0) 0f else consumedPixels.toFloat() / owner.n()
                    val offsetState = scrollPosition.c
                    offsetState.l(offsetState.k() + pageFraction)
                    val remeasurement = pagerState.w.value as G_2?
                    remeasurement?.k()
                }
                // Unclamped calls return the original delta and clamped ones return the consumed
                // amount.
                delta = if (wasClamped) consumed.toFloat() else delta
            }
            delta
        }

        10 -> {
            val delta = (input as Number).toFloat()
            val scrollbar = target as D.N
            val pageSize = scrollbar.b.n()
            val pagerState = scrollbar.b
            // Pixels become whole pages, rounding half up. For example, 250 with n 100 gives 2.5,
            // which rounds to 3. A zero n() gives 0 pages.
            val pages = (if (pageSize != 0) delta / pagerState.n() else 0f).roundToInt()
            val page = pagerState.i(pagerState.j() + pages)
            pagerState.r.l(page)
            Unit
        }

        11 -> {
            // Returns true after calling a() on the handle when F.k gives an index outside 0 until
            // x for the key; otherwise it returns false.
            val entry = input as Map.Entry<*, *>
            val key = entry.key
            val handle = entry.value as b0_2
            val layoutState = target as D0.F_2
            val index = layoutState.F.k(key)
            var disposed = false
            if (index < 0 || index >= layoutState.x) {
                handle.a()
                disposed = true
            }
            disposed
        }

        12 -> {
            val owner = input as F0.a_2
            // Nothing is done unless owner.s() is true. When m().b is set, owner.r() runs first,
            // so m().i is read only after that.
            if (owner.s()) {
                if (owner.m().b) {
                    owner.r()
                }
                val alignmentLines = target as H_2
                // Lines from the owner are added against owner.k(); after that, each coordinator
                // reached through H contributes its own lines.
                for (entry in (owner.m().i as Map<*, *>).entries) {
                    H_2.a(alignmentLines, entry.key as D0.p_2, (entry.value as Number).toInt(), owner.k())
                }
                var coordinator: e0_2? = owner.k().H
                // The !! throws if the H chain reaches null before it reaches
                // alignmentLines.a.k().
                while (coordinator!! != alignmentLines.a.k()) {
                    for (line in (alignmentLines.c(coordinator) as Map<*, *>).keys) {
                        H_2.a(alignmentLines, line as D0.p_2, alignmentLines.d(coordinator, line), coordinator)
                    }
                    coordinator = coordinator.H
                }
            }
            Unit
        }

        13 -> {
            input as IOException
            E7.b_2.a
            (target as F7.h_2).D = true
            Unit
        }

        14 -> {
            // The input is only type-checked, as in kind 5, but the tag is 3 and the target is a
            // w0_2.
            input as I_2
            N(3, target as w0_2)
        }

        15 -> {
            // C0.b is reached through the class, so it is shared by every instance: only the first
            // call across all of them calls s(Unit), and later calls do nothing.
            if (C0.b.compareAndSet(false, true)) {
                (target as l7.m_2).s(Unit)
            }
            Unit
        }

        16 -> {
            val drawScope = input as p0.d_2
            val canvas = drawScope.J().l()
            val drawBlock = (target as D0_2).w
            // Drawing happens only when w is non-null; the block receives the canvas and the
            // drawing layer cast to q0.b_2.
            drawBlock?.invoke(canvas, drawScope.J().u as q0.b_2)
            Unit
        }

        17 -> {
            val session = input as U0.r_2
            val connection = session.b
            // A held connection is passed to session.a and then cleared, so calling this again
            // does not pass it twice.
            if (connection != null) {
                session.a(connection)
                session.b = null
            }
            val owner = target as F0_2
            val sessions = owner.d
            val size = sessions.v
            var index = -1
            if (size > 0) {
                val items = sessions.i
                for (candidate in 0 until size) {
                    if ((items[candidate] as WeakReference<*>?) == session) {
                        index = candidate
                        break
                    }
                }
            }
            val remaining = owner.d
            if (index >= 0) {
                remaining.o(index)
            }
            // owner.b.b() runs whenever l() on owner.d is true after the removal step.
            if (remaining.l()) {
                owner.b.b()
            }
            Unit
        }

        18 -> {
            val semantics = input as M0.i_2
            val key = L.x_2.c
            val handle = M.Cursor
            val position = (target as L.i_2).a()
            // Sets the semantics entry for L.x_2.c to the cursor handle at the target's current
            // position.
            semantics.f(key, L.w_2(handle, position, 2, true))
            Unit
        }

        19 -> {
            val matrix = (input as n0.H_2).a
            val node = target as D0.t_2
            // The matrix is passed on only when node.v() is true; otherwise nothing is done.
            if (node.v()) {
                a0_2.g(node).f(node, matrix)
            }
            Unit
        }

        20 -> {
            var delta = (input as Number).toFloat()
            val scrollState = target as B0_2
            val newValue = scrollState.a.k() + delta
            val maxValue = scrollState.b
            val max = maxValue.k()
            val offset = scrollState.a
            // The delta is cut so the offset stays between 0 and b. For example, offset 90, max
            // 100 and delta 25 give a delta of 10 and an offset of 100; the applied delta is
            // returned.
            if (newValue > max) {
                delta = maxValue.k() - offset.k()
            } else if (newValue < 0f) {
                delta = -offset.k()
            }
            offset.l(offset.k() + delta)
            delta
        }

        21 -> {
            val enabled = input as Boolean
            val lyrics = target as LrcLibAsm
            // The switch value is wrapped in a Script and run through runTask under a fixed label.
            lyrics.runTask("toggle download lyrics", Script(lyrics, enabled, null))
            Unit
        }

        // Drops this app's own package from the list.
        22 -> (input as ApplicationInfo).packageName != (target as AppListSource).context.packageName

        23 -> {
            val info = input as ApplicationInfo
            val manager = target as PackageManager
            // runCatching turns any failure of the lookup into null, so that app falls back to the
            // flags test.
            val launchIntent = runCatching { manager.getLaunchIntentForPackage(info.packageName) }.getOrNull()
            // launchable apps, or anything that is not a system app
            launchIntent != null || (info.flags and 1) == 0
        }

        24 -> {
            val scope = input as B.i_2
            val items = (target as ListUiState).items
            val size = items.size
            // The content type and the item content are both built from the same items list, and
            // the count matches it.
            val contentType = ItemContentType(20, items)
            val itemContent = ListItemContent(0, items)
            scope.n(size, null, contentType, c0.a_2(-632812321, true, itemContent))
            Unit
        }

        25 -> {
            (target as J.B_2).a(input as U0.j)
            Unit
        }

        26 -> {
            val cacheScope = input as k0.d_2
            val size = cacheScope.i.d()
            val layoutDirection = cacheScope.i.layoutDirection
            val outline = (target as n0.V_2).w(size, layoutDirection, cacheScope)
            val path: n0.M
            // K_2 and n0.J_2 outlines are copied into a fresh path and n0.I_2 already carries one;
            // any other outline kind throws P_2(0).
            if (outline is K_2) {
                path = n0.O.i()
                n0.M.a(path, outline.a)
            } else if (outline is n0.I_2) {
                path = outline.a
            } else {
                if (outline !is n0.J_2) {
                    throw P_2(0)
                }
                path = n0.O.i()
                n0.M.b(path, outline.a)
            }
            val rimColor = n0.w_2.b(n0.O.d(4278782477L), 0.38f)
            val baseColor = n0.w_2.c
            val clearColor = n0.w_2.f
            // The gradient colors and stops are fixed. The first gradient uses the b extent of the
            // size, and the other two use the d and b extents.
            val sheen = X1.e_2.y(
                arrayOf(
                    Pair(0.0f, n0.w_2(n0.w_2.b(baseColor, 0.2f))),
                    Pair(0.16f, n0.w_2(n0.w_2.b(baseColor, 0.075f))),
                    Pair(0.48f, n0.w_2(clearColor)),
                    Pair(1.0f, n0.w_2(n0.w_2.b(n0.w_2.b, 0.14f)))
                ),
                m0.f_2.b(cacheScope.i.d()),
                8
            )
            val glow = X1.e_2.s(
                arrayOf(
                    Pair(0.0f, n0.w_2(n0.w_2.b(n0.O.d(4290304255L), 0.075f))),
                    Pair(0.48f, n0.w_2(clearColor)),
                    Pair(1.0f, n0.w_2(n0.w_2.b(n0.O.d(4294957296L), 0.055f)))
                ),
                0L,
                T4.d_2.j(m0.f_2.d(cacheScope.i.d()), m0.f_2.b(cacheScope.i.d())),
                0
            )
            val shade = X1.e_2.s(
                arrayOf(
                    Pair(0.0f, n0.w_2(n0.w_2.b(baseColor, 0.72f))),
                    Pair(0.2f, n0.w_2(n0.w_2.b(baseColor, 0.28f))),
                    Pair(0.58f, n0.w_2(n0.w_2.b(baseColor, 0.07f))),
                    Pair(1.0f, n0.w_2(n0.w_2.b(baseColor, 0.34f)))
                ),
                0L,
                T4.d_2.j(m0.f_2.d(cacheScope.i.d()), m0.f_2.b(cacheScope.i.d())),
                0
            )
            // Both stroke widths scale with cacheScope.b(), at 1 and 2.5 times; the draw object
            // receives the path, both widths, the rim color and three brushes.
            val innerWidth = cacheScope.b() * 1
            val outerWidth = cacheScope.b() * 2.5f
            cacheScope.a(GlassOutlineDraw(path, outerWidth, shade, innerWidth, rimColor, sheen, glow))
        }

        27 -> {
            // Any non-null throwable cancels the signal, and a null one leaves it alone.
            if (input as Throwable? != null) {
                (target as CancellationSignal).cancel()
            }
            Unit
        }

        // Printing a placeholder for a collection that contains itself avoids endless recursion.
        28 -> if (input === target as L6.a_2) "(this Collection)" else input.toString()

        else -> {
            val entry = input as Map.Entry<*, *>
            val map = target as L6.f_2
            val builder = StringBuilder()
            val key = entry.key
            // The same guard applies to map entries whose key or value is the map itself; the
            // result has the form key=value.
            val withKey = builder.append(if (key === map) "(this Map)" else key.toString()).append('=')
            val value = entry.value
            withKey.append(if (value !== map) value.toString() else "(this Map)").toString()
        }
    }
}
