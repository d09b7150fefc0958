/*
 * View-model-scoped component whose generated subclass supplies a map from view model class name
 * to provider. Hilt's view model factory reads that map through getHiltViewModelMap.
 */
package app.di;

import androidx.lifecycle.ViewModel;

import java.util.Map;

import javax.inject.Provider;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

/**
 * The component of one view model scope; it creates the view models by class name.
 */
public abstract class ViewModelComponent extends ComponentInjectors
    implements dagger.hilt.android.components.ViewModelComponent,
    HiltViewModelFactory.ViewModelFactoriesEntryPoint {

  public abstract Map<String, Provider<ViewModel>> getViewModelKeys();

  @Override
  public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
    // Hilt looks up the requested view model class in this map, so a class missing from the map
    // cannot be created through it.
    return getViewModelKeys();
  }
}
