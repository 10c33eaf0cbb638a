package app.playback2;

/**
 * Empty class with no members.
 */
public final class PlaybackPlaceholder {}
