package com.garvinor.app.ui.navigation

import androidx.compose.runtime.State
import androidx.navigation.NavHostController

private suspend fun launchGateNavigation(
    navController: NavHostController,
    gateTarget: State<LaunchGateViewModel.GateTarget>,
) {
    when (gateTarget.value) {
        // FRESH_INSTALL (nothing read yet) navigates nowhere, so the splash stays until a later call sees a resolved
        // target.
        LaunchGateViewModel.GateTarget.FRESH_INSTALL -> Unit
        LaunchGateViewModel.GateTarget.LOGIN -> {
            navController.navigate(Screen.Login.route) {
                // Removing the splash inclusively keeps back from returning to it once the gate
                // has resolved.
                popUpTo(Screen.Splash.route) { inclusive = true }
            }
        }
        LaunchGateViewModel.GateTarget.HOME -> {
            navController.navigate(Screen.MainShell.route) {
                popUpTo(Screen.Splash.route) { inclusive = true }
            }
        }
    }
}
