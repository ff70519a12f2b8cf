/*
 * Robolectric tests for the shops, restaurants and favourites tabs. All three show
 * PageRestourantFragment pages in a ViewPager with id vpRestourants. setUp puts three rows in the
 * shared database before building MainActivity, so the tabs load them on creation. The helpers
 * locate a page by its shown name, read the stored Favorite value, and read the drawable resource
 * behind the heart button.
 */
package dn.passage;

import android.app.Application;
import android.database.Cursor;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private PassageDB db;
    private MainActivity main;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        SiteServer.resetSingletons();
        db = PassageDB.getInstance(app);
        // Book corner fills every optional field. Shoe box leaves them all empty to bring out the
        // placeholder texts. Pizza place is the only restaurant.
        db.tableRestouranse.insert("Book corner", "Books", "b.png", "shop", 1, "Books", "555-01", "10-21", "5% off");
        db.tableRestouranse.insert("Shoe box", "Shoes", "s.png", "shop", 2, "", "", "", "");
        db.tableRestouranse.insert("Pizza place", "Pizza", "p.png", "restaurant", 4, "Italian", "555-02", "10-22", "");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /**
     * Every one of these tabs uses the same pager id, so the view returned belongs to whichever
     * tab was opened last.
     */
    private ViewPager openTab(int tab) throws Exception {
        ((AHBottomNavigation) main.findViewById(R.id.bottom_navigation)).setCurrentItem(tab);
        SiteServer.idleUntil(() -> true);
        return (ViewPager) main.findViewById(R.id.vpRestourants);
    }

    /** The view of the pager's page that shows the given name. */
    private View page(ViewPager pager, String name) {
        // ViewPager keeps neighbouring pages alive, and fragments of earlier tabs can linger in
        // the manager. A page therefore counts only if its view's parent is the given pager and
        // its name matches.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PageRestourantFragment && f.getView() != null && f.getView().getParent() == pager
                    && name.equals(text(f.getView(), R.id.tvName))) return f.getView();
        }
        throw new AssertionError("no page " + name);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private String favorite(String title) {
        // Favorite is read straight from tblRestourans by title, which assumes titles are unique
        // among the setUp rows.
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT Favorite FROM tblRestourans WHERE Title=?", new String[]{title})) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    private static int heart(View page) {
        // Compares the icon by the resource id it was inflated from, because two Drawable
        // instances cannot be compared by their pixels.
        return shadowOf(((FloatingActionButton) page.findViewById(R.id.fabFavorite)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void shopsAndRestaurantsTabsPageThroughTheirOwnKind() throws Exception {
        ViewPager shops = openTab(0);
        // Two of the three rows are shops, so the pager must hold exactly two pages.
        assertEquals(2, shops.getAdapter().getCount());
        assertEquals(app.getString(R.string.shops), MainScreenTest.text(main, R.id.tvToolbarTitle));
        View full = page(shops, "Book corner");
        // The floor is shown as its number, a space and the floor string.
        assertEquals("1 " + app.getString(R.string.floor), text(full, R.id.tvFloor));
        assertEquals("555-01", text(full, R.id.tvPhone));
        assertEquals("Books", text(full, R.id.tvCategory));
        assertEquals("5% off", text(full, R.id.tvComment));
        assertEquals("10-21", text(full, R.id.tvWorkHours));
        // A row with empty optional fields shows each field's "not defined" text instead of a
        // blank.
        View empty = page(shops, "Shoe box");
        assertEquals(app.getString(R.string.phone_not_defined), text(empty, R.id.tvPhone));
        assertEquals(app.getString(R.string.category_not_defined), text(empty, R.id.tvCategory));
        assertEquals(app.getString(R.string.discount_not_defined), text(empty, R.id.tvComment));
        assertEquals(app.getString(R.string.work_hours_not_defined), text(empty, R.id.tvWorkHours));

        // The restaurants tab must list only the restaurant row.
        ViewPager restaurants = openTab(1);
        assertEquals(1, restaurants.getAdapter().getCount());
        assertEquals("4 " + app.getString(R.string.floor), text(page(restaurants, "Pizza place"), R.id.tvFloor));
        // After recreation the toolbar shows the mall title, which confirms that the new activity
        // starts on the mall tab.
        controller.recreate(); // a rotation rebuilds the restaurants tab, then the mall tab replaces it
        assertEquals(app.getString(R.string.passage_mall), MainScreenTest.text(controller.get(), R.id.tvToolbarTitle));
    }

    @Test
    public void heartMarksAFavouriteAndTheFavouritesTabListsIt() throws Exception {
        View shop = page(openTab(0), "Book corner");
        assertEquals(R.drawable.ic_heart_black, heart(shop));
        // The click writes Favorite = 1 and sends the broadcast that recounts badges. The idle
        // pass runs that broadcast and repaints the heart.
        shop.findViewById(R.id.fabFavorite).performClick();
        SiteServer.idleUntil(() -> true);
        assertEquals("1", favorite("Book corner"));
        assertEquals(R.drawable.ic_heart_red, heart(shop));
        // Book corner is a shop, so the badge on tab 0 now reads 1.
        assertEquals("1", MainScreenTest.badge(main, 0));

        // Tab 4 lists only favourites, so the newly marked shop is its single page.
        ViewPager favourites = openTab(4);
        assertEquals(1, favourites.getAdapter().getCount());
        View fav = page(favourites, "Book corner");
        assertEquals(R.drawable.ic_heart_red, heart(fav));
        // Unmarking from the favourites tab must also empty that tab's pager and clear the badge.
        fav.findViewById(R.id.fabFavorite).performClick();
        favourites.measure(0, 0); // the next frame may come before the broadcast
        SiteServer.idleUntil(() -> true);
        assertEquals("0", favorite("Book corner"));
        assertEquals(R.drawable.ic_heart_black, heart(fav));
        assertEquals("", MainScreenTest.badge(main, 0));
        assertEquals(0, favourites.getAdapter().getCount());
    }
}
