/*
 * Suspends for as long as the view model's pollWhileActive call keeps running.
 */
package com.garvinor.app.ui.home

internal suspend fun pollHomeWhileActive(viewModel: HomeViewModel) = viewModel.pollWhileActive()
