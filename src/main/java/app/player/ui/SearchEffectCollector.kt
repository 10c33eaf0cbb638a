/*
 * Renders a search IconButton whose click handler is a SearchEffectContent built from the held
 * states, scope and callbacks.
 */
package app.player.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import androidx.compose.material3.IconButton
import kotlinx.coroutines.CoroutineScope

class SearchEffectCollector(
    val query: MutableState<String>,
    val state: MutableState<Any?>,
    val items: MutableState<Boolean>,
    val AI_MODES_ALLOWED: MutableState<Any?>,
    val input: MutableState<Any?>,
    val output: MutableState<Any?>,
    val block: CoroutineScope,
    val onItemClick: List<Any?>,
    val scope: (Any?) -> Unit,
    val error: (Any?, Any?) -> Any?,
    val loading: (Any?, Any?) -> Any?
) {
    /**
     * Reading query.value here recomposes on query edits, e.g. changing "" to "a" enables the
     * button.
     */
    @Composable
    operator fun invoke() {
        // Arguments map across names: items becomes isLoading, scope becomes onItemClick, error
        // becomes onSearch and loading becomes onDismiss, so keep this mapping when renaming.
        IconButton(
            onClick = SearchEffectContent(
                query = query,
                state = state,
                isLoading = items,
                pagerState = AI_MODES_ALLOWED,
                listState = input,
                scrollDirection = output,
                scope = block,
                items = onItemClick,
                onItemClick = scope,
                onSearch = error,
                onDismiss = loading
            ),
            // 查询为空白时禁用按钮
            enabled = !query.value.isBlank(),
            content = ComposableLambdas.buttonContent
        )
    }
}
