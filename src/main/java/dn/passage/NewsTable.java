/*
 * Owns the SQLite news table: its create, index and view statements, a precompiled insert, a
 * lookup by any column, and queries by post type. Every insert goes through one SQLiteStatement
 * compiled in the constructor and reused with cleared bindings, so a NewsTable needs an open
 * database. Duplicate checks read through the view, while the type queries read the table directly
 * and return rows newest first by the text date column.
 */
package dn.passage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

class NewsTable {

    public static final String VIEW_NAME = "vwNews";
    public static final String NAME = "tblNews";

    public static final String SQL_CREATE_TABLE =
            "create table if not exists "      + NAME       + " ( "
                    + Column.ID         + " integer primary key autoincrement, "
                    + Column.TITLE      + " text, "
                    + Column.CONTENT    + " text, "
                    + Column.IMAGE_LINK + " text, "
                    + Column.TYPE       + " text, "
                    + Column.DATE       + " text); "
            ;

    /**
     * The title index backs exists, which callers use on the Title column for duplicate checks.
     */
    public static final String SQL_CREATE_INDEX = "CREATE INDEX if not exists idx_title ON " + NAME + " (" + Column.TITLE + ");\n";

    public static final String SQL_CREATE_VIEW = "CREATE VIEW if not exists " + VIEW_NAME + " AS SELECT " +
            Column.ID + ", " +
            Column.TITLE + ", " +
            Column.CONTENT + ", " +
            Column.IMAGE_LINK + ", " +
            Column.TYPE + ", " +
            Column.DATE + " " +
            "FROM " + NAME;

    /**
     * Five placeholders in the order TITLE, CONTENT, IMAGE_LINK, TYPE, DATE. insert binds
     * positions 1 to 5 in that same order.
     */
    public static final String INSERT_NEWS = "insert into " + NAME +
            "(" +
            Column.TITLE        + " , " +
            Column.CONTENT      + " , " +
            Column.IMAGE_LINK   + " , " +
            Column.TYPE         + " , " +
            Column.DATE +
            ") VALUES (?, ?, ?, ?, ? )" +
            ";";

    private          SQLiteDatabase  sqlDB;
    private          SQLiteStatement insertStatement;

    public NewsTable(SQLiteDatabase sqldb){
        sqlDB           = sqldb;
        insertStatement = sqlDB.compileStatement(INSERT_NEWS);
    }

    /**
     * A failure is logged and not rethrown, so the caller cannot tell that a row was not written.
     */
    public void insert (String title, String content, String image, String type, String date){
        try {
            // The statement object is shared across calls, so this clears the parameters left by
            // the previous insert.
            insertStatement.clearBindings();
            PassageDB.bindString(insertStatement, 1,title);
            PassageDB.bindString(insertStatement, 2,content);
            PassageDB.bindString(insertStatement, 3,image);
            PassageDB.bindString(insertStatement, 4, type);
            PassageDB.bindString(insertStatement, 5, date);
            insertStatement.executeInsert();
        }catch (Exception e){
            Log.d("Test", "Insert error: "+e.getMessage());
        }
    }

    /**
     * fieldName must name a column of the view; only fieldValue is passed as a bound argument.
     * Returns true when at least one row matches, and the cursor is closed on both branches.
     */
    public boolean exists(String fieldName, String fieldValue) {
        boolean result = false;
        Cursor slCursor = sqlDB.query(VIEW_NAME,
                null,
                fieldName + "=?",
                new String[]{fieldValue},
                null, null, null);
        if (slCursor.getCount() > 0) {
            result = true;
            slCursor.close();
        }else{
            slCursor.close();
        }

        return result;
    }

    public Cursor selectPromotions(){
        // Dates are stored as text, so DESC sorts them as strings. That matches date order only
        // for fixed-width formats such as yyyy-MM-dd HH:mm:ss. The caller owns the returned
        // cursor.
        return sqlDB.query(NAME, null, Column.TYPE+"=?", new String[]{"promotions"}, null, null, Column.DATE+" DESC");
    }

    public Cursor selectNews(){
        // Same query as selectPromotions, but for rows whose type is "novosti".
        return sqlDB.query(NAME, null, Column.TYPE+"=?", new String[]{"novosti"},null,null,Column.DATE+" DESC");
    }

    /**
     * Column names shared by the SQL statements above and by callers that read cursors by name.
     */
    public static final class Column {
        /** The primary key */
        public static final String ID = "_id";

        public static final String TITLE = "Title";
        public static final String CONTENT = "Content";
        public static final String IMAGE_LINK = "ImageLink";
        public static final String TYPE         = "Type";
        public static final String DATE         = "PostDate";
    }
}
