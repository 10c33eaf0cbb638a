/*
 * Declares the one method through which a component injects a DownloadCancelReceiver's fields.
 */
package com.garvinor.app.data.download;

public interface DownloadCancelReceiver_GeneratedInjector {
  void injectDownloadCancelReceiver(DownloadCancelReceiver downloadCancelReceiver);
}
