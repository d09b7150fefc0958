package inject;

/** A collection of methods to assert preconditions. */
public final class Preconditions {
  /**
   * Ensures that an object reference is not null.
   */
  public static <T> T requireNonNull(T value) {
    // Returns its argument so the check can wrap an expression inline.
    if (value == null) {
      throw new NullPointerException();
    }
    return value;
  }

  /**
   * Ensures that an object reference is not null, using the given message otherwise.
   */
  public static <T> T requireNonNullWithMessage(T value, String message) {
    if (value == null) {
      throw new NullPointerException(message);
    }
    return value;
  }

  /**
   * Throws an {@code IllegalStateException} with the formatted message if the expression is false.
   */
  public static void checkState(boolean expression, String message, Object... params) {
    // The message is formatted only on failure, so a passing check costs no formatting.
    if (!expression) {
      throw new IllegalStateException(String.format(message, params));
    }
  }
}
