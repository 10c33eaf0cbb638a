/*
 * Lists installed apps as package names, sorted. PackageManager's results pass through two
 * ActionHandler filters and are then mapped to package names. They then go through an
 * InstalledAppFilter and are sorted with SortComparator(19).
 */
package app.ui.settings

import android.util.Log
import app.ui.library.InstalledAppFilter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

internal class InstalledAppsLoader(
    private val owner: ScrobblerViewModel,
) {
    suspend operator fun invoke(scope: CoroutineScope): List<Any?> =
        try {
            val pm = owner.app.packageManager
            pm
                .getInstalledApplications(0)
                .asSequence()
                .filter(ActionHandler(22, owner))
                .filter(ActionHandler(scope, pm))
                .map(AppInfoMapper.packageNameMapper)
                .filter(InstalledAppFilter(scope, pm, owner))
                .sortedWith(SortComparator(19))
                .toList()
        } catch (t: Throwable) {
            // Cancellation is rethrown so the calling coroutine still stops. Any other failure is
            // logged and yields an empty list.
            if (t is CancellationException) throw t
            Log.e("ScrobblerApps", "Could not enumerate installed apps", t)
            emptyList()
        }
}
