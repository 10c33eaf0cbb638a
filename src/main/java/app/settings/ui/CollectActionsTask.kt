/*
 * Suspends while collecting generateEvents, calling onEvent for each MixEvent.Completed value.
 */
package app.settings.ui

internal suspend fun MixViewModel.listenForEvents(onEvent: () -> Unit) {
    generateEvents.collect(ActionCollector(onEvent, 0))
}
