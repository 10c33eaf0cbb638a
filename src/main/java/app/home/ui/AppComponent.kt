/*
 * Calls callback with the stored entry whenever b() runs and returns Unit; kind has no effect,
 * since both branches do the same thing.
 */
package app.home.ui

import app.model.ListEntry

class AppComponent(val callback: (ListEntry) -> Any?, val entry: ListEntry, val kind: Int) : Z6.a_2 {
    override fun b(): Any {
        when (kind) {
            0 -> {
                callback.invoke(entry)
                return Unit
            }
            else -> {
                callback.invoke(entry)
                return Unit
            }
        }
    }
}
