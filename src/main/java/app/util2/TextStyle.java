/*
 * Lists four inline text styles, each with a display label.
 */
package app.util2;

public enum TextStyle {
    BOLD("Bold"),
    ITALIC("Italic"),
    STRIKETHROUGH("Strikethrough"),
    MONOSPACE("Monospace");

    public String label;
   private TextStyle(String label){
            this.label = label;
        }

    @Override
    public String toString() {
        // Returns the constant name, such as "BOLD", not the label "Bold".
        return super.toString();
    }
}
