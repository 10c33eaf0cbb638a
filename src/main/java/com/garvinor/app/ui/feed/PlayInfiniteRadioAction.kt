/*
 * Wraps the view model's playInfiniteRadio as a no-argument click callback.
 */
package com.garvinor.app.ui.feed

internal fun PlayInfiniteRadioAction(viewModel: FeedViewModel): () -> Unit = viewModel::playInfiniteRadio
