/*
 * Combines the component injector and builder interfaces into one generated component type.
 */
package app.di;

public abstract class ComponentInjectors implements
  components.ExtraComponentInjector,
builders.ComponentBuilders.ComponentBuilder,
dagger.hilt.internal.GeneratedComponent {
}
