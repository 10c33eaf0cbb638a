/*
 * Pairs a route with a reason code and an optional probe result.
 */
package com.garvinor.app.playback

data class InternalDirectAvailability(
    val route: InternalRoute,
    val routeName: String,
    val reason: InternalDirectReason,
    val probe: InternalDirectStream.Probe? = null,
) {
    /**
     * Only AVAILABLE and ACTIVE count; CHECKING reads as unavailable.
     */
    val available: Boolean get() = reason == InternalDirectReason.AVAILABLE || reason == InternalDirectReason.ACTIVE
    /**
     * Only ANDROID_TOO_OLD or NATIVE_MISSING block enabling; BLUETOOTH still allows it.
     */
    val canEnable: Boolean get() = reason != InternalDirectReason.ANDROID_TOO_OLD && reason != InternalDirectReason.NATIVE_MISSING
}
