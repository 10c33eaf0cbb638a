package com.garvinor.app.playback

import org.junit.Assert.assertEquals
import org.junit.Test

class CrossfadeScheduleTest {
    private val base = CrossfadePlanInput(
        crossfadeEnabled = true, bitPerfectEnabled = false, isPlaying = true, repeatOne = false,
        durationMs = 200_000, positionMs = 100_000, crossfadeMs = 6_000, playbackSpeed = 1f,
        hasNextItem = true, nextItemResolved = true, streamExpired = false,
        standbyArmedForNext = true, standbyReady = true, standbyDurationMs = 180_000, standbyBufferedMs = 30_000,
        armLeadMs = 4_000, refreshLeadMs = 10_000,
    )

    @Test
    fun crossfadeResolvesArmsWaitsThenHandsOff() {
        assertEquals(CrossfadeDecision.Idle(CrossfadeIdleReason.BitPerfect), planCrossfade(base.copy(bitPerfectEnabled = true)))
        assertEquals(CrossfadeDecision.Idle(CrossfadeIdleReason.RepeatOne), planCrossfade(base.copy(repeatOne = true)))
        // an unresolved next item waits for the refresh window (fade + arm + refresh lead = 20 s)
        assertEquals(CrossfadeDecision.Idle(CrossfadeIdleReason.TooEarly), planCrossfade(base.copy(nextItemResolved = false)))
        assertEquals(
            CrossfadeDecision.ResolveNext(CrossfadeResolveReason.Placeholder),
            planCrossfade(base.copy(nextItemResolved = false, positionMs = 185_000)),
        )
        assertEquals(CrossfadeDecision.Arm, planCrossfade(base.copy(standbyArmedForNext = false)))
        assertEquals(CrossfadeDecision.WaitingForWindow, planCrossfade(base))
        assertEquals(CrossfadeDecision.HandOff(4_000), planCrossfade(base.copy(positionMs = 196_000)))
    }
}
