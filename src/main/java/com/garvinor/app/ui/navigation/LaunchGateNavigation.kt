package com.garvinor.app.ui.navigation

import androidx.compose.runtime.State
import androidx.navigation.NavHostController

private suspend fun launchGateNavigation(
    navController: NavHostController,
    gateTarget: State<LaunchGateViewModel.GateTarget>,
) {
    when (gateTarget.value) {
        // Loading navigates nowhere, so the splash stays until a later call sees a resolved
        // target.
        LaunchGateViewModel.GateTarget.Loading -> Unit
        LaunchGateViewModel.GateTarget.Login -> {
            navController.navigate(Screen.Login.route) {
                // Removing the splash inclusively keeps back from returning to it once the gate
                // has resolved.
                popUpTo(Screen.Splash.route) { inclusive = true }
            }
        }
        LaunchGateViewModel.GateTarget.MainShell -> {
            navController.navigate(Screen.MainShell.route) {
                popUpTo(Screen.Splash.route) { inclusive = true }
            }
        }
    }
}
