package com.garvinor.app.ui.navigation

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * App-wide request for a route, made by code outside the nav host (view models, the activity).
 * The nav host navigates to [pendingRoute] and then calls [consumeRoute].
 */
@Singleton
class AppRouteNavigator @Inject constructor() {
    private val _pendingRoute = MutableStateFlow<String?>(null)

    /** At most one route waits; a later request replaces one not yet consumed. */
    val pendingRoute: StateFlow<String?> = _pendingRoute.asStateFlow()

    fun navigateTo(route: String) {
        _pendingRoute.value = route
    }

    fun consumeRoute() {
        _pendingRoute.value = null
    }
}
