/*
 * Empty final class with no fields or methods, and it cannot be subclassed.
 */
package app.playlist;

public final class PlaylistConstants {}
