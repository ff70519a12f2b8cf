/*
 * Opens the SQLite file once per process and hands out one shared helper. That helper builds its
 * NewsTable and RestourantsTable wrappers over the same writable connection. On the first open of
 * a fresh file, onCreate runs each table's table, index and view statements. The static helpers
 * read a named cursor column and bind a String, or a Java null, to a statement slot.
 */
package dn.passage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

/**
 * The app's one database: the news table and the shops and restaurants table.
 */
public class PassageDB extends SQLiteOpenHelper {

    private static final String DB_NAME = "passage.db";
    private static final int DB_VERSION = 1;
    private static PassageDB instance;

    public NewsTable tableNews;
    public RestourantsTable tableRestouranse;

    public static synchronized PassageDB getInstance(Context context) {
        // Passing getApplicationContext() stops the singleton from holding an Activity. Because
        // the method is synchronized, concurrent first calls still build only one instance.
        return instance == null ? instance = new PassageDB(context.getApplicationContext()) : instance;
    }

    private PassageDB(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // Opening the database here makes SQLiteOpenHelper run onCreate on a new file before the
        // table wrappers are built. Each wrapper therefore always receives a database whose
        // tables, indexes and views already exist.
        SQLiteDatabase db = getWritableDatabase();
        tableNews = new NewsTable(db);
        tableRestouranse = new RestourantsTable(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each table's index and view are created right after that table, because both are defined
        // over the table.
        db.execSQL(NewsTable.SQL_CREATE_TABLE);
        db.execSQL(NewsTable.SQL_CREATE_INDEX);
        db.execSQL(NewsTable.SQL_CREATE_VIEW);
        db.execSQL(RestourantsTable.SQL_CREATE_TABLE);
        db.execSQL(RestourantsTable.SQL_CREATE_INDEX);
        db.execSQL(RestourantsTable.SQL_CREATE_VIEW);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static String getColumnValue(Cursor cursor, String column) {
        // Looks the column up by name on every call, so callers need not track column positions
        // when a query's column order changes.
        return cursor.getString(cursor.getColumnIndex(column));
    }

    public static void bindString(SQLiteStatement statement, int index, String value) {
        // SQLiteStatement.bindString rejects null, so a missing value is bound as SQL NULL
        // instead.
        if (value == null) statement.bindNull(index);
        else statement.bindString(index, value);
    }

    public static void bindLong(SQLiteStatement statement, int index, long value) {
        statement.bindLong(index, value);
    }
}
