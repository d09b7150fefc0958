// Stand-in for the MoEngage SDK's QueryParams (not served), under the name and package the app imports: the columns to read and
// an optional where clause whose values are bound as parameters.
package app.query;

public class QueryParams {

    public final String[] projection;
    public final WhereClause whereClause;

    public QueryParams(String[] projection, WhereClause whereClause) {
        this.projection = projection;
        this.whereClause = whereClause;
    }

    /** A selection with ? placeholders and the values bound to them. */
    public static final class WhereClause {
        public final String selection;
        public final String[] args;

        public WhereClause(String selection, String[] args) {
            this.selection = selection;
            this.args = args;
        }
    }
}
