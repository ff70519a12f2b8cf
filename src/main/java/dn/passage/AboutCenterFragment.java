/*
 * Inflates the centre's description page and, on each view creation, puts this screen's title into
 * the shared toolbar.
 */
package dn.passage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The centre's description.
 */
public class AboutCenterFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // tvToolBarTitle and title are inherited from BaseFragment. Setting the text here, rather
        // than once, restores the title whenever the view is rebuilt, for example on returning
        // from the back stack.
        tvToolBarTitle.setText(title);
        return inflater.inflate(R.layout.fragment_about_center, container, false);
    }
}
