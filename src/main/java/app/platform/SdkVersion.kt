/*
 * Answers whether the device runs Android 12, or 13, or later. It also counts preview builds of
 * the level just before, as long as their codename sorts at or after the target.
 */
package app.platform

import android.os.Build

object SdkVersion {
    init {
        val sdkInt = Build.VERSION.SDK_INT
        val registry = ApiLevelRegistry
        if (sdkInt >= 30) registry.register(30)
        if (sdkInt >= 30) registry.register(31)
        if (sdkInt >= 30) registry.register(33)
        if (sdkInt >= 30) registry.register(1000000)
    }

    @JvmStatic
    fun isAtLeastAndroid12(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ||
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
            isCodenameAtLeast("S", Build.VERSION.CODENAME)
    }

    @JvmStatic
    fun isAtLeastAndroid13(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ||
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2 &&
            isCodenameAtLeast("Tiramisu", Build.VERSION.CODENAME)
    }

    @JvmStatic
    fun isCodenameAtLeast(
        targetCodename: String,
        currentCodename: String
    ): Boolean {
        // Release builds report "REL", so only preview builds can pass the codename check.
        return if (currentCodename == "REL") {
            false
        } else {
            // This is a plain case-insensitive string order: comparing "TIRAMISU" with "S" puts T
            // after S, so the result is true.
            currentCodename.uppercase().compareTo(targetCodename.uppercase()) >= 0
        }
    }
}
