/*
 * Renders one padded line of text whose weight and color come from the constructor: bold when
 * activity is true, and colored by activityOrAppContext.
 */
package app.search2

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

class StyledTextContent(
    private val activity: Boolean,
    private val view: String,
    private val activityOrAppContext: Long,
) {
	/**
	 * activityOrAppContext is reinterpreted as a ULong and used as Color's packed value, so it
	 * must hold an encoded Compose color.
	 */
	val content: @Composable () -> Unit = {
		val style = MaterialTheme.typography.bodyLarge.copy(
			fontWeight = if (activity) FontWeight.Bold else FontWeight.Normal,
		)
		Text(
			view,
			Modifier.padding(horizontal = 16.dp, vertical = 7.dp),
			color = Color(activityOrAppContext.toULong()),
			style = style,
		)
	}
}
