/*
 * Runs LoadProfileCoroutine inside a coroutineScope, so invoke suspends until it and any child
 * coroutines finish.
 */
package app.home

import kotlinx.coroutines.coroutineScope

internal class HomeLoadCoroutine(
    private val profileName: HomeViewModel
) {

    suspend operator fun invoke() {
        coroutineScope {
            LoadProfileCoroutine(profileName)()
        }
    }
}
