/*
 * Returns either a composable dialog button or a (name, artist) callback, depending on caseIndex.
 * The result is typed Any because the branches produce different function types, so callers must
 * cast it to the kind their index yields. Each button is bound to a view model dismiss or confirm
 * method.
 */
package app.playlist

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun PlaylistDialogLambda(
    caseIndex: Int,
    viewModel: PlaylistViewModel,
): Any =
    when (caseIndex) {
        // Index 0 and the fallback both call dismissDeleteConfirm, but they take their labels from
        // different holders, SortOrder and ComposableLambdas.
        0 -> @Composable {
            TextButton(
                onClick = viewModel::dismissDeleteConfirm,
                content = SortOrder.dismissDeleteConfirmLabel,
            )
        }

        1 -> @Composable {
            TextButton(
                onClick = viewModel::dismissRename,
                content = SortOrder.dismissRenameLabel,
            )
        }

        // Indexes 2 and 6 return a two-String callback rather than a composable. It launches
        // TagTopTracksFetch in viewModelScope and returns at once, and the work is cancelled if
        // that scope is cleared.
        2 -> ({ name: String, artist: String ->
            viewModel.viewModelScope.launch {
                TagTopTracksFetch(viewModel, name, artist).run()
            }
            // The explicit Unit makes the callback return Unit instead of the launched Job.
            Unit
        })

        3 -> @Composable {
            TextButton(
                onClick = viewModel::dismissCreateDialog,
                content = ComposableLambdas.dismissCreateDialogLabel,
            )
        }

        4 -> @Composable {
            TextButton(
                onClick = viewModel::dismissRename,
                content = ComposableLambdas.dismissRenameLabel,
            )
        }

        5 -> @Composable {
            TextButton(
                onClick = viewModel::dismissDeleteScrobbleAuthRequired,
                content = ComposableLambdas.dismissDeleteScrobbleAuthRequiredLabel,
            )
        }

        6 -> ({ name: String, artist: String ->
            viewModel.viewModelScope.launch {
                TagTopTracksFetch(viewModel, name, artist).run()
            }
            Unit
        })

        7 -> @Composable {
            TextButton(
                onClick = viewModel::confirmDelete,
                content = ComposableLambdas.confirmDeleteLabel,
            )
        }

        else -> @Composable {
            TextButton(
                onClick = viewModel::dismissDeleteConfirm,
                content = ComposableLambdas.dismissDeleteConfirmLabel,
            )
        }
    }
