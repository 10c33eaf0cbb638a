/*
 * Holds fixed pieces of UI, namely text labels, icons and a playing indicator, as composable
 * lambdas kept in vals of a Kotlin object. Each lambda is therefore built once, when the object
 * initialises, and the same instance is handed to every caller. None of them keeps state. Text
 * comes from string resources and colours from the current MaterialTheme at composition time, so
 * theme or locale changes appear on recomposition.
 */
package com.garvinor.app.ui.album

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Shuffle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.garvinor.app.R
import com.garvinor.app.ui.player.PlayingWaveBars

/** Composable lambdas used by AlbumDetailScreen */
object ComposableSingletonsAlbumDetailScreenKt {
  /**
   * The RowScope receiver lets this label fill any slot whose content is laid out in a row.
   */
  val lambda1959053742: @Composable (RowScope.() -> Unit) = @Composable {
    Text(text = stringResource(R.string.ly_retry))
  }

  val lambdaNeg375204300: @Composable (() -> Unit) = @Composable {
    // With 11 dp on each side and 7 dp above and below, the bars get 22 dp of extra width and 14
    // dp of extra height.
    PlayingWaveBars(
      modifier = Modifier.padding(horizontal = 11.dp, vertical = 7.dp),
      color = MaterialTheme.colorScheme.primary,
      trackColor = Color.Transparent
    )  }

  val lambdaNeg1064975978: @Composable (() -> Unit) = @Composable {
    Icon(
      imageVector = Icons.Filled.Shuffle,
      contentDescription =
          stringResource(R.string.alb_shuffle_cd),
      modifier = Modifier.size(22.dp),
      tint = MaterialTheme.colorScheme.primary,
    )
  }

  /**
   * The LazyItemScope receiver means this message is emitted as an item inside a lazy list.
   */
  val lambda717410027: @Composable (LazyItemScope.() -> Unit) = @Composable {
    Text(
      text = stringResource(R.string.alb_empty),
      color = MaterialTheme.colorScheme.onSurfaceVariant,
      style = MaterialTheme.typography.bodyMedium,
      modifier = Modifier.padding(vertical = 8.dp),
    )
  }

  val lambda1871521544: @Composable (() -> Unit) = @Composable {
    Icon(
      imageVector = Icons.Filled.MoreVert,
      contentDescription =
          stringResource(R.string.dl_options_cd),
      modifier = Modifier.size(20.dp),
      tint = MaterialTheme.colorScheme.onSurfaceVariant,
    )
  }

  /**
   * No size modifier is set, so the Material3 Icon default of 24 dp applies, unlike the 22 dp and
   * 20 dp icons here.
   */
  val lambdaNeg1782367070: @Composable (() -> Unit) = @Composable {
    Icon(
      imageVector = Icons.AutoMirrored.Filled.ArrowBack,
      contentDescription =
          stringResource(R.string.pd_back_cd),
      tint = MaterialTheme.colorScheme.onSurface,
    )
  }

  val lambda583790994: @Composable (() -> Unit) = @Composable {
    // No tint is given, so the icon takes the surrounding content colour rather than a theme
    // colour.
    Icon(
      imageVector = Icons.Filled.PlayArrow,
      contentDescription =
          stringResource(R.string.dl_play_cd),
      modifier = Modifier.size(22.dp),
    )
  }
}
