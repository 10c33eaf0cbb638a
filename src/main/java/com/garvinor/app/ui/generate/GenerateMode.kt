/*
 * Defines the fixed set of generation modes. Each mode pairs two Android string resource ids, one
 * for its label and one for its description, with a lowercase storage string. Code can show a mode
 * through its resource ids and save it through storageValue rather than the enum name.
 */
package com.garvinor.app.ui.generate

import com.garvinor.app.R

/**
 * Generation modes, each with its label and description string resources and the value
 * it is stored under.
 */
enum class GenerateMode(
    val labelRes: Int,
    val descriptionRes: Int,
    val storageValue: String,
) {
    /**
     * Every storageValue is distinct, so a saved string matches at most one mode.
     */
    TOP(
        labelRes = R.string.gen_mode_top,
        descriptionRes = R.string.gen_mode_top_desc,
        storageValue = "top",
    ),
    RECENT(
        labelRes = R.string.gen_mode_recent,
        descriptionRes = R.string.gen_mode_recent_desc,
        storageValue = "recent",
    ),
    /**
     * The label and description come from the song_radio resources, and the storage value is
     * "similar-tracks".
     */
    SIMILAR_TRACKS(
        labelRes = R.string.gen_mode_song_radio,
        descriptionRes = R.string.gen_mode_song_radio_desc,
        storageValue = "similar-tracks",
    ),
    SIMILAR_ARTISTS(
        labelRes = R.string.gen_mode_sim_artists,
        descriptionRes = R.string.gen_mode_sim_artists_desc,
        storageValue = "similar-artists",
    ),
    TAG(
        labelRes = R.string.gen_mode_tag,
        descriptionRes = R.string.gen_mode_tag_desc,
        storageValue = "tag",
    ),
    MIX(
        labelRes = R.string.gen_mode_mix,
        descriptionRes = R.string.gen_mode_mix_desc,
        storageValue = "mix",
    ),
    RECOMMENDATIONS(
        labelRes = R.string.gen_mode_reco,
        descriptionRes = R.string.gen_mode_reco_desc,
        storageValue = "recommendations",
    ),
    /**
     * Multi-word storage values join their words with hyphens, so NEVER_HEARD is stored as
     * "never-heard".
     */
    NEVER_HEARD(
        labelRes = R.string.gen_mode_never,
        descriptionRes = R.string.gen_mode_never_desc,
        storageValue = "never-heard",
    ),
    /**
     * Any mode added after this one needs its own storageValue so that saved strings stay
     * unambiguous.
     */
    LIBRARY(
        labelRes = R.string.gen_mode_library,
        descriptionRes = R.string.gen_mode_library_desc,
        storageValue = "library",
    ),
}
