/*
 * Collects every emission of the recommendation exclusions into Divider(viewModel, 1), after
 * catchReportFailures with an empty-list fallback.
 */
package app.ui.settings

internal class RecommendationExclusionsCollector(
    private val viewModel: SettingsViewModel,
) {
    suspend operator fun invoke() =
        viewModel.recommendationRepository.exclusionDao
            .observeAll()
            .catchReportFailures("recommendation exclusions", emptyList())
            .collect(Divider(viewModel, 1))
}
