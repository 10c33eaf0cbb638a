/*
 * Polls forever: it waits eight seconds, then calls refreshAll only while the session is
 * connected, and repeats until cancelled.
 */
package com.garvinor.app.data.ytmusic

import kotlinx.coroutines.delay

private suspend fun YtMusicRepository.refreshLoop() {
    delay(8_000L)
    while (true) {
        if (session.store.connection.value.isConnected) {
            refreshAll()
        }
        delay(8_000L)
    }
}
