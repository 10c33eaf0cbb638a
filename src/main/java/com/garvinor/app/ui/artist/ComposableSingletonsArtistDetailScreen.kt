/*
 * Holds fixed pieces of the artist detail screen's UI as composable lambdas, each stored once in a
 * val of a single object so the same instance can be handed to any slot that needs it. None of
 * them takes arguments, so everything they draw comes from string resources, the Material theme or
 * literal values. Some use a RowScope or LazyItemScope receiver so they fit a row slot or a
 * lazy-list item. The rest are plain slot content such as icons and labels. None keeps state or
 * needs a call order.
 */
package com.garvinor.app.ui.artist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Radio
import androidx.compose.material.icons.filled.Shuffle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.garvinor.app.R
import com.garvinor.app.ui.common.adaptiveContentWidth
import com.garvinor.app.ui.player.PlayingWaveBars

internal object ComposableSingletonsArtistDetailScreen {
  /**
   * Typed with a RowScope parameter so it fits a row content slot, but the body only shows the
   * text of R.string.ly_retry.
   */
  val `lambda-1`: @Composable (RowScope) -> Unit = @Composable { Text(stringResource(R.string.ly_retry)) }

  val `lambda-2`: @Composable () -> Unit = @Composable {
    // The Box centers the fixed 112 dp icon inside whatever size the caller gives it. A null
    // content description marks the icon as decorative for accessibility.
    Box(contentAlignment = Alignment.Center) {
      Icon(Icons.Filled.Person, null,
          modifier = Modifier.size(112.dp),
        tint = MaterialTheme.colorScheme.primary)
    }
  }

  val `lambda-3`: @Composable () -> Unit = @Composable {
    Icon(Icons.Filled.Fullscreen, "Expand Fullscreen", modifier = Modifier.size(20.dp),
        tint = Color.White)
  }

  val `lambda-4`: @Composable () -> Unit = @Composable {
    // Adds 10 dp of horizontal and 6 dp of vertical space around the bars. The primary color and
    // transparent color are passed by position, so their roles follow PlayingWaveBars' parameter
    // order.
    PlayingWaveBars(Modifier.padding(horizontal = 10.dp,
        vertical = 6.dp), MaterialTheme.colorScheme.primary, Color.Transparent)
  }

  val `lambda-5`: @Composable () -> Unit = @Composable {
    // Same icon as lambda-17 except for the primary tint, so pick the variant that suits the
    // background it is drawn on.
    Icon(Icons.Filled.Shuffle, stringResource(R.string.art_shuffle_cd), modifier = Modifier.size(22.dp),
        tint = MaterialTheme.colorScheme.primary)
  }

  val `lambda-6`: @Composable () -> Unit = @Composable {
    Icon(Icons.Filled.Radio, stringResource(R.string.art_radio_cd), modifier = Modifier.size(22.dp),
        tint = MaterialTheme.colorScheme.primary)
  }

  val `lambda-7`: @Composable LazyItemScope.() -> Unit = @Composable {
    Row(
      Modifier.fillMaxWidth().adaptiveContentWidth(
        860.dp).padding(start = 20.dp, end = 20.dp,
        top = 8.dp, bottom = 4.dp),
      horizontalArrangement = Arrangement.SpaceBetween,
      verticalAlignment = Alignment.CenterVertically
    ) {
      // Uses a literal string, unlike the resource-based headers in lambda-9 and lambda-11.
      Text("Songs", fontWeight = FontWeight.Bold,
          style = MaterialTheme.typography.titleLarge)
    }
  }

  val `lambda-8`: @Composable () -> Unit = @Composable {
    Icon(Icons.Filled.MoreVert, stringResource(R.string.dl_options_cd), modifier = Modifier.size(20.dp),
        tint = MaterialTheme.colorScheme.onSurfaceVariant)
  }

  val `lambda-9`: @Composable LazyItemScope.() -> Unit = @Composable {
    // Unlike lambda-7, this header has 10 dp of top padding and no bottom padding.
    Text(stringResource(R.string.art_albums),
        modifier = Modifier.fillMaxWidth().adaptiveContentWidth(
            860.dp).padding(start = 20.dp, end = 20.dp,
            top = 10.dp), fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge)
  }

  val `lambda-10`: @Composable LazyItemScope.() -> Unit = @Composable {
    Text("Singles & EPs",
        modifier = Modifier.fillMaxWidth().adaptiveContentWidth(
            860.dp).padding(start = 20.dp, end = 20.dp,
            top = 10.dp), fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge)
  }

  val `lambda-11`: @Composable LazyItemScope.() -> Unit = @Composable {
    Text(stringResource(R.string.art_fans_like),
        modifier = Modifier.fillMaxWidth().adaptiveContentWidth(
            860.dp).padding(start = 20.dp, end = 20.dp,
            top = 10.dp), fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge)
  }

  val `lambda-12`: @Composable () -> Unit = @Composable {
    // Three back-arrow variants exist: this one is 20 dp and white, lambda-13 uses the default
    // size with the onSurface tint, and lambda-15 is 24 dp and white with a literal "Back"
    // description.
    Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.pd_back_cd),
        modifier = Modifier.size(20.dp), tint = Color.White)
  }

  val `lambda-13`: @Composable () -> Unit = @Composable {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.pd_back_cd),
        tint = MaterialTheme.colorScheme.onSurface)
  }

  val `lambda-14`: @Composable () -> Unit = @Composable {
    // With no tint given, the icon takes the content color of wherever it is placed.
    Icon(Icons.Filled.PlayArrow, stringResource(R.string.dl_play_cd), modifier = Modifier.size(22.dp))
  }

  val `lambda-15`: @Composable () -> Unit = @Composable {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", modifier = Modifier.size(24.dp),
        tint = Color.White)
  }

  val `lambda-16`: @Composable () -> Unit = @Composable {
    Text("Artist Motion",
        modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp),
        color = Color.White.copy(alpha = 0.9f), fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelMedium)
  }

  val `lambda-17`: @Composable () -> Unit = @Composable {
    Icon(Icons.Filled.Shuffle, stringResource(R.string.art_shuffle_cd), modifier = Modifier.size(22.dp),
        tint = Color.White)
  }

  val `lambda-18`: @Composable () -> Unit = @Composable {
    Box(contentAlignment = Alignment.Center) {
      // Same as lambda-2, but the icon keeps its default size instead of 112 dp.
      Icon(Icons.Filled.Person, null, tint = MaterialTheme.colorScheme.primary)
    }
  }
}
