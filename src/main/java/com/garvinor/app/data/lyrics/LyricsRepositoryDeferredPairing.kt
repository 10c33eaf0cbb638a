/*
 * Pairs a given success result with a deferred lookup fixed at construction, returning both
 * without awaiting it.
 */
package com.garvinor.app.data.lyrics

import kotlinx.coroutines.Deferred

private class LyricsRepositoryDeferredPairing(
    private val req: Deferred<LyricsResult.Success?>,
) : suspend (LyricsResult.Success) -> Pair<Deferred<LyricsResult.Success?>, LyricsResult.Success> {
    override suspend operator fun invoke(success: LyricsResult.Success) = req to success
}
