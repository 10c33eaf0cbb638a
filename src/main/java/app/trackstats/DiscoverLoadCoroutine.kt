/*
 * Stores value under key by calling save on the view model's discover repository.
 */
package app.trackstats

class DiscoverLoadCoroutine(
    private val viewModel: DiscoverViewModel,
    private val key: String,
    private val value: String
) {
    suspend fun load() {
        viewModel.discoverRepository.save(key, value)
    }
}
