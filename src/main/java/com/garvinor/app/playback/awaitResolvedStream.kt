/*
 * Suspends until the deferred stream lookup finishes, returning its result or rethrowing.
 */
package com.garvinor.app.playback

import kotlinx.coroutines.Deferred

private suspend fun awaitResolvedStream(
    deferred: Deferred<MusicPlayer.ResolvedStream>,
): MusicPlayer.ResolvedStream = deferred.await()
