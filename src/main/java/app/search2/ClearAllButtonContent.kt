/*
 * Holds reusable composable lambdas for a clear-all button label and a 16 dp list spacer, plus a
 * three-argument callback that ignores its input.
 */
package app.search2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class ClearAllButtonContent {
	companion object {
		val clearAllButton: @Composable RowScope.() -> Unit = {
			Text("Clear all", style = MaterialTheme.typography.labelLarge)
		}

		val spacerItem: @Composable LazyItemScope.() -> Unit = {
			Spacer(Modifier.height(16.dp))
		}

		/**
		 * All three arguments are discarded, so passing this as a callback has no effect.
		 */
		val noOpParams: (String, String, String?) -> Unit = { _: String, _: String, _: String? -> }
	}
}
