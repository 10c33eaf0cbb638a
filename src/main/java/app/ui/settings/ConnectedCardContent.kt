/*
 * Draws the connected-account card in Compose. A caller builds this class with any kind other than
 * 0, which draws a rounded Card in the primary-container color. That Card then builds a second
 * instance with kind 0 to draw the body inside it. Both instances share the same click callback
 * and login state, so the body's Disconnect button and account name come from whatever the outer
 * caller passed. The state's value is read during composition, so a change to it recomposes the
 * body.
 */
package app.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Content of the connected-account card: kind 0 draws the card body,
 * any other kind draws the card that wraps that body.
 */
internal class ConnectedCardContent(
    private val kind: Int,
    private val onClick: () -> Unit,
    private val selectedState: State<YouTubeLoginUiState>,
) {
    @Composable
    fun Content() {
        when (kind) {
            0 -> {
                Column(Modifier.padding(28.dp), verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Surface(modifier = Modifier.size(56.dp), shape = CircleShape, color = MaterialTheme.colorScheme.primary) {
                        Icon(Icons.Default.Check, contentDescription = null)
                    }
                    Text(
                        "Connected",
                        color = MaterialTheme.colorScheme.onPrimaryContainer,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.titleLarge,
                    )
                    // A null connectedName renders as blank text, so the column keeps the same
                    // four rows either way.
                    Text(
                        selectedState.value.connectedName ?: "",
                        color = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.8f),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // The Disconnect button only invokes the passed callback and does nothing else
                    // on its own.
                    TextButton(onClick = onClick, shape = CircleShape) { Text("Disconnect") }
                }
            }
            else -> {
                Card(
                    shape = RoundedCornerShape(24.dp),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer),
                    elevation = CardDefaults.cardElevation(),
                ) {
                    // Kind 0 is passed explicitly because passing this instance's own kind here
                    // would draw another Card inside this one, without end.
                    ConnectedCardContent(0, onClick, selectedState).Content()
                }
            }
        }
    }
}
