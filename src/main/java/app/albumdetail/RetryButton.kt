package app.albumdetail

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Callback that ignores all of its arguments
val ignoreStringTriple: (String, String, String?) -> Unit = { _, _, _ -> }

@Composable
fun RetryButton() {
    // Only the label; the click handling belongs to the enclosing button.
    Text(text = "Retry")
}
