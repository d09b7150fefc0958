// Stand-in for the MoEngage SDK's app status (install or update; not served), under the name and package the app imports.
package appstatus;

public enum InstallType {
    INSTALL,
    UPDATE
}
