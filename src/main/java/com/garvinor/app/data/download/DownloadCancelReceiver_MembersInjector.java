/*
 * Fills the downloadManager field of an existing DownloadCancelReceiver rather than constructing
 * one. create stores a TrackDownloadManager provider, and injectMembers fetches a value from it
 * and delegates to injectDownloadManager.
 */
package com.garvinor.app.data.download;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DownloadCancelReceiver_MembersInjector implements MembersInjector<DownloadCancelReceiver> {
  private final Provider<TrackDownloadManager> downloadManagerProvider;

  private DownloadCancelReceiver_MembersInjector(
      Provider<TrackDownloadManager> downloadManagerProvider) {
    this.downloadManagerProvider = downloadManagerProvider;
  }

  @Override
  public void injectMembers(DownloadCancelReceiver instance) {
    injectDownloadManager(instance, downloadManagerProvider.get());
  }

  public static MembersInjector<DownloadCancelReceiver> create(
      Provider<TrackDownloadManager> downloadManagerProvider) {
    return new DownloadCancelReceiver_MembersInjector(downloadManagerProvider);
  }

  public static void injectDownloadManager(DownloadCancelReceiver instance,
      TrackDownloadManager downloadManager) {
    // This is a direct field write, so downloadManager must stay accessible from this package for
    // the assignment to compile.
    instance.downloadManager = downloadManager;
  }
}
