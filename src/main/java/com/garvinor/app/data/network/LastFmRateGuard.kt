package com.garvinor.app.data.network

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.delay

/**
 * Keeps Last.fm calls under the service's limit (5 requests per second per key): a sliding
 * window of the slots handed out. A call past the limit is given a later slot instead of failing.
 * A rate-limit answer (error 29) pushes every slot back by a cool-down.
 */
@Singleton
class LastFmRateGuard internal constructor(
    private val maxPerWindow: Int,
    private val windowMs: Long,
    private val clock: () -> Long,
) {
    @Inject
    constructor() : this(MAX_PER_WINDOW, WINDOW_MS, { System.nanoTime() / 1_000_000L })

    private val slots = ArrayDeque<Long>()
    private var coolDownUntil = 0L

    /** Reserves the next free slot and returns how many milliseconds to wait for it (0 = now). */
    @Synchronized
    fun reserve(): Long {
        val now = clock()
        while (slots.isNotEmpty() && slots.first() <= now - windowMs) slots.removeFirst()
        var slot = maxOf(now, coolDownUntil)
        if (slots.size >= maxPerWindow) {
            slot = maxOf(slot, slots[slots.size - maxPerWindow] + windowMs)
        }
        slots.addLast(slot)
        return slot - now
    }

    /** Blocking form for OkHttp's interceptor thread. */
    fun acquireBlocking() {
        val wait = reserve()
        if (wait > 0) Thread.sleep(wait)
    }

    suspend fun acquire() {
        val wait = reserve()
        if (wait > 0) delay(wait)
    }

    /** Called when Last.fm answers "rate limit exceeded"; later slots start after the cool-down. */
    @Synchronized
    fun noteRateLimited(coolDownMs: Long = COOL_DOWN_MS) {
        coolDownUntil = maxOf(coolDownUntil, clock() + coolDownMs)
    }

    @Synchronized
    fun isCoolingDown(): Boolean = clock() < coolDownUntil

    companion object {
        const val MAX_PER_WINDOW = 5
        const val WINDOW_MS = 1000L
        const val COOL_DOWN_MS = 30_000L
        /** Last.fm error code for "rate limit exceeded". */
        const val ERROR_RATE_LIMIT = 29
    }
}
