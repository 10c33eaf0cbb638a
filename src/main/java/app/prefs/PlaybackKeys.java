/*
 * Eleven static R1.e_2 keys, each built once by a factory on L6.J_2. In this package the setter
 * blocks write booleans only to keys from f and Integers only to keys from A (crossfadeSeconds and
 * the quality key); lyricsAnimation comes from O and pinnedFriends from P.
 */
package app.prefs;

public abstract class PlaybackKeys {

    public static final R1.e_2 crossfadeEnabled = L6.J_2.f("lw_crossfade_enabled");
    public static final R1.e_2 crossfadeSeconds = L6.J_2.A("lw_crossfade_seconds");
    public static final R1.e_2 downloadLyrics = L6.J_2.f("lw_download_lyrics");
    public static final R1.e_2 dynamicNowPlaying = L6.J_2.f("lw_dynamic_now_playing");
    public static final R1.e_2 lyricsAnimation = L6.J_2.O("lw_lyrics_animation");
    public static final R1.e_2 musicEnhancer = L6.J_2.f("lw_music_enhancer");
    public static final R1.e_2 pinnedFriends = L6.J_2.P("lw_pinned_friends");
    public static final R1.e_2 preferQobuzStreaming = L6.J_2.f("lw_prefer_qobuz_streaming");
    public static final R1.e_2 qobuzQuality = L6.J_2.A("lw_qobuz_quality");
    public static final R1.e_2 useCustomFont = L6.J_2.f("lw_use_custom_font");
    public static final R1.e_2 wavySeekbarEnabled = L6.J_2.f("lw_wavy_seekbar_enabled");
}
