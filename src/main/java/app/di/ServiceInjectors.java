/*
 * Combines the application injector AppComponent with the service provider and builder interfaces
 * in one generated component type.
 */
package app.di;

import app.util2.ServiceProvider;

public abstract class ServiceInjectors implements
  AppComponent,
ServiceProvider,
services.ExtraServiceBuilders.ExtraServiceBuilder,
dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
dagger.hilt.internal.GeneratedComponent {
}
