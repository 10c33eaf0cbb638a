/*
 * Feeds each equalizer preferences value to Divider(viewModel, 0), suspending while collection
 * lasts.
 */
package app.ui.settings

internal class StateFlowCollector(
    private val viewModel: SettingsViewModel,
) {
    suspend operator fun invoke() {
        viewModel.equalizerPreferencesState.collect(Divider(viewModel, 0))
    }
}
