/*
 * A completion callback that removes an in-flight fetch from the shared map, but only while that
 * key still maps to this same Deferred.
 */
package app.feed2

import kotlinx.coroutines.Deferred

class RemoveListenerAction(
    private val fetches: MutableMap<String, Deferred<Any?>>,
    private val key: String,
    private val deferred: Deferred<Any?>,
) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        fetches.remove(key, deferred)
    }
}
