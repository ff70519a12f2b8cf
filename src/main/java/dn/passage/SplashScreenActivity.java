/*
 * Shows the splash layout, then opens the screen registered for the CLEARSCREEN intent action and
 * closes itself. When the global data says the database needs updating, a news and promotions
 * loader is started with handler h, and a message reaching h records the update date before moving
 * on. Otherwise a background thread waits about two seconds instead.
 */
package dn.passage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

public class SplashScreenActivity extends AppCompatActivity {

    private Context context;
    private Thread logoTimer;

    /**
     * The handler is created as a field on the main thread, so handleMessage runs there whichever
     * thread sends the message.
     */
    private Handler h = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            GlobalApplicationData.getInstance().writeDateUpdateDB();

            startActivity(new Intent("ukr.shopcenter.passage.CLEARSCREEN"));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        context = this;
    }

    @Override
    protected void onStart() {
        super.onStart();

        if(GlobalApplicationData.getInstance().isUpdateDB()) {
            NewsPromotionsLoader np = new NewsPromotionsLoader(context, h);
            np.getNewsPromotions();
        } else {

            // Keep the splash visible for about two seconds before moving on
            logoTimer = new Thread() {

                @Override
                public void run() {

                    try {
                        int waited = 0;

                        // Sleeping in 20 steps of 100 ms means an interrupt from onStop is noticed
                        // within one step.
                        while (waited < 2000) {
                            sleep(100);

                            waited = waited + 100;
                        }

                        startActivity(new Intent("ukr.shopcenter.passage.CLEARSCREEN"));
                    } catch (InterruptedException e) {

                    } finally {
                        // This runs on both the normal and the interrupted path, so the splash
                        // closes even when startActivity is skipped.
                        finish();
                    }
                }
            };
            logoTimer.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the splash stops the timer, which then closes it, so the next screen is opened
        // neither from the background nor twice.
        if (logoTimer != null) logoTimer.interrupt();
    }
}
