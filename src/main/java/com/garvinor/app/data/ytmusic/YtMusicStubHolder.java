/*
 * Declares an empty final class; it has no fields or methods.
 */
package com.garvinor.app.data.ytmusic;

public final class YtMusicStubHolder {
}
