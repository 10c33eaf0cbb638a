package com.garvinor.app.playback

/**
 * What the crossfade scheduler does on this tick (see [planCrossfade]): stay idle (and why),
 * resolve the next item, arm the standby player, wait for it or for the fade window, or hand
 * off to the standby over [HandOff.runwayMs].
 */
sealed interface CrossfadeDecision {
    data class Idle(val reason: CrossfadeIdleReason) : CrossfadeDecision
    data class ResolveNext(val reason: CrossfadeResolveReason) : CrossfadeDecision
    data object Arm : CrossfadeDecision
    data object WaitingForReady : CrossfadeDecision
    data object WaitingForWindow : CrossfadeDecision
    data class HandOff(val runwayMs: Long) : CrossfadeDecision
}

/**
 * Why no crossfade is under way.
 */
enum class CrossfadeIdleReason {
    Disabled,
    BitPerfect,
    Paused,
    RepeatOne,
    UnknownDuration,
    NoNextItem,
    Ended,
    TooEarly,
}
