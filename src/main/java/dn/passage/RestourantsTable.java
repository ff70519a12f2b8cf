/*
 * Wraps one SQLite table of restaurant and shop records, plus a view over the same columns. The
 * static strings hold the create-table, title-index and view statements, each guarded by "if not
 * exists" so running them again is harmless. An instance keeps the database given to its
 * constructor and compiles the insert statement once, so every insert reuses it by rebinding
 * parameters. Queries filter by the Type text ("restaurant" or "shop") or by Favorite equal to 1.
 * The count methods close their own cursors, while the select methods hand open cursors to the
 * caller.
 */
package dn.passage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

class RestourantsTable {

    public static final String NAME = "tblRestourans";
    public static final String VIEW_NAME = "vwRestourans";
    /**
     * The ten column names and ten placeholders follow the table's column order after _id, and
     * insert binds by these positions, so adding or reordering a column means changing both
     * places.
     */
    public static final String INSERT_RESTOURANT = "insert into " + NAME +
            "(" + "Title" + " , "
            + "Content" + " , "
            + "ImageLink" + " , "
            + "Floor" + " , "
            + "Type" + " , "
            + "Category" + " , "
            + "Phone" + " , "
            + "WorkHours" + " , "
            + "Favorite" + " , "
            + "AddInfo" + ") "
            + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ? );";
    public static final String SQL_CREATE_TABLE = "create table if not exists " + NAME + " ( "
            + Column.ID + " integer primary key autoincrement, "
            + Column.TITLE + " text, "
            + Column.CONTENT + " text, "
            + Column.IMAGE_LINK + " text, "
            + Column.FLOOR + " integer, "
            + Column.TYPE + " text, "
            + Column.CATEGORY + " text, "
            + Column.PHOME + " text, "
            + Column.WORK_HOURS + " text, "
            + Column.FAVORITE + " integer, "
            + Column.ADD_INFO + " text); ";
    public static final String SQL_CREATE_INDEX = ""
            + "CREATE INDEX"
            + " if not exists idx_title"
            + " ON " + NAME + " (" + Column.TITLE + ");\n";
    /**
     * The view exposes every table column unchanged, so exists can look up any column of the table
     * through it.
     */
    public static final String SQL_CREATE_VIEW = ""
            + "CREATE VIEW if not exists "
            + VIEW_NAME
            + " AS SELECT "
            + Column.ID + ", "
            + Column.TITLE + ", "
            + Column.CONTENT + ", "
            + Column.IMAGE_LINK + ", "
            + Column.FLOOR + ", "
            + Column.TYPE + ", "
            + Column.CATEGORY + ", "
            + Column.PHOME + ", "
            + Column.WORK_HOURS + ", "
            + Column.FAVORITE + ", "
            + Column.ADD_INFO
            + " FROM " + NAME;

    private SQLiteDatabase sqlDB;
    private SQLiteStatement insertStatement;

    public RestourantsTable(SQLiteDatabase sqldb) {
        sqlDB = sqldb;
        insertStatement = sqlDB.compileStatement(INSERT_RESTOURANT);
    }

    /**
     * The parameters put type before floor, while the bindings below follow column order, with
     * floor at position 4 and type at 5. A failure is only logged under the tag Test, so callers
     * get no signal that a row was skipped.
     */
    public void insert(String title, String content, String image, String type, int floor, String category, String phone, String workHours, String addIndo) {

        try {
            // The same statement object is reused, so old values are cleared before new ones are
            // bound.
            insertStatement.clearBindings();

            PassageDB.bindString(insertStatement, 1, title);
            PassageDB.bindString(insertStatement, 2, content);
            PassageDB.bindString(insertStatement, 3, image);
            PassageDB.bindLong(insertStatement, 4, floor);
            PassageDB.bindString(insertStatement, 5, type);
            PassageDB.bindString(insertStatement, 6, category);
            PassageDB.bindString(insertStatement, 7, phone);
            PassageDB.bindString(insertStatement, 8, workHours);
            // New rows start as not favourite (0); setFavorite changes this later.
            PassageDB.bindLong(insertStatement, 9, 0);
            PassageDB.bindString(insertStatement, 10, addIndo);

            insertStatement.executeInsert();

        } catch (Exception e) {

            Log.d("Test", "Insert error: " + e.getMessage());
        }
    }

    public boolean exists(String fieldName, String fieldValue) {
        boolean exists;
        // fieldName goes into the where clause as a column name and fieldValue is bound, so
        // exists("Title", "Cafe") is true when any row has exactly that title.
        Cursor slCursor = sqlDB.query(VIEW_NAME, null,
                fieldName + "=?",
                new String[]{fieldValue}, null, null, null);

        if (slCursor.getCount() > 0) {
            exists = true;
        } else {
            exists = false;
        }

        slCursor.close();

        return exists;
    }


    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor selectRestourants() {
        return sqlDB.query(NAME, null,
                Column.TYPE + "=?",
                new String[]{"restaurant"}, null, null, null);
    }

    public Cursor selectShop() {
        return sqlDB.query(NAME, null,
                Column.TYPE + "=?",
                new String[]{"shop"}, null, null, null);
    }

    /**
     * Favorite is an integer column, and SQLite's column affinity lets the bound text "1" match a
     * stored 1.
     */
    public Cursor selectSFavotites() {
        return sqlDB.query(NAME, null,
                Column.FAVORITE + "=?",
                new String[]{"1"}, null, null, null);

    }

    public int getShopFavotites() {
        int count = 0;

        Cursor cursor = sqlDB.query(NAME, null,
                Column.FAVORITE + "=? AND " + Column.TYPE + "=?",
                new String[]{"1", "shop"}, null, null, null);

        count = cursor.getCount();
        cursor.close();

        return count;
    }

    public int getRestFavotites() {
        int count = 0;

        Cursor cursor = sqlDB.query(NAME, null,
                Column.FAVORITE + "=? AND " + Column.TYPE + "=?",
                new String[]{"1", "restaurant"}, null, null, null);

        count = cursor.getCount();
        cursor.close();

        return count;
    }

    /**
     * setFavorite("1", "5") sets Favorite to 1 on the row with _id 5, and the integer column
     * stores the text as a number. An id with no row updates nothing.
     */
    public void setFavorite(String fav, String id) {
        ContentValues cv = new ContentValues();
        cv.put(Column.FAVORITE, fav);
        sqlDB.update(NAME, cv, Column.ID + "=?", new String[]{String.valueOf(id)});
    }

    public static final class Column {
        public static final String ID = "_id";
        public static final String ADD_INFO = "AddInfo";
        public static final String WORK_HOURS = "WorkHours";
        public static final String PHOME = "Phone";
        public static final String CONTENT = "Content";
        public static final String CATEGORY = "Category";
        public static final String TYPE = "Type";
        public static final String FLOOR = "Floor";
        public static final String IMAGE_LINK = "ImageLink";
        public static final String TITLE = "Title";
        public static final String FAVORITE = "Favorite";
    }
}
