/*
 * Provides two shared composable lambdas: the label for a retry text button, and a full-width list
 * item with 16 dp padding that centres the loading indicator.
 */
package app.home.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.components.LoadingIndicator

/**
 * Keeping the lambdas in vals means callers reuse one instance of each rather than building a new
 * lambda at every call site.
 */
object RetryLambda {
    // Content of the retry text button
    val textButton: @Composable RowScope.() -> Unit = {
        Text("Retry")
    }

    // Full-width list item showing the loading indicator
    val lazyItem: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            contentAlignment = Alignment.Center,
        ) {
            LoadingIndicator()
        }
    }
}
