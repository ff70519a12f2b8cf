/*
 * Robolectric tests for MainActivity. They cover the favourite counts shown as bottom-navigation
 * badges and their refresh on the broadcast. They also cover the mall tab's banner pager, its
 * promotions and news list with truncated text, the news details screen, and the about screen's
 * result handling. Each test starts with fresh singletons and a shared PassageDB, and may start a
 * SiteServer that answers the app's HTTP calls. The static helpers read text from views, badges
 * and the fragment now in the main container; other test classes use them too.
 */
package dn.passage;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SiteServer site;
    private PassageDB db;

    @Before
    public void setUp() throws Exception {
        // Resetting first makes getInstance build a database bound to this test's Application, so
        // earlier tests leave no rows or open connections behind.
        SiteServer.resetSingletons();
        db = PassageDB.getInstance(app);
    }

    @After
    public void tearDown() throws Exception {
        // Only tests that start a SiteServer set site; the others leave it null.
        if (site != null) site.stop();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the notification text that AHBottomNavigation draws on the tab at this position. An
     * empty string means no badge is shown.
     */
    static String badge(MainActivity main, int tab) {
        AHBottomNavigation nav = (AHBottomNavigation) main.findViewById(R.id.bottom_navigation);
        return ((TextView) nav.getViewAtPosition(tab)
                .findViewById(com.aurelhubert.ahbottomnavigation.R.id.bottom_navigation_notification)).getText().toString();
    }

    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
    }

    @Test
    public void badgesCountFavouritesAndFollowTheBroadcast() throws Exception {
        // The rows get ids 1 to 4 in insertion order: Shop and Kiosk are shops on floor 1, and
        // Cafe and Bar are restaurants on floor 4.
        db.tableRestouranse.insert("Shop", "", "", "shop", 1, "", "", "", "");
        db.tableRestouranse.insert("Cafe", "", "", "restaurant", 4, "", "", "", "");
        db.tableRestouranse.insert("Bar", "", "", "restaurant", 4, "", "", "", "");
        db.tableRestouranse.insert("Kiosk", "", "", "shop", 1, "", "", "", "");
        // Marks ids 1, 2 and 3 as favourites, giving one shop (Shop) and two restaurants (Cafe and
        // Bar). Tab 0 therefore shows 1 and tab 1 shows 2.
        for (String id : new String[]{"1", "2", "3"}) db.tableRestouranse.setFavorite("1", id);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("1", badge(main, 0));
        assertEquals("2", badge(main, 1));
        // At start the mall tab is shown, so the toolbar carries its title.
        assertEquals(app.getString(R.string.passage_mall), text(main, R.id.tvToolbarTitle));

        // After these four updates the only favourite is Kiosk, id 4, a shop. The shop count stays
        // 1 and the restaurant count drops to 0.
        db.tableRestouranse.setFavorite("0", "1");
        db.tableRestouranse.setFavorite("1", "4");
        db.tableRestouranse.setFavorite("0", "2");
        db.tableRestouranse.setFavorite("0", "3");
        // The badges are recounted only when this broadcast arrives. Idling with an always-true
        // condition still runs one 50 ms looper slice, which delivers the broadcast.
        main.sendBroadcast(new Intent(MainActivity.BROADCAST_ACTION));
        SiteServer.idleUntil(() -> true);
        assertEquals("1", badge(main, 0));
        // A count of zero must clear the badge rather than show "0".
        assertEquals("", badge(main, 1));
    }

    @Test
    public void mallTabShowsBannersPromotionsNewsAndDetails() throws Exception {
        // A string of 300 'a' characters, longer than the 255-character cut-off that the list
        // applies.
        String longText = new String(new char[300]).replace('\0', 'a');
        db.tableNews.insert("Sale", longText, "http://shopping-center.example/p.png", "promotions", "2026-12-10");
        db.tableNews.insert("Opening", "New shop", "http://shopping-center.example/n.png", "novosti", "2026-12-05");
        // Three banner URLs. The test waits below until the pager adapter exists, because the
        // answer comes back only after SiteServer's delay.
        site = new SiteServer().put("wp-json/slides/all", "{\"banners\":[\"http://shopping-center.example/1.png\","
                + "\"http://shopping-center.example/2.png\",\"http://shopping-center.example/3.png\"]}").start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vpPager);
        SiteServer.idleUntil(() -> pager.getAdapter() != null);

        assertEquals(3, pager.getAdapter().getCount());
        // The page indicator keeps its page count in a private field named "count", read here by
        // reflection, and it must match the three banners.
        assertEquals(3, (int) ReflectionHelpers.getField(main.findViewById(R.id.piPageIndicator), "count"));
        ListView list = (ListView) main.findViewById(R.id.rcNews);
        assertEquals(1, list.getCount());
        // Only the promotions row is listed at first. Its content is cut to the first 255
        // characters with " ..." added.
        assertEquals(longText.substring(0, 255) + " ...", rowText(list, R.id.newsContent));

        main.findViewById(R.id.rbNews).performClick();
        // After switching to news, even a short text gets " ..." appended, so the suffix is added
        // whether or not the text was cut.
        assertEquals("New shop ...", rowText(list, R.id.newsContent));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The details fragment appears only once the fragment transaction has run on the looper,
        // so the test waits for it.
        SiteServer.idleUntil(() -> shown(main) instanceof NewDetailsFragment);

        View details = shown(main).getView();
        assertEquals("Opening", ((TextView) details.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("New shop", ((TextView) details.findViewById(R.id.tvNew)).getText().toString());
        assertEquals("2026-12-05", ((TextView) details.findViewById(R.id.tvDate)).getText().toString());
        assertEquals(app.getString(R.string.news), text(main, R.id.tvToolbarTitle));
    }

    private static String rowText(ListView list, int id) {
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void aboutScreenOpensTheCentresPageOnlyOnOk() throws Exception {
        // No SiteServer is started here; the test needs only the toolbar and the fragment
        // container.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.mainToolbar);
        // Clicks every ImageButton in the toolbar, because the button that opens the about screen
        // has no id to find it by.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // MainActivity is expected to start AboutActivity for a result with request code 4011.
        assertEquals(4011, request.requestCode);
        assertEquals(AboutActivity.class.getName(), request.intent.getComponent().getClassName());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, request.intent).setup().get();
        about.findViewById(R.id.btnAboutOk).performClick();
        assertTrue(about.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(about).getResultCode());

        // A cancelled result, as sent when the user leaves by Back, must leave the mall tab's
        // NewsFragment in place.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        SiteServer.idleUntil(() -> true);
        assertTrue(shown(main) instanceof NewsFragment);

        // Only RESULT_OK replaces the container's content with AboutCenterFragment and gives the
        // toolbar its title.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        SiteServer.idleUntil(() -> shown(main) instanceof AboutCenterFragment);
        assertTrue(shown(main) instanceof AboutCenterFragment);
        assertEquals(app.getString(R.string.pass_about), text(main, R.id.tvToolbarTitle));
    }
}
