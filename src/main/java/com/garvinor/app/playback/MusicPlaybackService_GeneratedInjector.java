/*
 * Declares the hook that delivers dependencies into an already created MusicPlaybackService.
 */
package com.garvinor.app.playback;

public interface MusicPlaybackService_GeneratedInjector {
  void injectMusicPlaybackService(MusicPlaybackService musicPlaybackService);
}
