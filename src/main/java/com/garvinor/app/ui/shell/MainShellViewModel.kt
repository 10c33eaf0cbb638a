/*
 * Exposes the update manager's update info to the shell UI as a StateFlow and forwards dismiss and
 * open actions to it, holding no state of its own.
 */
package com.garvinor.app.ui.shell

import android.content.Context
import androidx.lifecycle.ViewModel
import com.garvinor.app.data.update.AppUpdateManager
import com.garvinor.app.data.update.UpdateInfo
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class MainShellViewModel @Inject constructor(
    val appUpdateManager: AppUpdateManager
) : ViewModel() {

    val updateInfo: StateFlow<UpdateInfo?> =
        appUpdateManager.updateInfo

    fun dismissUpdate(version: String) = appUpdateManager.dismissUpdate(version)
    fun openUpdate(context: Context) = appUpdateManager.openUpdate(context)

}
