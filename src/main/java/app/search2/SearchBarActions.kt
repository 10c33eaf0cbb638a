/*
 * Holds fixed icon lambdas for search-bar buttons: clear, play top result, insert into search and
 * remove from history, each sized and tinted from the Material theme.
 */
package app.search2

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp

class SearchBarActions {
	companion object {
		val clearAction: @Composable () -> Unit = {
			Icon(
				clearIcon(),
				"Clear",
				Modifier.size(18.dp),
				tint = MaterialTheme.colorScheme.onSurface,
			)
		}

		val playTopResultAction: @Composable () -> Unit = {
			Icon(
				playIcon(),
				"Play top result",
				Modifier.size(26.dp),
				tint = MaterialTheme.colorScheme.primary,
			)
		}

		/**
		 * The insert icon is drawn at 70% alpha and turned by the 135-degree layer from
		 * RotateLayerBlock.
		 */
		val insertIntoSearchAction: @Composable () -> Unit = {
			Icon(
				insertIcon(),
				"Insert into search bar",
				Modifier.size(18.dp).graphicsLayer(RotateLayerBlock.rotateLayer),
				tint = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
			)
		}

		val removeFromHistoryAction: @Composable () -> Unit = {
			Icon(
				removeIcon(),
				"Remove from history",
				Modifier.size(18.dp),
				tint = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
			)
		}

		/**
		 * Takes two arguments and does nothing, for callers that need a callback which ignores
		 * them.
		 */
		val noOpAction: (String, String?) -> Unit = { _: String, _: String? -> }
	}
}
