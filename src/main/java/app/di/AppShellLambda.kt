/*
 * Renders the app's composable shell in one of two roles chosen by kind: kind 0 hosts navigation
 * inside the scaffold, and any other kind reads the theme from ThemeViewModel and applies AppTheme
 * around the shared shell instance.
 */
package app.di

import android.support.v4.media.AppTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import app.lastwave.dispatch.ThemeViewModel
import app.nav.AppNavHost
import app.player.ui.AppScaffold

class AppShellLambda(private val kind: Int) {
    @Composable
    fun Content() {
        when (kind) {
            0 -> {
                val navController = rememberNavController()
                // Delegated state, so this recomposes whenever the top entry changes and
                // isMainShell follows navigation.
                val backStackEntry by navController.currentBackStackEntryAsState()
                // The scaffold only shows its chrome while the main shell route is on top.
                AppScaffold(isMainShell = backStackEntry?.destination?.route == "main_shell") {
                    AppNavHost(navController)
                }
            }
            else -> {
                val viewModel = hiltViewModel<ThemeViewModel>()
                // Each new theme value recomposes AppTheme and the shell inside it.
                val themeState by viewModel.uiState.collectAsState()
                AppTheme(themeState) {
                    shell.Content()
                }
            }
        }
    }

    /**
     * root themes and then renders shell, so callers start from root.
     */
    companion object {
        val shell = AppShellLambda(0)
        val root = AppShellLambda(1)
    }
}
