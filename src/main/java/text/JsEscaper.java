/*
 * Thin static wrappers over Commons Lang's ECMAScript escape and unescape, so callers can
 * round-trip text through a JavaScript string literal.
 */
package text;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Escapes text for a JavaScript string literal, and reads such escapes (\n, \", \\uXXXX ...) back
 * into plain text.
 */
public final class JsEscaper {

    private JsEscaper() {
    }

    public static String escape(String text) {
        return StringEscapeUtils.escapeEcmaScript(text);
    }

    public static String unescape(String text) {
        return StringEscapeUtils.unescapeEcmaScript(text);
    }
}
