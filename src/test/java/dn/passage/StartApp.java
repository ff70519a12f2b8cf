/*
 * Runs the app's launch path under Robolectric against a local SiteServer that serves stubs/site.
 * It resolves the launcher intent to the splash activity, waits until the splash queues its next
 * activity, then starts that activity itself, because Robolectric only records started activities
 * and never launches them. It waits again until the pager, the news list and the first banner
 * request are all in place, then draws the window. The server has to be running before the splash
 * starts.
 */
package dn.passage;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would, against stubs/site: `mvn -q test -Dtest=StartApp`. It writes
 * target/screen.png and prints the main screen's title.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    /** Starts the activity that the manifest gives the intent to. */
    private static Activity startResolved(Intent intent) throws Exception {
        // With flags 0, resolveActivity picks the manifest activity matching the intent; if none
        // matches, info is null and the next line throws.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out before callers look them up.
        return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent)
                .setup().get();
    }

    @Test
    public void start() throws Exception {
        SiteServer site = new SiteServer().putAll(new File("stubs/site")).start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashScreenActivity splash = (SplashScreenActivity) startResolved(launch);
        // Polling with peek leaves the queued intent in place, so that the get on the next line
        // can still take it.
        SiteServer.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);

        MainActivity main = (MainActivity) startResolved(shadowOf(splash).getNextStartedActivity());
        SiteServer.idleUntil(() -> {
            ViewPager pager = (ViewPager) main.findViewById(R.id.vpPager);
            ListView list = (ListView) main.findViewById(R.id.rcNews);
            // The banner request is checked as well because the pager can get its adapter before
            // any image has been fetched.
            return pager.getAdapter() != null && list.getCount() > 0
                    && site.requested.contains("images/banner1.png");
        });
        // The fixed pause and then a check that is already true give late responses, such as the
        // remaining images, a chance to be handled before drawing.
        Thread.sleep(500);
        SiteServer.idleUntil(() -> true);

        View root = main.getWindow().getDecorView();
        // Width and height come from layout under the w360dp-h640dp qualifier, and NATIVE graphics
        // mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File screen = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(screen)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + screen.getAbsolutePath());
        System.out.println("Title: " + ((TextView) main.findViewById(R.id.tvToolbarTitle)).getText());
        site.stop();
    }
}
