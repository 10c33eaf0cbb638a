/*
 * Status codes from which InternalDirectAvailability derives its available and canEnable flags.
 */
package com.garvinor.app.playback

enum class InternalDirectReason {
    AVAILABLE,
    ACTIVE,
    CHECKING,
    BLUETOOTH,
    USB,
    EXCLUSIVE_REFUSED,
    NO_AAUDIO,
    ANDROID_TOO_OLD,
    NATIVE_MISSING,
    MIXED_BY_ANDROID,
}
