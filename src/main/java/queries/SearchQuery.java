/*
 * Immutable holder of the query text, set once in the constructor and only read afterwards.
 */
package queries;

/**
 * The text typed after a mention marker (e.g. "@ra"), to look up suggestions for.
 */
public class SearchQuery {
    private final String text;

    public SearchQuery(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
