/*
 * Builds GenreExplorerNavBridge instances for Dagger by fetching a GenreExplorer from the held
 * provider on each get() and handing it to the constructor.
 */
package com.garvinor.app.ui.navigation;

import com.garvinor.app.ui.genres.GenreExplorer;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GenreExplorerNavBridge_Factory implements Factory<GenreExplorerNavBridge> {
  private final Provider<GenreExplorer> explorerProvider;

  // Private so callers go through create(), which wraps the provider without resolving it;
  // resolution waits for get().
  private GenreExplorerNavBridge_Factory(Provider<GenreExplorer> explorerProvider) {
    this.explorerProvider = explorerProvider;
  }

  @Override
  public GenreExplorerNavBridge get() {
    return newInstance(explorerProvider.get());
  }

  public static GenreExplorerNavBridge_Factory create(Provider<GenreExplorer> explorerProvider) {
    return new GenreExplorerNavBridge_Factory(explorerProvider);
  }

  public static GenreExplorerNavBridge newInstance(GenreExplorer explorer) {
    return new GenreExplorerNavBridge(explorer);
  }
}
