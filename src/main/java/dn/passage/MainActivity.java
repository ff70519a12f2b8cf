/*
 * Hosts the app screen: a five-tab bottom navigation, a toolbar whose title view is handed to
 * every fragment, and a fragment area changed through MainFragmentManager. onCreate has to build
 * the navigation and the toolbar before the first fragment and the badge counts, because those
 * later steps use bottomNavigation and tvToolBarTitle. Favorite counts for shops and restaurants
 * come from PassageDB. They are refreshed at start and whenever a BROADCAST_ACTION intent arrives
 * while the activity is resumed, and the favorites fragment reloads at the same time. The toolbar
 * navigation button opens AboutActivity, and an OK result from it pushes the about screen.
 */
package dn.passage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;

public class MainActivity extends AppCompatActivity {

    private TextView tvToolBarTitle;
    private Context context;
    /**
     * Registered in onResume and unregistered in onPause, so it only listens while the activity is
     * in the foreground.
     */
    private BroadcastReceiver bc;
    /**
     * An intent with this action makes the badge counts refresh.
     */
    public static final String BROADCAST_ACTION = "updateCountFavs";
    /**
     * Set only when the favorites tab is chosen, and stays null until then. Badge refreshes ask it
     * to reload its data.
     */
    private RestourantsFragment favFragment;
    /**
     * The same object as this. The anonymous listeners use it because, inside them, this refers to
     * the listener.
     */
    private AppCompatActivity activity;
    private AHBottomNavigation bottomNavigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        activity = this;
        // The order matters. initMainMenu sets bottomNavigation, which the badge calls use, and
        // initToolBar sets tvToolBarTitle, which the first fragment's onCreateView calls setText
        // on. Moving either call later would leave null fields for those steps.
        initMainMenu();
        initToolBar();
        initMainFragment();
        getFavShopCount();
        getFavRestCount();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is made on every resume. The unregister in onPause keeps at most one
        // registered at a time.
        initBroadCast();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This must be the same object registered in onResume, or the receiver stays registered
        // after the activity pauses.
        unregisterReceiver(bc);
    }



    /**
     * Регистрируемся на широковещалку для обновления оповещений о необходимости обновить список избранных
     */
    private void initBroadCast() {
        // регистрируем (включаем) BroadcastReceiver
        bc = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Delivered on the main thread, so the badge views and the fragment can be updated
                // directly.
                getFavShopCount();
                getFavRestCount();
            }
        };
        IntentFilter intFilt = new IntentFilter(BROADCAST_ACTION);
        registerReceiver(bc, intFilt);
    }


    /**
     * Sets the badge on tab 0. A count above 0 shows the number (for example, 3 shows "3"), and 0
     * sets an empty string, which clears the badge. It also reloads the favorites fragment if one
     * has been created.
     */
    private void getFavShopCount() {
        int count = PassageDB.getInstance(context).tableRestouranse.getShopFavotites();
        if (count > 0) {
            bottomNavigation.setNotification(Integer.toString(count), 0);
        } else {
            bottomNavigation.setNotification("", 0);
        }
        if (favFragment != null) {
            favFragment.updateData();
        }
    }

    /**
     * Sets the badge on tab 1 the same way, without touching the favorites fragment.
     */
    private void getFavRestCount() {
        int count = PassageDB.getInstance(context).tableRestouranse.getRestFavotites();
        if (count > 0) {
            bottomNavigation.setNotification(Integer.toString(count), 1);
        } else {
            bottomNavigation.setNotification("", 1);
        }
    }

    private void initToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.mainToolbar);
        tvToolBarTitle = (TextView) toolbar.findViewById(R.id.tvToolbarTitle);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 4011 is the one onActivityResult checks before it shows the about
                // screen.
                startActivityForResult(new Intent(context, AboutActivity.class), 4011);
            }
        });
        // Fragments that the system rebuilt, after a rotation for example, use this toolbar.
        if (getSupportFragmentManager().getFragments() != null)
            for (Fragment f : getSupportFragmentManager().getFragments())
                if (f instanceof BaseFragment) ((BaseFragment) f).tvToolBarTitle = tvToolBarTitle;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must hold: an OK result, and the request code used for AboutActivity.
        // The about fragment gets its toolbar view and title before it is pushed under the tag
        // "about".
        if ((resultCode == RESULT_OK) && (requestCode == 4011)) {
            AboutCenterFragment aboutCenterFragment = new AboutCenterFragment();
            aboutCenterFragment.setToolBarTitle(tvToolBarTitle, getResources().getString(R.string.pass_about));
            MainFragmentManager.pushFragment(activity, aboutCenterFragment, "about");
        }

    }

    private void initMainMenu() {
        bottomNavigation = (AHBottomNavigation) findViewById(R.id.bottom_navigation);
        AHBottomNavigationItem shops = new AHBottomNavigationItem(R.string.shops, R.drawable.bag_menu, R.color.base_text_color);
        AHBottomNavigationItem restourants = new AHBottomNavigationItem(R.string.restourants, R.drawable.cutlery_menu, R.color.base_text_color);
        AHBottomNavigationItem main = new AHBottomNavigationItem(R.string.main, R.drawable.house_menu, R.color.base_text_color);
        AHBottomNavigationItem scheme = new AHBottomNavigationItem(R.string.scheme_sc, R.drawable.placeholder_menu, R.color.base_text_color);
        AHBottomNavigationItem fav = new AHBottomNavigationItem(R.string.favorites, R.drawable.heart_menu, R.color.base_text_color);
        // The order of adding fixes the tab indexes: 0 shops, 1 restaurants, 2 main, 3 scheme, 4
        // favorites. The switch below and both badge methods rely on these numbers.
        bottomNavigation.addItem(shops);
        bottomNavigation.addItem(restourants);
        bottomNavigation.addItem(main);
        bottomNavigation.addItem(scheme);
        bottomNavigation.addItem(fav);
        bottomNavigation.setBehaviorTranslationEnabled(false);
        bottomNavigation.setForceTint(false);
        bottomNavigation.setTranslucentNavigationEnabled(false);
        // Set before the listener is attached, so selecting index 2 here does not replace any
        // fragment. initMainFragment shows the matching NewsFragment instead.
        bottomNavigation.setCurrentItem(2);
        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        bottomNavigation.setAccentColor(getResources().getColor(R.color.colorAccent));
        bottomNavigation.setInactiveColor(getResources().getColor(R.color.base_text_color));
        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // Each selection builds a new fragment and hands it the toolbar view and title
                // before it is shown, as BaseFragment requires. wasSelected is ignored, so tapping
                // the current tab again rebuilds its screen.
                switch (position) {
                    case 0:
                        // Shops
                        RestourantsFragment shopsFragment = new RestourantsFragment();
                        shopsFragment.setToolBarTitle(tvToolBarTitle, getResources().getString(R.string.shops));
                        shopsFragment.setType("shop");
                        MainFragmentManager.replaceFragment(activity, shopsFragment, false);
                        break;
                    case 1:
                        // Restourants
                        RestourantsFragment restourantsFragment = new RestourantsFragment();
                        restourantsFragment.setToolBarTitle(tvToolBarTitle, getResources().getString(R.string.restourants));
                        restourantsFragment.setType("rest");
                        MainFragmentManager.replaceFragment(activity, restourantsFragment, false);
                        break;
                    case 2:
                        // Passage Mall
                        NewsFragment newsFragment = new NewsFragment();
                        newsFragment.setToolBarTitle(tvToolBarTitle, getResources().getString(R.string.passage_mall));
                        MainFragmentManager.replaceFragment(activity, newsFragment, false);
                        break;
                    case 3:
                        // Scheme
                        SchemeFragment schemeFragment = new SchemeFragment();
                        schemeFragment.setToolBarTitle(tvToolBarTitle, getResources().getString(R.string.scheme_sc));
                        MainFragmentManager.replaceFragment(activity, schemeFragment, false);
                        break;
                    case 4:
                        // Favorites
                        favFragment = new RestourantsFragment();
                        favFragment.setToolBarTitle(tvToolBarTitle, getResources().getString(R.string.favorites));
                        favFragment.setType("fav");
                        MainFragmentManager.replaceFragment(activity, favFragment, false);
                        break;
                }
                return true;
            }
        });

    }

    /**
     * Shows the main tab's screen at launch. It depends on tvToolBarTitle, which initToolBar has
     * already set.
     */
    private void initMainFragment() {
        NewsFragment newsFragment = new NewsFragment();
        newsFragment.setToolBarTitle(tvToolBarTitle, getResources().getString(R.string.passage_mall));
        MainFragmentManager.replaceFragment(activity, newsFragment, false);
    }
}
