/*
 * Wraps a query and a mode as a no-argument callable: modes 0 and 1 both pass the query to
 * onQueryChanged, and every other mode takes the else branch.
 */
package app.search2

class SearchQueryAction(
    private val viewModel: SearchViewModel,
    private val query: String,
    private val mode: Int,
) : () -> Unit {

    override fun invoke() {
        when (mode) {
            0 -> viewModel.onQueryChanged(query)
            1 -> viewModel.onQueryChanged(query)
            // Drops the query from the stored recent searches.
            else -> viewModel.removeRecentSearch(query)
        }
    }
}
