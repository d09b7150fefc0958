// Stand-in for the MoEngage SDK's CommonStorageHelper (not served): storage shared by all instances.
package common;

public class CommonStorageHelper {
}
