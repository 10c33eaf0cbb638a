package com.garvinor.app.playback

/**
 * Checks run in order and the first failing one decides, so resolving comes before arming and
 * arming before waiting for the fade window.
 */
fun planCrossfade(input: CrossfadePlanInput): CrossfadeDecision {
    if (!input.crossfadeEnabled) return CrossfadeDecision.Idle(CrossfadeIdleReason.Disabled)
    if (input.bitPerfectEnabled) return CrossfadeDecision.Idle(CrossfadeIdleReason.BitPerfect)
    if (!input.isPlaying) return CrossfadeDecision.Idle(CrossfadeIdleReason.Paused)
    if (input.repeatOne) return CrossfadeDecision.Idle(CrossfadeIdleReason.RepeatOne)
    if (input.durationMs <= 0L || input.crossfadeMs <= 0L) {
        return CrossfadeDecision.Idle(CrossfadeIdleReason.UnknownDuration)
    }
    if (!input.hasNextItem) return CrossfadeDecision.Idle(CrossfadeIdleReason.NoNextItem)
    // The speed product truncates to zero for tiny values or speeds, which would leave no fade to
    // play.
    if (input.fadeMs <= 0L) return CrossfadeDecision.Idle(CrossfadeIdleReason.UnknownDuration)
    if (input.remainingMs <= 0L) return CrossfadeDecision.Idle(CrossfadeIdleReason.Ended)

    // An unresolved placeholder or an expired stream cannot be faded into, so it has to be
    // resolved first, but only once playback is inside the refresh window.
    val resolveReason = when {
        !input.nextItemResolved -> CrossfadeResolveReason.Placeholder
        input.streamExpired -> CrossfadeResolveReason.ExpiredSignature
        else -> null
    }
    if (resolveReason != null) {
        return if (input.remainingMs > input.refreshWindowMs) {
            CrossfadeDecision.Idle(CrossfadeIdleReason.TooEarly)
        } else {
            CrossfadeDecision.ResolveNext(resolveReason)
        }
    }

    if (!input.standbyArmedForNext) return CrossfadeDecision.Arm
    if (!input.standbyReady) return CrossfadeDecision.WaitingForReady
    // Hand-off waits until remaining time fits within the fade length.
    if (input.remainingMs > input.fadeMs) return CrossfadeDecision.WaitingForWindow

    // The hand-off is capped by the time left, a third of the next track and what the standby has buffered.
    val runwayMs = listOfNotNull(
        input.remainingMs,
        input.fadeMs,
        input.standbyDurationMs.takeIf { it > 0L }?.let { it / 3L },
        input.standbyBufferedMs.takeIf { it > 0L },
    ).min().coerceAtLeast(1L)
    return CrossfadeDecision.HandOff(runwayMs)
}
