/*
 * Renders the YouTube Music section of a lazy settings list. Each composition reads the connection
 * and sync state to pick one status line. It then shows a caption and a grouped block whose rows
 * YtMusicSyncContent builds from the same state objects. Because the State values are read inside
 * invoke, the item recomposes when they change.
 */
package app.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import com.garvinor.app.data.ytmusic.FailedState
import com.garvinor.app.data.ytmusic.RunningState
import com.garvinor.app.data.ytmusic.SyncCompleted
import com.garvinor.app.data.ytmusic.SyncOutcome
import com.garvinor.app.data.ytmusic.YtConnection

internal class YtMusicSyncItem(
    private val accountState: State<YtConnection>,
    private val syncState: State<SyncOutcome>,
    private val mirrorPlaylists: State<Boolean>,
    private val lastSyncTime: State<Long>,
    private val onConnect: () -> Unit,
    private val settings: SettingsViewModel,
    private val onSyncNow: () -> Unit,
    private val syncProgress: MutableState<Float>,
    private val connectedFlag: State<Boolean>,
    private val mirrorFlag: State<Boolean>,
    private val pendingCount: MutableState<Int>,
    private val linkedFlag: State<Boolean>,
    private val syncEnabled: State<Boolean>,
    private val progressPercent: MutableState<Float>
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Read once per composition and shared by the status text, the row count and the content
        // builder.
        val connected = accountState.value.isConnected
        // Running, completed and failed sync outcomes win over everything else. Only other
        // outcomes fall back to the connection check and then the mirroring check, in that order.
        val status = when (val s = syncState.value) {
            is RunningState -> "Syncing ${s.current}/${s.total} • ${s.label}"
            is SyncCompleted -> "Playlists mirror to your account • synced ${formatTimeAgo(s.atMillis)}"
            is FailedState -> "Last pass failed — will retry automatically"
            else -> when {
                !connected -> "Connect an account first"
                !mirrorPlaylists.value -> "Keep your YT Music library in sync with LastWave"
                else -> {
                    val last = lastSyncTime.value
                    // A zero or negative time counts as never synced, so for 0 the line ends at
                    // "24/7" with no suffix.
                    val lastLabel = if (last > 0L) " • synced ${formatTimeAgo(last)}" else ""
                    "Selected playlists mirror to your account, 24/7$lastLabel"
                }
            }
        }
        Column(verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start) {
            captionText("YouTube Music")
            // The row count is 5 when connected and 2 otherwise. YtMusicSyncContent receives
            // connected too, so both decide the rows from the same flag.
            groupedItems(
                count = if (connected) 5 else 2,
                itemContent = YtMusicSyncContent(
                    connected,
                    onConnect,
                    status,
                    settings,
                    onSyncNow,
                    accountState,
                    syncProgress,
                    mirrorPlaylists,
                    connectedFlag,
                    mirrorFlag,
                    pendingCount,
                    linkedFlag,
                    syncEnabled,
                    progressPercent
                )
            )
        }
    }
}
