/*
 * Reattaches the effects engine and the system effects bridge whenever the audio session id
 * changes; any failure in the bridge is ignored.
 */
package com.garvinor.app.playback

import androidx.media3.common.Player

internal class AudioSessionListener(
    private val effects: AudioEffectsEngine,
    private val player: MusicPlayer
) : Player.Listener {
    override fun onAudioSessionIdChanged(audioSessionId: Int) {
        effects.attach(audioSessionId)
        runCatching {
            player.systemEffectsBridge.onSessionChanged(audioSessionId)
        }
    }
}
