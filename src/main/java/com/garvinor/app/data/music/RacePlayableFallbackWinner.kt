package com.garvinor.app.data.music

import kotlinx.coroutines.channels.Channel

// Awaits the first stream offered into `channel`, or null once the channel is closed.
internal suspend fun Channel<YouTubeAudioStream>.receiveWinner(): YouTubeAudioStream? = receiveCatching().getOrNull()
