package inject;

/** Gives access to a generated component. */
public interface GeneratedComponent<T> extends dagger.hilt.internal.GeneratedComponentManager<T> {

  /** Returns the generated component. */
  T generatedComponent();
}
