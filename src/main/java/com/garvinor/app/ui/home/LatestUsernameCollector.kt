/*
 * Reacts to username changes by putting the new name into the UI state and loading its data,
 * unless a friend is being viewed or the name is unchanged.
 */
package com.garvinor.app.ui.home

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class LatestUsernameCollector(
    private val isFirstEmission: Ref.BooleanRef,
    private val model: HomeViewModel,
    private val scope: CoroutineScope
) : FlowCollector<String> {
    override suspend fun emit(username: String) {
        // The first emitted username is ignored
        if (isFirstEmission.element) {
            // Clearing the shared flag sends every later emission through the checks below.
            isFirstEmission.element = false
            return
        }
        val state = model._uiState.value
        if (state.isViewingFriend) return
        if (username == state.username) return
        model._uiState.update {
            it.copy(username = username)
        }
        // Usernames that are not Last.fm accounts are loaded from local stats
        if (!HomeViewModel.isLastFmUsername(username)) {
            // Local stats load in a new IO coroutine, so emit returns without waiting for them;
            // Last.fm names call loadForUsername directly.
            scope.launch(Dispatchers.IO) {
                model.loadLocalStats(username)
            }
        } else {
            model.loadForUsername(username)
        }
    }
}
