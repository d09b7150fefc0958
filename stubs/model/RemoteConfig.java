// Stand-in for the MoEngage SDK's RemoteConfig (not served), under the name and package the app imports: the stand-in fetches
// no remote configuration, so it holds nothing.
package model;

public class RemoteConfig {
}
