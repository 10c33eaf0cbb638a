/*
 * Wraps the view model's loadFeed as a no-argument callback for the feed UI.
 */
package com.garvinor.app.ui.feed

internal fun LoadFeedAction(viewModel: FeedViewModel): () -> Unit = viewModel::loadFeed
