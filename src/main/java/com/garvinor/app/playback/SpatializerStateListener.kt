/*
 * Forwards both system Spatializer callbacks, enabled and available changes, to one onChanged
 * callback after logging the new value, so the caller treats either change the same way.
 */
package com.garvinor.app.playback

import android.media.Spatializer
import android.util.Log

internal class SpatializerStateListener(
    private val onChanged: () -> Unit
) : Spatializer.OnSpatializerStateChangedListener {
    override fun onSpatializerEnabledChanged(spatializer: Spatializer, enabled: Boolean) {
        Log.i("MusicPlayer", "System Spatializer enabled changed: $enabled")
        onChanged()
    }
    override fun onSpatializerAvailableChanged(spatializer: Spatializer, available: Boolean) {
        Log.i("MusicPlayer", "System Spatializer available changed: $available")
        onChanged()
    }
}
