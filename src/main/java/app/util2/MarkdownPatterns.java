/*
 * Regular expressions for inline chat markup, each capturing the text between one pair of a single
 * delimiter character.
 */
package app.util2;

import java.util.regex.Pattern;

public class MarkdownPatterns {
    /**
     * Group 1 is the text between two asterisks, with no asterisk inside. For example, "*a* and
     * *b*" matches twice, giving "a" and "b".
     */
    public static final Pattern boldPattern = Pattern.compile("\\*([^\\*]*)\\*");
    public static final Pattern italicPattern = Pattern.compile("\\_([^\\_]*)\\_");
    public static final Pattern strikethroughPattern = Pattern.compile("\\~([^\\~]*)\\~");

    public static final Pattern monospacePattern = Pattern.compile("\\`([^\\`]*)\\`");
}
