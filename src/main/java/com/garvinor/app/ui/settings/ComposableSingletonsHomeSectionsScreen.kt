/*
 * Supplies one fixed composable for the home sections screen: a button body holding an 18 dp
 * restart icon, a 4 dp gap and the localized show-all label, laid out in the button's RowScope.
 */
package com.garvinor.app.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.RestartAlt
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.garvinor.app.R

// Shared composable content used by the home sections screen.
object ComposableSingletonsHomeSectionsScreenKt {
    /**
     * The icon has no content description because the text label beside it already names the
     * action.
     */
    internal val showAllButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            Icons.Filled.RestartAlt,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(Modifier.width(4.dp))
        Text(stringResource(R.string.home_sections_show_all))
    }
}
