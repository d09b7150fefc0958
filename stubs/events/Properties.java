// Stand-in for the MoEngage SDK's event Properties (not served), under the name and package the app imports: the stand-in sends
// no events, so it holds nothing.
package events;

public class Properties {
}
