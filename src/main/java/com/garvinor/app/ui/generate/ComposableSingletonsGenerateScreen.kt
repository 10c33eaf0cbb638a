package com.garvinor.app.ui.generate

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.garvinor.app.R

/** Composable text lambdas used by the generate screen. */
internal object ComposableSingletonsGenerateScreen {
    /** Label for the dismiss text button. */
    val lambda_dismiss_label: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.gen_dismiss))
    }
    /** Hint text for the tag field. */
    val lambda_tag_hint_label: @Composable () -> Unit = {
        Text(stringResource(R.string.gen_tag_hint))
    }
    /** Hint text for the track-name field. */
    val lambda_track_name_hint_label: @Composable () -> Unit = {
        Text(stringResource(R.string.gen_track_name_hint))
    }
    /** Label for the search text button. */
    val lambda_search_label: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.gen_search))
    }
    /** Hint text for the artist-name field. */
    val lambda_artist_name_hint_label: @Composable () -> Unit = {
        Text(stringResource(R.string.gen_artist_name_hint))
    }
    /** Label for the load-top-tracks text button. */
    val lambda_top_tracks_label: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.gen_load_top_tracks))
    }
    /** Label for the load-top-artists text button. */
    val lambda_top_artists_label: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.gen_load_top_artists))
    }
    /** Hint text for the second artist-name field. */
    val lambda_artist_name_hint_label_sim: @Composable () -> Unit = {
        Text(stringResource(R.string.gen_artist_name_hint))
    }
    /** Label for the second search text button. */
    val lambda_go_sim: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.gen_search))
    }
}
