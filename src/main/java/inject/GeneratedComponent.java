package inject;

/** Gives access to a generated component. */
public interface GeneratedComponent<T> {

  /** Returns the generated component. */
  T generatedComponent();
}
