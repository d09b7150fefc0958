/*
 * Supplies the fully qualified class name of the quavoNor view model.
 */
package app.quavonor;

public final class QuavoNorViewModelName {
    public static String getClassName() {
        return "com.app.nobrokerhood.newnobrokerhood.quavoNor.QuavoNorViewModel";
    }

    public QuavoNorViewModelName() {
    }
}
