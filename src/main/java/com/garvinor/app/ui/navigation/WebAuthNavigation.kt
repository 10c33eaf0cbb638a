/*
 * Navigates to the main shell only when the gate target is home and web auth is idle.
 */
package com.garvinor.app.ui.navigation

import androidx.compose.runtime.State
import androidx.navigation.NavHostController

import com.garvinor.app.ui.auth.WebAuthState

private suspend fun webAuthNavigation(
    navController: NavHostController,
    gateTarget: State<LaunchGateViewModel.GateTarget>,
    webAuthState: State<WebAuthState>,
) {
    if (
        gateTarget.value == LaunchGateViewModel.GateTarget.HOME &&
        webAuthState.value == WebAuthState.Idle
    ) {
        navController.navigate(Screen.MainShell.route) {
            // Pops up to and including Login, clearing it from the back stack.
            popUpTo(Screen.Login.route) { inclusive = true }
        }
    }
}
