package app.math;

/**
 * A curve given by a definition string, read as a value and its slope at x.
 */
public abstract class Curve {
  protected String definition;

  public abstract double value(double x);

  public abstract double derivative(double x);
}
