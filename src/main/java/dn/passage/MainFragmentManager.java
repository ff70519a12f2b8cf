/*
 * Swaps fragments in R.id.mainContainer through the support FragmentManager. Both helpers replace
 * whatever the container holds. One can leave the step off the back stack; the other always
 * records it under a name. commit() only schedules the transaction, so the new fragment appears
 * once the main looper runs it.
 */
package dn.passage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

/**
 * Puts the screens' fragments into the main container of MainActivity.
 */
public class MainFragmentManager {

    public static void replaceFragment(FragmentActivity activity, Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.mainContainer, fragment);
        // Without a back stack entry, Back does not return to the replaced fragment.
        if (addToBackStack) transaction.addToBackStack(null);
        transaction.commit();
    }

    public static void pushFragment(FragmentActivity activity, Fragment fragment, String tag) {
        // The same tag names both the fragment, so findFragmentByTag can find it, and the back
        // stack entry, so popBackStack(tag, …) can target it. A null tag leaves both unnamed.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.mainContainer, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }
}
