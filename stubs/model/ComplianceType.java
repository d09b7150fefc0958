// Stand-in for the MoEngage SDK's ComplianceType (not served), under the name and package the app imports.
package model;

public enum ComplianceType {
    GDPR,
    OTHER
}
