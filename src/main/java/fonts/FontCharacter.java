/*
 * Immutable description of one glyph: its Lottie shape groups, character, size, advance width,
 * style and font family. The instance hashCode reuses the static hash, which combines only
 * character, family and style.
 */
package fonts;

import com.airbnb.lottie.model.content.ShapeGroup;

import java.util.List;

public class FontCharacter {
    private final List<ShapeGroup> shapes;
    private final char character;
    private final double size;
    private final double width;
    private final String style;
    private final String fontFamily;

    public FontCharacter(List<ShapeGroup> shapes, char character, double size, double width, String style, String fontFamily) {
        this.shapes = shapes;
        this.character = character;
        this.size = size;
        this.width = width;
        this.style = style;
        this.fontFamily = fontFamily;
    }

    /**
     * Computes (31 * character + family hash) * 31 + style hash, with int overflow wrapping
     * silently; size and width play no part, and a null family or style throws
     * NullPointerException.
     */
    public static int hash(char character, String fontFamily, String style) {
        return (((31 * character) + fontFamily.hashCode()) * 31) + style.hashCode();
    }

    public List<ShapeGroup> getShapes() {
        return this.shapes;
    }

    public double getWidth() {
        return this.width;
    }

    @Override
    public int hashCode() {
        return hash(this.character, this.fontFamily, this.style);
    }
}
