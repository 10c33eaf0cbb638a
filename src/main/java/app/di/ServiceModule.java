/*
 * Holds the AppComponent and implements the service injector interfaces, declaring no methods of
 * its own.
 */
package app.di;

import service.ServiceInjector;

public final class ServiceModule implements ServiceInjector, injection.ServiceComponentInjector, Y5.a_2 {

    public final AppComponent appComponent;

    public ServiceModule(AppComponent appComponent) {
        this.appComponent = appComponent;
    }
}
