// Stand-in for the MoEngage SDK's push Campaign (not served), under the name and package the app imports: nothing in the app reads
// its fields, so it holds none.
package app.campaign;

public class Campaign {
}
