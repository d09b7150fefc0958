/*
 * Parses numbers from a text definition into a monotonic spline over x from 0 to 1. Value and
 * slope queries then evaluate that spline at x.
 */
package app.math;

import androidx.constraintlayout.core.motion.utils.MonotonicCurveFit;

import java.util.Arrays;

public class SplineFunction extends Curve {
  MonotonicCurveFit spline;

  /**
   * Parses every comma-separated number after the first '(' and then the last number before the
   * following ')', so "(0, 1)" yields [0, 1].
   */
  SplineFunction(String config) {
    definition = config;
    int i1 = definition.indexOf('(') + 1;
    int i2 = definition.indexOf(',', i1);
    // Each number needs at least one character, so length/2 slots is an upper bound for the count;
    // copyOf then trims the array to the count parsed.
    double[] val = new double[definition.length() / 2];
    int off = 0;
    while (i2 != -1) {
      val[off] = Double.parseDouble(definition.substring(i1, i2).trim());
      i1 = i2 + 1;
      i2 = definition.indexOf(',', i1);
      off++;
    }
    i2 = definition.indexOf(')', i1);
    val[off] = Double.parseDouble(definition.substring(i1, i2).trim());
    off++;
    spline = buildSpline(Arrays.copyOf(val, off));
  }

  /**
   * For n values this builds 3n-2 points. The middle n points sit at x = i/(n-1), and the first
   * and last n-1 points carry the curve one unit beyond each end, so the fit has neighbours around
   * 0 and 1. Values [0, 1] give (-1,-1), (0,0), (1,1) and (2,2).
   */
  private static MonotonicCurveFit buildSpline(double[] val) {
    int count = val.length * 3 - 2;

    double[][] vv = new double[count][1];
    double[] w = new double[count];
    double off = 1.0 / (val.length - 1);
    for (int i = 0; i < val.length; i++) {
      double v = val[i];
      vv[i + val.length - 1][0] = v;
      w[i + val.length - 1] = i * off;
      if (i > 0) {
        vv[i + val.length * 2 - 2][0] = v + 1;
        w[i + val.length * 2 - 2] = i * off + 1;
        vv[i - 1][0] = (v - 1) - off;
        w[i - 1] = (i * off - 1) - off;
      }
    }
    MonotonicCurveFit s =  new MonotonicCurveFit(w, vv);
    System.out.println(" 0 " + s.getPos(0,0));
    System.out.println(" 1 " + s.getPos(1,0));
    return s;

  }

  @Override
  public double value(double x) {
    return spline.getPos(x, 0);
  }

  @Override
  public double derivative(double x) {
    return spline.getSlope(x, 0);
  }
}
