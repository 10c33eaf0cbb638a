/*
 * Builds AutoEq view models. Each get call pulls a controller and a catalog from their providers
 * and passes both to the constructor. create wraps the two providers, and newInstance builds the
 * view model from values the caller already has.
 */
package com.garvinor.app.ui.settings.autoeq;

import com.garvinor.app.data.autoeq.AutoEqCatalog;
import com.garvinor.app.data.autoeq.AutoEqController;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AutoEqViewModel_Factory implements Factory<AutoEqViewModel> {
  private final Provider<AutoEqController> controllerProvider;

  private final Provider<AutoEqCatalog> catalogProvider;

  private AutoEqViewModel_Factory(Provider<AutoEqController> controllerProvider,
      Provider<AutoEqCatalog> catalogProvider) {
    this.controllerProvider = controllerProvider;
    this.catalogProvider = catalogProvider;
  }

  @Override
  public AutoEqViewModel get() {
    // The controller comes first here, matching the parameter order of the view model constructor;
    // swapping the arguments would not compile.
    return newInstance(controllerProvider.get(), catalogProvider.get());
  }

  public static AutoEqViewModel_Factory create(Provider<AutoEqController> controllerProvider,
      Provider<AutoEqCatalog> catalogProvider) {
    return new AutoEqViewModel_Factory(controllerProvider, catalogProvider);
  }

  public static AutoEqViewModel newInstance(AutoEqController controller, AutoEqCatalog catalog) {
    return new AutoEqViewModel(controller, catalog);
  }
}
