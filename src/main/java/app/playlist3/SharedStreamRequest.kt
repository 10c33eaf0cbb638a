/*
 * Pairs a pending stream resolution with an atomic count of its waiting callers, starting at zero.
 */
package app.playlist3

import kotlinx.coroutines.Deferred
import java.util.concurrent.atomic.AtomicInteger

data class SharedStreamRequest(val deferred: Deferred<ResolvedMedia?>, val waiters: AtomicInteger = AtomicInteger(0))
