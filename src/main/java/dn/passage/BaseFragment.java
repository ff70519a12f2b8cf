package dn.passage;

import android.support.v4.app.Fragment;
import android.widget.TextView;

/**
 * Subclasses read tvToolBarTitle in onCreateView, so call setToolBarTitle before showing them.
 */
public class BaseFragment extends Fragment {
    protected TextView tvToolBarTitle;
    protected String title;

    public final void setToolBarTitle(TextView toolbarTitle, String title) {  // final means that the inherited objects do not have to (but cannot) re-implement this method, as it is already implemented
        tvToolBarTitle = toolbarTitle;
        this.title = title;
    }
}
