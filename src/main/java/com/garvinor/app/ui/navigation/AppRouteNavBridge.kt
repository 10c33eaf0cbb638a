package com.garvinor.app.ui.navigation

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Gives the nav host the app-wide [AppRouteNavigator], whose pending route it opens. */
@HiltViewModel
class AppRouteNavBridge @Inject constructor(
    val routeNavigator: AppRouteNavigator,
) : ViewModel()
