package com.garvinor.app.data.music

// Awaits the stream of an already running shared resolution.
internal suspend fun InnerTubeMusicApi.SharedStreamRequest.awaitStream(): YouTubeAudioStream = deferred.await()
