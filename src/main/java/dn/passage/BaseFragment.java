package dn.passage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

/**
 * Subclasses read tvToolBarTitle in onCreateView, so call setToolBarTitle before showing them.
 * A fragment that the system rebuilds keeps its title in the saved state and gets the toolbar
 * from MainActivity.
 */
public class BaseFragment extends Fragment {
    protected TextView tvToolBarTitle;
    protected String title;

    public final void setToolBarTitle(TextView toolbarTitle, String title) {  // final means that the inherited objects do not have to (but cannot) re-implement this method, as it is already implemented
        tvToolBarTitle = toolbarTitle;
        this.title = title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) title = savedInstanceState.getString("title");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
    }
}
