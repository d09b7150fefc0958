package inject;

public final class Casts {
  /**
   * Unchecked cast from any type to any type. This will throw an exception if not checked properly
   * in consuming code.
   */
  public static <T> T unsafeCast(Object object) {
    // Generics are erased, so a wrong type fails only where the result is used.
    @SuppressWarnings("unchecked")
    T cast = (T) object;
    return cast;
  }
}
