// Stand-in for the MoEngage SDK's DbAdapter (not served), under the name and package the app imports: queries and inserts on one
// SQLite database.
package app.dbadapter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.query.QueryParams;

public class DbAdapter {

    private final SQLiteDatabase database;

    public DbAdapter(SQLiteDatabase database) {
        this.database = database;
    }

    public Cursor query(String tableName, QueryParams params) {
        QueryParams.WhereClause where = params.whereClause;
        return database.query(tableName, params.projection,
                where == null ? null : where.selection, where == null ? null : where.args,
                null, null, null);
    }

    public long insert(String tableName, ContentValues values) {
        return database.insert(tableName, null, values);
    }
}
