package com.garvinor.app.playback

import android.content.Context
import android.content.Intent
import android.media.audiofx.AudioEffect
import android.util.Log

/**
 * Announces the player's audio session to the system's effect panels (the device's own equalizer
 * and sound apps) with the standard open/close control-session broadcasts, so that with the
 * system effects mode they can attach to what the app plays.
 */
internal class SystemEffectsBridge(
    private val context: Context,
) {
    @Volatile var openSessionId: Int = 0
        private set

    /** Closes the previously announced session and opens [audioSessionId] (0: none). */
    @Synchronized
    fun onSessionChanged(audioSessionId: Int) {
        if (audioSessionId == openSessionId) return
        if (openSessionId != 0) send(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION, openSessionId)
        openSessionId = audioSessionId
        if (audioSessionId != 0) send(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION, audioSessionId)
    }

    private fun send(action: String, sessionId: Int) {
        val intent = Intent(action)
            .putExtra(AudioEffect.EXTRA_AUDIO_SESSION, sessionId)
            .putExtra(AudioEffect.EXTRA_PACKAGE_NAME, context.packageName)
            .putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MUSIC)
        runCatching { context.sendBroadcast(intent) }
            .onFailure { Log.w("SystemEffectsBridge", "Effect session broadcast failed", it) }
    }
}
