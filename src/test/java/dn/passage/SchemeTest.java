/*
 * Opens the scheme tab and checks which floor-plan image is shown by sampling the colour of its
 * centre pixel. It does this for the default floor and again after choosing floor 3.
 */
package dn.passage;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/**
 * NATIVE graphics mode makes Robolectric decode the real image pixels, which the pixel check
 * relies on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SchemeTest {

    private static int centreColour(MainActivity main) {
        Bitmap plan = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.imgFloor)).getDrawable()).getBitmap();
        // Samples the middle of the bitmap. The & 0xFFFFFF mask drops the alpha byte, so only the
        // RGB value is compared.
        return plan.getPixel(plan.getWidth() / 2, plan.getHeight() / 2) & 0xFFFFFF;
    }

    @Test
    public void schemeTabShowsTheChosenFloorPlan() throws Exception {
        SiteServer.resetSingletons();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((AHBottomNavigation) main.findViewById(R.id.bottom_navigation)).setCurrentItem(3);
        // Switching tabs commits a fragment transaction, and one idle pass of the main looper
        // carries it out.
        SiteServer.idleUntil(() -> true);

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.scheme_sc), MainScreenTest.text(main, R.id.tvToolbarTitle));
        // The default plan and the floor 3 plan are expected to have different centre colours.
        // That lets the two checks tell the images apart.
        assertEquals(0x1E88E5, centreColour(main));
        main.findViewById(R.id.rbFloor3).performClick();
        assertEquals(0xFB8C00, centreColour(main));
    }
}
