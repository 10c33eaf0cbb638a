/*
 * Stores the held entry into state.value whenever b() runs and returns Unit; kind makes no
 * difference, since both branches do the same thing.
 */
package app.home.ui

import U.Z_2

import app.model.ListEntry

class ScrobbleLogger(val entry: ListEntry, val state: Z_2, val kind: Int) : Z6.a_2 {
    override fun b(): Any {
        when (kind) {
            0 -> {
                state.value = entry
                return Unit
            }
            else -> {
                state.value = entry
                return Unit
            }
        }
    }
}
