package com.garvinor.app.data.network

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class LastFmRateGuardTest {

    @Test
    fun fiveCallsPerSecondThenLaterSlotsAndCoolDown() {
        var now = 10_000L
        val guard = LastFmRateGuard(5, 1000L) { now }
        repeat(5) { assertEquals(0L, guard.reserve()) }
        // the 6th and 7th wait for the first slots of the window to expire
        assertEquals(1000L, guard.reserve())
        assertEquals(1000L, guard.reserve())
        now += 400
        assertEquals(600L, guard.reserve())
        now += 2000
        assertEquals(0L, guard.reserve())

        guard.noteRateLimited(30_000L)
        assertTrue(guard.isCoolingDown())
        assertEquals(30_000L, guard.reserve())
    }
}
