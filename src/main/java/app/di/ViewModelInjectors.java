/*
 * Combines the extra view-model injector with Hilt's activity component builder and
 * activity-retained lifecycle entry points in one generated component type.
 */
package app.di;

public abstract class ViewModelInjectors implements
  components.ExtraViewModelInjector,
dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint,
dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
dagger.hilt.internal.GeneratedComponent {
}
