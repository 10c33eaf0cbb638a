/*
 * Runs the home load each time the owner reaches STARTED and cancels it when the owner drops
 * below. invoke suspends until the lifecycle is destroyed.
 */
package app.home

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

internal class HomeStartedCoroutine(
    private val activity: LifecycleOwner,
    private val profileName: HomeViewModel
) {

    suspend operator fun invoke() {
        activity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            HomeLoadCoroutine(profileName)()
        }
    }
}
