// Stand-in for the MoEngage SDK's batch payload type DataPoint (not served), under the name and package the app imports: nothing in the
// app reads its fields, so it holds none.
package app.analytics.data;

public class DataPoint {
}
