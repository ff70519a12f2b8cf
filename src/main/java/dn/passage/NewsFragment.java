/*
 * The main screen. It shows a banner carousel fetched over the network and a list of promotions or
 * news from local PassageDB, switched by two radio buttons. onCreateView binds the views, starts
 * the banner request and shows promotions first. The request runs on a new thread and reports on
 * the main thread: onNext stores the banners, and onCompleted builds the pager and sets the bottom
 * sheet peek height. selectPromotions attaches the item click listener, which reads whichever
 * cursor mAdapter holds at that moment, so rows on either tab open a NewDetailsFragment.
 */
package dn.passage;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.technomag.mpageindicator.MPageIndicator;

import passage.api.IRtfAPI;
import passage.model.Banners;
import passage.utils.DisplayUnits;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class NewsFragment extends BaseFragment {


    private LinearLayout bottomSheet;
    private BottomSheetBehavior depBottomSheetBehavior;
    private CoordinatorLayout coordinatorLayout;
    private ViewPager viewPager;

    private ListView rcNews;
    private MyCursorAdapter mAdapter;
    private LinearLayout lvCarouselLayout;
    private PassageDB passageDB;
    private Context mContext;
    private RadioButton rbNews;
    private RadioButton rbPromotions;
    /**
     * Holds the value from onNext until onCompleted builds the pager from it.
     */
    private Banners bannersGlobal;
    /**
     * The label of the chosen radio button, passed on as the details screen's toolbar title.
     */
    private String selectedTab;
    private MPageIndicator pageIndicator;
    /**
     * Collects the network subscriptions so onDestroy can end them in one call.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    public NewsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void setupPager(ViewPager pager) {
        pager.setPageMargin(0);
    }

    private void initViewPager(Banners banners) {

        // With no onNext before completion, banners is null and the adapter reports 0 pages, so
        // the indicator and the pager stay empty.
        CarouselSimplePagerAdapter adapter = new CarouselSimplePagerAdapter(getFragmentManager(), banners);
        setupPager(viewPager);
        viewPager.setClipToPadding(true);
        /**
         * Определяем количество страничек, для мопод индикатора
         * */
        pageIndicator.setCount(adapter.getCount());
        viewPager.setAdapter(adapter);

    }

    private void getBannerList() {
        // The Gson and RxJava adapters let the interface return Observable<Banners>. A new
        // Retrofit instance is built on each call.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://shopping-center.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        IRtfAPI service = retrofit.create(IRtfAPI.class);
        Observable<Banners> call = service.getBannerList();
        // The request runs on a new thread, and observeOn moves the callbacks to the main thread
        // so they can touch views.
        Subscription subscription = call
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Banners>() {
                    @Override
                    public void onCompleted() {
                        // The views are built only here, after onNext has stored the result. After
                        // an error, neither the pager nor the bottom sheet height is set.
                        initViewPager(bannersGlobal);
                        initButtomSheet();
                    }
                    @Override public void onError(Throwable e) {
                        Log.d("Test", "Error: "+e.getMessage());
                    }
                    @Override public void onNext(Banners banners) {
                        bannersGlobal = banners;
                    }
                });
        compositeSubscription.add(subscription);
    }

    private void selectPromotions() {
        if (mAdapter != null) mAdapter.changeCursor(null); // closes the previous tab's cursor
        // The new cursor comes from PassageDB. With autoRequery false, the adapter does not
        // re-query it when the data changes.
        mAdapter = new MyCursorAdapter(getContext(),passageDB.tableNews.selectPromotions(), false);
        rcNews.setAdapter(mAdapter);
        rcNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cursor is read at click time, so after a switch to news this is the news
                // cursor. The row is chosen by the clicked position.
                Cursor cursor = mAdapter.getCursor();
                cursor.moveToPosition(position);
                NewDetailsFragment newFragment = NewDetailsFragment.newInstance(
                        PassageDB.getColumnValue(cursor, "ImageLink"),
                        PassageDB.getColumnValue(cursor, "Title"),
                        PassageDB.getColumnValue(cursor, "Content"),
                        PassageDB.getColumnValue(cursor, "PostDate"));
                // The details toolbar shows the label of the tab the item came from.
                newFragment.setToolBarTitle(tvToolBarTitle, selectedTab);
                MainFragmentManager.pushFragment(getActivity(), newFragment, "newDetails");
            }
        });

    }

    private void selectNews() {
        if (mAdapter != null) mAdapter.changeCursor(null); // closes the previous tab's cursor
        mAdapter = new MyCursorAdapter(getContext(),passageDB.tableNews.selectNews(), false);
        rcNews.setAdapter(mAdapter);

    }

    @Override
    public void onDestroy() {
        // Unsubscribing first stops a late onCompleted from running after the fragment is
        // destroyed.
        compositeSubscription.clear();
        if (mAdapter != null) mAdapter.changeCursor(null);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        lvCarouselLayout = (LinearLayout) view.findViewById(R.id.lvCarouselLayout);
        viewPager = (ViewPager) view.findViewById(R.id.vpPager);
        pageIndicator = (MPageIndicator) view.findViewById(R.id.piPageIndicator);
        // tvToolBarTitle must already be set by setToolBarTitle or by MainActivity.
        tvToolBarTitle.setText(title);
        passageDB = PassageDB.getInstance(mContext);
        rcNews = (ListView) view.findViewById(R.id.rcNews);
        rbNews = (RadioButton) view.findViewById(R.id.rbNews);
        rbPromotions = (RadioButton) view.findViewById(R.id.rbEvents);
        // Promotions is the starting tab, matching the selectPromotions call at the end of this
        // method.
        selectedTab = rbPromotions.getText().toString();

        rbPromotions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTab = rbPromotions.getText().toString();
                selectPromotions();
            }
        });

        rbNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTab = rbNews.getText().toString();
                selectNews();
            }
        });

        bottomSheet = (LinearLayout) view.findViewById(R.id.nestedScroll); // нашли View (LinearLayout)
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout); // нашли View (CoordinatorLayout)
        // BottomSheetBehavior.from throws unless the view's layout params carry a
        // BottomSheetBehavior inside a CoordinatorLayout.
        depBottomSheetBehavior = BottomSheetBehavior.from(bottomSheet); // нашли Behavior
        // The banner request is asynchronous, so the promotions list below is filled before any
        // banner result arrives.
        getBannerList();
        selectPromotions();
        return  view;
    }

    private void initButtomSheet() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Screen height minus the carousel area, plus the indicator height, is converted to dp.
        float height = DisplayUnits.convertPixelsToDp(((float) displayMetrics.heightPixels - lvCarouselLayout.getHeight()) + pageIndicator.getHeight(), getContext());
        // Together with the extra 120, this means 165 dp is subtracted from the height.
        int margin = 45; // margin set for BottomSheetLayout
        float scale = getContext().getResources().getDisplayMetrics().density;
        // The dp value turns back into pixels, and + 0.5f rounds to the nearest pixel. For
        // example, a height of 453 dp at density 3 gives (453 - 165) * 3 + 0.5 = 864.5, so the
        // peek height is 864 px.
        depBottomSheetBehavior.setPeekHeight((int) ((height - (margin + 120)) * scale + 0.5f));
    }

    /**
     * These lifecycle overrides only call super and add no behaviour.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
