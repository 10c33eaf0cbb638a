/*
 * Keeps a per-thread stack of QuickJs instances, so code can check whether a given instance is
 * being evaluated on the current thread, even when evaluations are nested.
 */
package app.quickjs

import com.dokar.quickjs.QuickJs

/** Tracks the QuickJS instances currently being evaluated on this thread. */
internal object ActiveQuickJs {
    private val activeContexts = ThreadLocal<ArrayDeque<QuickJs>>()

    fun isActive(quickJs: QuickJs): Boolean {
        val active = activeContexts.get() ?: return false
        return active.any { it === quickJs }
    }

    fun <T> withActive(quickJs: QuickJs, block: () -> T): T {
        val active = activeContexts.get() ?: ArrayDeque<QuickJs>().also(activeContexts::set)
        active.addLast(quickJs)
        return try {
            block()
        } finally {
            active.removeLast()
            // Removing the empty deque drops the thread-local entry, so an idle thread holds
            // nothing.
            if (active.isEmpty()) activeContexts.remove()
        }
    }
}
