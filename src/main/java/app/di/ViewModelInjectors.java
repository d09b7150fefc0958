package app.di;

/**
 * Gathers the view-model injector interfaces into one abstract type with no members of its own.
 */
public abstract class ViewModelInjectors implements
  components.ExtraViewModelInjector,
dagger.hilt.android.internal.managers.a_2.a_3,
dagger.hilt.android.internal.managers.b_2.d_2,
inject.GeneratedInjector {
}
