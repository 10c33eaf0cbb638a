/*
 * Emits one value into collector, chosen by kind. Kinds 0 and 1 emit a logged fallback when
 * downloads storage or preferences fail. The other kinds emit the result of a suspending function
 * applied to arguments. For kind 3, kind 4 and any value above 2, payload is an array spread by
 * position into arg's function, so it must hold at least 3, 4 or 2 elements.
 */
package app.ui.settings

import android.util.Log
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector

class FlowSuspendContinuation(
    private val kind: Int,
    private val label: String?,
    private val collector: FlowCollector<Any?>,
    private val payload: Any?,
    private val arg: Any?,
) {
    suspend fun run() {
        when (kind) {
            0 -> {
                // Kind 0 logs payload as the error and emits arg unchanged as the fallback value.
                Log.e("DownloadsViewModel", "Downloads storage unavailable", payload as Throwable?)
                collector.emit(arg)
            }
            1 -> {
                Log.e(
                    label,
                    "Preferences unavailable; using safe defaults",
                    payload as Throwable?
                )
                collector.emit(emptyPreferences())
            }
            // Kind 2 reverses the roles: here payload is the function and arg its single argument.
            2 -> {
                val s = (payload as suspend (Any?) -> Any?).invoke(arg)
                collector.emit(s)
            }
            3 -> {
                val a = payload as Array<Any?>
                val s = (arg as suspend (Any?, Any?, Any?) -> Any?).invoke(a[0], a[1], a[2] )
                collector.emit(s)
            }
            4 -> {
                val a = payload as Array<Any?>
                val s = (arg as suspend (Any?, Any?, Any?, Any?) -> Any?).invoke(a[0], a[1], a[2], a[3] )
                collector.emit(s)
            }
            else -> {
                val a = payload as Array<Any?>
                val s = (arg as suspend (Any?, Any?) -> Any?).invoke(a[0], a[1] )
                collector.emit(s)
            }
        }
    }
}
