/*
 * Supplies one PageRestourantFragment per row of a shop, restaurant or favorites cursor. It copies
 * the row's columns into the fragment's arguments and registers itself as the fragment's favorite
 * listener. When a favorite changes it re-runs the cursor's query and notifies the pager. Because
 * getItemPosition returns POSITION_NONE, the pager then rebuilds every page, so counts and flags
 * match the new rows.
 */
package dn.passage;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class RestourantsPagerAdapter extends FragmentStatePagerAdapter implements IFavUpdated {

    private Cursor cursor;

    public RestourantsPagerAdapter(FragmentManager fm, Cursor cursor) {
        super(fm);
        this.cursor = cursor;
    }

    @Override
    public Fragment getItem(int position) {
        // Each page reads its row right after this move, and the values are copied into arguments
        // before another getItem call moves the cursor again.
        cursor.moveToPosition(position);
        PageRestourantFragment pf = PageRestourantFragment.newInstance(
                position,
                PassageDB.getColumnValue(cursor, "_id"),
                PassageDB.getColumnValue(cursor, "ImageLink"),
                PassageDB.getColumnValue(cursor, "Title"),
                PassageDB.getColumnValue(cursor, "Floor"),
                PassageDB.getColumnValue(cursor, "Content"),
                PassageDB.getColumnValue(cursor, "WorkHours"),
                PassageDB.getColumnValue(cursor, "Phone"),
                PassageDB.getColumnValue(cursor, "Category"),
                PassageDB.getColumnValue(cursor, "Favorite"),
                PassageDB.getColumnValue(cursor, "AddInfo"));
        pf.setUpdate(this);
        return pf;
    }

    @Override
    public int getCount() {
        return cursor.getCount();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every object makes notifyDataSetChanged drop and recreate
        // all pages, rather than keep pages whose rows may have moved or been removed.
        return POSITION_NONE;
    }

    @Override
    public void favUpdated() {
        // Re-runs the query on the same cursor. getCount then reflects the new rows; for example,
        // the favorites list shrinks by one after an entry is unmarked, so the pager is told.
        cursor.requery();
        notifyDataSetChanged();
    }
}
