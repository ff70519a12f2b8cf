/*
 * Robolectric tests for three helpers. The first covers GlobalApplicationData's online check over
 * combinations of shadowed network states. The second checks its language code under two device
 * locales. The third checks that NewsRecyclerViewAdapter, fed by a NewsTable cursor, counts and
 * binds only the news rows.
 */
package dn.passage;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void onlineOnlyWithAConnectedWifiOrMobileNetwork() throws Exception {
        // Clears the static singletons so this test's GlobalApplicationData and database belong to
        // the current Robolectric Application and not to an earlier test's.
        SiteServer.resetSingletons();
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        GlobalApplicationData data = GlobalApplicationData.getInstance();
        // Connected Wi-Fi, mobile and Ethernet networks, as bits.
        for (int connected : new int[]{0b001, 0b010, 0b100, 0b000}) {
            // Bit i of connected stands for types[i]: bit 0 is Wi-Fi, bit 1 is mobile and bit 2 is
            // Ethernet.
            int[] types = {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_ETHERNET};
            for (int i = 0; i < types.length; i++) {
                // Every network type is set on each pass, so no state from the previous pass
                // remains. For connected = 0b100, only Ethernet is CONNECTED and the other two are
                // DISCONNECTED.
                boolean on = (connected & (1 << i)) != 0;
                cm.setNetworkInfo(types[i], ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
                        : NetworkInfo.DetailedState.DISCONNECTED, types[i], 0, true, on));
            }
            // Online is expected only when Wi-Fi alone or mobile alone is connected. Ethernet
            // alone (0b100) and no network at all (0b000) must both count as offline.
            assertEquals(connected == 0b001 || connected == 0b010, data.IsOnline());
        }
    }

    @Test
    public void languageIsUaForUkrainianAndRuOtherwise() {
        // Changing the qualifiers switches the configuration's locale; Ukrainian maps to the code
        // "ua", and any other locale falls back to "ru".
        RuntimeEnvironment.setQualifiers("uk");
        assertEquals("ua", GlobalApplicationData.getCurrentLanguage());
        RuntimeEnvironment.setQualifiers("en");
        assertEquals("ru", GlobalApplicationData.getCurrentLanguage());
    }

    @Test
    public void recyclerAdapterBindsNewsRows() throws Exception {
        SiteServer.resetSingletons();
        PassageDB db = PassageDB.getInstance(app);
        // Two "novosti" rows and one "promotions" row. The third row checks that selectNews
        // filters by type.
        db.tableNews.insert("A", "First", "", "novosti", "2026-12-02");
        db.tableNews.insert("B", "Second", "", "novosti", "2026-12-01");
        db.tableNews.insert("C", "Sale", "", "promotions", "2026-12-03");
        Cursor news = db.tableNews.selectNews();
        NewsRecyclerViewAdapter adapter = new NewsRecyclerViewAdapter(app, news);
        // Only the two novosti rows are counted; the promotions row is left out.
        assertEquals(2, adapter.getItemCount());

        // A FrameLayout stands in as the parent, because inflating the row needs one, and 0 is
        // passed as the view type.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(app), 0);
        // Binding position 1 must show the second news row's content and date, which proves the
        // cursor is moved to the requested position.
        adapter.bindViewHolder((NewsRecyclerViewAdapter.MyHolder) holder, 1);
        assertEquals("Second", ((TextView) holder.itemView.findViewById(R.id.newsContent)).getText().toString());
        assertEquals("2026-12-01", ((TextView) holder.itemView.findViewById(R.id.newsDate)).getText().toString());
        news.close();
    }
}
