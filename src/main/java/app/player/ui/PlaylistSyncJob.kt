/*
 * Fetches remote ids for the local set, merges them into the liked ids, then either calls onEmpty
 * or stores the fetched set.
 */
package app.player.ui

import androidx.compose.runtime.MutableState

internal class PlaylistSyncJob(
    private val fetchRemoteIds: suspend (Set<Long>) -> Set<Long>,
    private val localIds: Set<Long>,
    private val onEmpty: (Set<Long>, List<Long>) -> Unit,
    private val isLoading: MutableState<Boolean>,
    private val likedIds: MutableState<Set<Long>>,
    private val resultFlag: MutableState<List<Long>>,
    private val remoteSnapshot: MutableState<Set<Long>>,
) {
    suspend fun run() {
        isLoading.value = true
        val remoteIds = fetchRemoteIds(localIds)
        isLoading.value = false

        // Local ids are swapped for what the remote returned: liked {1,2,3}, local {2,3} and
        // remote {3,4} give {1,3,4}.
        likedIds.value = (likedIds.value - localIds) + remoteIds
        if (remoteIds.isEmpty()) {
            onEmpty(localIds, emptyList())
        } else {
            resultFlag.value = emptyList()
            remoteSnapshot.value = remoteIds
        }
    }
}
