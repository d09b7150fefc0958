// Stand-in for the MoEngage SDK's batch payload type ClientInfo (not served), under the name and package the app imports: nothing in the
// app reads its fields, so it holds none.
package app.analytics.model;

public class ClientInfo {
}
