/*
 * Builds the app's root content as three nested layers: lambda3 applies the theme state, lambda2
 * swaps in an adjusted view configuration, and lambda1 hosts navigation inside the player host.
 * Each outer lambda calls the next, so invoking lambda3 runs the whole stack.
 */
package com.garvinor.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.garvinor.app.ui.navigation.LastWaveNavHost
import com.garvinor.app.ui.navigation.Screen
import com.garvinor.app.ui.player.PlayerHost
import com.garvinor.app.ui.theme.LastWaveTheme
import com.garvinor.app.ui.theme.ThemeViewModel

internal object ComposableSingletons {

    internal object MainActivityKt {

        internal val lambda1: @Composable (() -> Unit) = @Composable {
            val navController = rememberNavController()
            // Reading the back stack entry as state recomposes this lambda on each navigation, so
            // the shell flag follows the current destination.
            val current = navController.currentBackStackEntryAsState().value
            // Null before any destination is set, which never equals the shell route, so the flag
            // is then false.
            val route = current?.destination?.route
            PlayerHost(
                isShellScreen = route == Screen.MainShell.route,
            ) {
                LastWaveNavHost(navController)
            }
        }

        internal val lambda2: @Composable (() -> Unit) = @Composable {
            val original = LocalViewConfiguration.current
            // Widens the touch slop by half and pins the minimum touch target to 48dp
            CompositionLocalProvider(
                LocalViewConfiguration provides object : ViewConfiguration by original {
                    // Delegating to the outer configuration keeps all other settings unchanged;
                    // for example, a slop of 8px becomes 12px.
                    override val touchSlop: Float get() = original.touchSlop * 1.5f
                    override val minimumTouchTargetSize: DpSize get() = DpSize(48.dp, 48.dp)
                }
            ) {
                lambda1()
            }
        }

        internal val lambda3: @Composable (() -> Unit) = @Composable {
            val vm: ThemeViewModel = hiltViewModel()
            // Collecting with the lifecycle pauses theme updates while the host is below started.
            val uiState by vm.uiState.collectAsStateWithLifecycle()
            LastWaveTheme(state = uiState) {
                lambda2()
            }
        }
    }
}
