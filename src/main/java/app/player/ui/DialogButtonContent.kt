package app.player.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class DialogButtonContent(private val kind: Int) {
    @Composable
    operator fun invoke(scope: Any?) {
        // Kind 0 is a retry button with icon, 1 a vertical 12 dp gap, 2 a back label, anything
        // else a cancel label.
        when (kind) {
            0 -> {
                Icon(
                    imageVector = Icons.Filled.Refresh,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp)
                )
                // The 8 dp gap keeps the 18 dp icon apart from its label.
                Spacer(modifier = Modifier.width(8.dp))
                Text(text = "Try again")
            }

            1 -> {
                Spacer(modifier = Modifier.height(12.dp))
            }

            2 -> {
                Text(text = "Back")
            }

            else -> {
                Text(text = "Cancel")
            }
        }
    }
}
