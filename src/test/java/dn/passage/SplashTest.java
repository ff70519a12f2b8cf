/*
 * Robolectric tests for the splash screen's daily update. On the first start of a day it downloads
 * the news and shop feeds from SiteServer into PassageDB, stores today's date in the "update_info"
 * preferences and opens the next screen by action. If today's date is already stored, it only
 * waits about two seconds and makes no request. The helpers build feed JSON, format dates as
 * dd-MM-yyyy and flatten query results into one comparable string.
 */
package dn.passage;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * The action of the intent that the splash screen starts when it is done; the tests compare
     * against it instead of a class name.
     */
    private static final String NEXT_SCREEN = "ukr.shopcenter.passage.CLEARSCREEN";
    private final Application app = RuntimeEnvironment.getApplication();
    private SiteServer site;

    @Before
    public void setUp() throws Exception {
        SiteServer.resetSingletons();
    }

    @After
    public void tearDown() throws Exception {
        if (site != null) site.stop();
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("update_info", Context.MODE_PRIVATE);
    }

    /**
     * Uses the same dd-MM-yyyy pattern under which the app stores db_last_date_update, so the
     * strings can be compared directly. An offset of -1 gives yesterday.
     */
    private static String day(int offset) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(cal.getTime());
    }

    private static String news(String title, String type) {
        return "{\"post_title\":\"" + title + "\",\"post_content\":\"Text\",\"img\":\"i.png\",\"post_type\":\""
                + type + "\",\"post_date\":\"2026-12-01\"}";
    }

    private static String shop(String title, String type, String floor) {
        return "{\"post_title\":\"" + title + "\",\"post_content\":\"\",\"img\":\"i.png\",\"types\":\"" + type
                + "\",\"floor\":\"" + floor + "\",\"category\":\"C\",\"phone\":\"1\",\"time_job\":\"9-21\",\"add_sign\":\"\"}";
    }

    private String rows(String sql) {
        StringBuilder sb = new StringBuilder();
        try (Cursor c = PassageDB.getInstance(app).getReadableDatabase().rawQuery(sql, null)) {
            while (c.moveToNext()) {
                // Columns are joined by a space and each row ends with "; ". A row with Title
                // "Shop" and Type "shop" becomes "Shop shop; ", and a NULL column becomes "null".
                for (int i = 0; i < c.getColumnCount(); i++) sb.append(c.getString(i)).append(i + 1 < c.getColumnCount() ? " " : "; ");
            }
        }
        return sb.toString();
    }

    @Test
    public void firstStartOfTheDayLoadsTheCentresDataThenOpensTheMainScreen() throws Exception {
        // Two promotions and two news items, plus one shop and one restaurant. floor is sent as a
        // JSON string.
        site = new SiteServer()
                .put("wp-json/newsipromotions/all", "{\"data\":[" + news("P1", "promotions") + "," + news("P2", "promotions")
                        + "," + news("N1", "novosti") + "," + news("N2", "novosti") + "]}")
                .put("wp-json/rest/all", "{\"data\":[" + shop("Shop", "shop", "2") + "," + shop("Cafe", "restaurant", "4") + "]}")
                .start();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The splash screen starts the next activity only after both downloads have finished, so
        // the wait covers the network delay.
        SiteServer.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);

        assertEquals(NEXT_SCREEN, shadowOf(splash).getNextStartedActivity().getAction());
        // Rows are stored in feed order with their types kept, as ordering by _id shows.
        assertEquals("P1 promotions; P2 promotions; N1 novosti; N2 novosti; ", rows("SELECT Title, Type FROM tblNews ORDER BY _id"));
        // Floor is stored as an integer even though the feed sent it as a string. New rows start
        // with Favorite = 0.
        assertEquals("Shop shop 2 integer 0; Cafe restaurant 4 integer 0; ",
                rows("SELECT Title, Type, Floor, typeof(Floor), Favorite FROM tblRestourans ORDER BY _id"));
        // A successful load records today as the last update date.
        assertEquals(day(0), prefs().getString("db_last_date_update", null));

        // The same feed again adds no row.
        final boolean[] done = {false};
        // The loader reports completion through a message on this handler, so handleMessage
        // running marks the end of the load.
        new NewsPromotionsLoader(app, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                done[0] = true;
            }
        }).getNewsPromotions();
        SiteServer.idleUntil(() -> done[0]);
        assertTrue(done[0]);
        // The counts are unchanged after loading the same feed again, so the loader does not add
        // duplicate rows for items already stored.
        assertEquals("4 2; ", rows("SELECT (SELECT count(*) FROM tblNews), (SELECT count(*) FROM tblRestourans)"));
    }

    @Test
    public void laterStartOfTheDayWaitsTwoSecondsWithoutLoading() throws Exception {
        site = new SiteServer().start();
        // Storing today's date beforehand makes the splash screen skip the download. commit()
        // writes synchronously, before the activity reads it.
        prefs().edit().putString("db_last_date_update", day(0)).commit();
        long start = System.currentTimeMillis();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        SiteServer.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);

        assertEquals(NEXT_SCREEN, shadowOf(splash).getNextStartedActivity().getAction());
        // The splash screen waits about 2 s; 1900 ms leaves slack for clock rounding.
        assertTrue(System.currentTimeMillis() - start >= 1900);
        // No path at all was requested, not even one that would have received a 404.
        assertTrue(site.requested.isEmpty());
    }

    @Test
    public void databaseIsUpdatedOncePerDay() {
        GlobalApplicationData data = GlobalApplicationData.getInstance();
        // With no stored date, isUpdateDB answers true and also saves today's date as a side
        // effect.
        prefs().edit().clear().commit();
        assertTrue(data.isUpdateDB());
        assertEquals(day(0), prefs().getString("db_last_date_update", null));

        // A date from yesterday still asks for an update.
        prefs().edit().putString("db_last_date_update", day(-1)).commit();
        assertTrue(data.isUpdateDB());

        prefs().edit().putString("db_last_date_update", day(0)).commit();
        // Only a stored date equal to today suppresses the update.
        assertFalse(data.isUpdateDB());
    }
}
