package app.math;

import androidx.constraintlayout.core.motion.utils.CurveFit;

import java.text.DecimalFormat;
import java.util.Arrays;

/**
 * Collects (position, value) points and builds a Spline over them. The spline field stays null
 * here until build runs with at least one point, so interpolate needs build first.
 */
public abstract class PiecewiseCurve {
  protected int[] positions;
  protected float[] values;
  protected CurveFit spline;

  private int pointCount;
  private String label;

  public PiecewiseCurve() {
    positions = new int[10];
    values = new float[10];
  }

  /////////////////////////////////////////////////////////////////////////////
  // Public APIs
  /////////////////////////////////////////////////////////////////////////////

  /**
   * Return the value of the piecwise curve at the given position.
   */
  public float interpolate(float position) {
    return (float) spline.getPos(position, 0);
  }

  /**
   * Add the value to the piecewise curve at the given position. The position is
   * normalized over 100 units. Only float values are allows for values
   *
   * @param position normalized over 100 units
   * @param value    value stored at the given position
   */
  public void addPoint(int position, float value) {
    // Both arrays grow together by doubling, so an index always refers to the same point in each.
    // For example, the 11th point grows capacity from 10 to 20.
    if (positions.length < pointCount + 1) {
      positions = Arrays.copyOf(positions, positions.length * 2);
      values = Arrays.copyOf(values, values.length * 2);
    }

    positions[pointCount] = position;
    values[pointCount] = value;
    pointCount += 1;
  }

  /**
   * Sets an identifier to be used when debugging this piecewise curve.
   */
  public void setLabel(String label) {
    this.label = label;
  }

  /**
   * Sets the sort the points on -positions and build interpolating function
   */
  public void build(int interpolationMode) {
    if (pointCount == 0) {
      return;
    }

    // Sorts only the first pointCount slots and leaves spare capacity untouched. Positions and
    // values are swapped in step, so each value stays with its position.
    PointSorter.sort(positions, values, 0, pointCount - 1);

    // build function from points
    int b = 1; // Number of points in the profile. In case of same positions
                  // counted as single point
    for (int i = 1; i < pointCount; i++) {
      if (positions[i - 1] != positions[i]) {
        b++;
      }
    }
    double[] time = new double[b];
    double[][] profile = new double[b][1];
    int k = 0;
    for (int i = 0; i < pointCount; i++) {
      // Only the first entry of a run of equal positions is kept. The sort is not stable, so that
      // entry need not be the value added first.
      if (i <= 0 || positions[i] != positions[i - 1]) {
        // Positions 0..100 map to spline time 0..1; 50 becomes 0.5.
        time[k] = positions[i] * .01;
        profile[k][0] = values[i];
        k++;
      }
    }

    spline = CurveFit.get(interpolationMode, time, profile);
  }

  @Override
  public String toString() {
    String str = label;
    DecimalFormat df = new DecimalFormat("##.##");
    for (int i = 0; i < pointCount; i++) {
      str += "[" + positions[i] + " , " + df.format(values[i]) + "] ";
    }
    return str;
  }

  ////////////////////////////////////////////////////////////////////////////////
  // Utility
  ////////////////////////////////////////////////////////////////////////////////
  private static class PointSorter {
    /**
     * Iterative quicksort over the inclusive range [l, r]. Ranges are pushed as (high, low) pairs,
     * so each pop reads low first, then high.
     */
    static void sort(int[] pos, float[] values, int l, int r) {
      final int[] stack = new int[pos.length + 10];

      int sp = 0;
      stack[sp++] = r;
      stack[sp++] = l;

      while (sp > 0) {
        int q1 = stack[--sp];
        int q2 = stack[--sp];
        if (q1 < q2) {
          int p = partition(pos, values, q1, q2);
          stack[sp++] = p - 1;
          stack[sp++] = q1;
          stack[sp++] = q2;
          stack[sp++] = p + 1;
        }
      }
    }

    /**
     * Uses the last element as pivot. On return, indices below i hold positions <= pivot and
     * indices above hold larger ones.
     */
    private static int partition(int[] positions, float[] values, int low, int high) {
      // pivot
      int pivot = positions[high];

      int i = low;

      // partition around the pivot
      for (int j = low; j < high; j++) {
        // swap if current element is less than or
        // equal to pivot
        if (positions[j] <= pivot) {
          swap(positions, values, i++, j);
        }
      }

      // swap pivot with element at i
      swap(positions, values, i, high);

      return i;
    }

    private static void swap(int[] positions, float[] values, int i, int j) {
      int tempPos = positions[i];
      positions[i] = positions[j];
      positions[j] = tempPos;
      float tempVal = values[i];
      values[i] = values[j];
      values[j] = tempVal;
    }
  }
  ////////////////////////////////////////////////////////////////////////////////
}
