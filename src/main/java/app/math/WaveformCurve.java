package app.math;

import androidx.constraintlayout.core.motion.utils.CurveFit;

import java.text.DecimalFormat;
import java.util.Arrays;

/**
 * Each point carries three channels (value, value2, offset) plus a waveform mode used by shape.
 */
public abstract class WaveformCurve {
  protected int mode = 0;
  protected int[] positions;
  protected float[][] values;
  protected float[] scratch;
  protected boolean dirty;
  protected float lastValue;
  protected CurveFit spline;
  protected int pointCount;
  protected String label;
  protected static float TWO_PI = (float) (Math.PI * 2);
  protected long startTime;

  public WaveformCurve() {
    positions = new int[10];
    values = new float[10][3];
    scratch = new float[3];
    dirty = false;
    lastValue = Float.NaN;
  }

  /**
   * @param phase expected to range 0 1
   */
  protected float shape(float phase) {
    switch (mode) {
      case 1:
        return Math.signum(0.5f - phase % 1);
      case 2:
        return 1 - Math.abs(phase);
      case 3:
        return (phase * 2 + 1) % 2 - 1;
      case 4:
        return 1 - (phase * 2 + 1) % 2;
      case 5:
        return (float) Math.cos(phase * TWO_PI);
      case 6:
        float t = (1 - Math.abs((4 * phase) % 4 - 2));
        return 1 - t * t;
      default:
        break;
    }
    return (float) Math.sin(phase * TWO_PI);
  }

  /**
   * Add the value to the piecewise curve at the given position. The position is
   * normalized over 100 units. Only float values are allows for values
   *
   * @param position normalized over 100 units
   * @param value    value stored at the given position
   */
  public void addPoint(int position, float value, float value2, int mode, float offset) {
    // Capacity doubles whenever the arrays are full.
    if (pointCount >= positions.length) {
      positions = Arrays.copyOf(positions, positions.length * 2);
      values = Arrays.copyOf(values, values.length * 2);
      for (int i = pointCount; i < values.length; i++) {
        values[i] = new float[3];
      }
    }
    positions[pointCount] = position;
    values[pointCount][0] = value;
    values[pointCount][1] = value2;
    values[pointCount][2] = offset;
    // Keeps the largest mode ever passed. Adding modes 2, 5, then 1 leaves 5.
    this.mode = Math.max(this.mode, mode);
    pointCount += 1;
  }

  protected void setStartTime(long time) {
    startTime = time;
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
      System.err.println("Error no points added to " + label);
      return;
    }

    // Swaps whole rows of values, so all three channels follow their position.
    PointSorter.sort(positions, values, 0, pointCount - 1);

    // build function from points
    int b = 1; // Number of points in the profile. In case of same positions counted as single
               // point
    for (int i = 1; i < pointCount; i++) {
      if (positions[i] != positions[i - 1]) {
        b++;
      }
    }
    if (b == 0)
      b = 1;
    double[] time = new double[b];
    double[][] profile = new double[b][3];
    int k = 0;
    for (int i = 0; i < pointCount; i++) {
      // Keeps one row per distinct position, the first after sorting.
      if (i <= 0 || positions[i] != positions[i - 1]) {
        // Position 50 becomes spline time 0.5.
        time[k] = positions[i] * .01;
        profile[k][0] = values[i][0];
        profile[k][1] = values[i][1];
        profile[k][2] = values[i][2];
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
      str += "[" + positions[i] + " , " + df.format(values[i][0]) + " , "
          + df.format(values[i][1]) + " , " + df.format(values[i][2]) + "] ";
    }
    return str;
  }

  ////////////////////////////////////////////////////////////////////////////////
  // Utility
  ////////////////////////////////////////////////////////////////////////////////
  protected static class PointSorter {
    /**
     * Same iterative quicksort as PiecewiseCurve, but it moves row references instead of single
     * floats.
     */
    static void sort(int[] pos, float[][] values, int l, int r) {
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

    private static int partition(int[] positions, float[][] values, int low, int high) {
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

    private static void swap(int[] positions, float[][] values, int i, int j) {
      int tempPos = positions[i];
      positions[i] = positions[j];
      positions[j] = tempPos;
      float[] tempVal = values[i];
      values[i] = values[j];
      values[j] = tempVal;
    }
  }
  ////////////////////////////////////////////////////////////////////////////////
}
