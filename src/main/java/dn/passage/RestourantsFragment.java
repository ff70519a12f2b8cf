/*
 * Hosts a ViewPager of shop, restaurant or favorite pages, built from a query on the restaurant
 * table chosen by a type string. The type is saved with the instance state and restored in
 * onCreate. onCreateView uses it to pick the query, sets the toolbar title from the base class and
 * attaches a new RestourantsPagerAdapter. updateData forwards to the adapter's favorite refresh,
 * so it works only after onCreateView has built the adapter.
 */
package dn.passage;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import rx.subscriptions.CompositeSubscription;

public class RestourantsFragment extends BaseFragment {

    private ViewPager               vpRestourants;
    private RestourantsPagerAdapter adapter;
    private String type;
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    /**
     * Must be set before onCreateView. "rest" loads restaurants, "shop" loads shops, and any other
     * value loads favorites. It is kept in the saved state for a fragment that the system rebuilds.
     */
    public void setType(String type){
        this.type = type;
    }

    public RestourantsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the type when the system recreates the fragment; a new fragment gets it from
        // setType instead.
        if (savedInstanceState != null) type = savedInstanceState.getString("type");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("type", type);
    }

    private void setupPager(ViewPager vp){
        vp.setPageMargin(0);
    }

    private Cursor loadRestourants(){
        PassageDB passageDB = PassageDB.getInstance(getContext());
        return passageDB.tableRestouranse.selectRestourants();
    }

    private Cursor loadShops(){
        PassageDB passageDB = PassageDB.getInstance(getContext());
        return passageDB.tableRestouranse.selectShop();
    }

    private Cursor loadFavorites(){
        PassageDB passageDB = PassageDB.getInstance(getContext());
        return passageDB.tableRestouranse.selectSFavotites();
    }

    public void updateData(){
         adapter.favUpdated();

    }

    private void initViewPager(){
        // type must be non-null here. The matches are exact and case-sensitive, so "Rest" falls
        // through to the favorites query.
        if (type.compareTo("rest") == 0) adapter = new RestourantsPagerAdapter(getFragmentManager(), loadRestourants());
        else if (type.compareTo("shop") == 0) adapter = new RestourantsPagerAdapter(getFragmentManager(), loadShops());
        else adapter = new RestourantsPagerAdapter(getFragmentManager(), loadFavorites());

        setupPager(vpRestourants);
        vpRestourants.setClipToPadding(true);
        vpRestourants.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_restourants, container, false);
        tvToolBarTitle.setText(title);

        vpRestourants = (ViewPager) view.findViewById(R.id.vpRestourants);
        initViewPager();

        return view;
    }


    @Override
    public void onDestroy() {
        // Clears the held subscriptions before the base class tears down.
        compositeSubscription.clear();
        super.onDestroy();
    }
}
