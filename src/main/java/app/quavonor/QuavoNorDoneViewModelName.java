/*
 * Supplies the fully qualified class name of the quavoNor "done" view model.
 */
package app.quavonor;

public final class QuavoNorDoneViewModelName {
    public static String getClassName() {
        return "com.app.nobrokerhood.newnobrokerhood.quavoNor.QuavoNorDoneViewModel";
    }

    public QuavoNorDoneViewModelName() {
    }
}
