/*
 * Shows one shop or restaurant as a pager page with its name, floor, phone, category, discount
 * text, work hours, image and a favorite toggle. The static factory packs a row's values into the
 * arguments and turns the favorite string into a boolean. onCreate unpacks them and onCreateView
 * fills the views. Tapping the button flips the flag in the database by row id, updates the icon,
 * broadcasts MainActivity.BROADCAST_ACTION and then calls the listener given to setUpdate, so the
 * owning adapter can reload.
 */
package dn.passage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class PageRestourantFragment extends Fragment {
    private static final String PAGE_NUMBER = "PAGE_NUMBER";
    private static final String IMAGE_PATH = "IMAGE_PATH";
    private static final String ADDINFO = "ADDINFO";
    private static final String NAME = "NAME";
    private static final String FLOOR = "FLOOR";
    private static final String PHONE = "PHONE";
    private static final String COMMENT = "COMMENT";
    private static final String WORH_HOURS = "WORK_HOURS";
    private static final String CATEGORY = "CATEGORY";
    private static final String ID = "ID";
    private static final String FAVORITE = "FAVORITE";


    private int pageNumber;
    private String fileName;
    private String name;
    private String floor;
    private String phone;
    private String comment;
    private String workHours;
    private String category;
    private String id;
    private ImageView img;
    private FloatingActionButton fabFavorite;
    private boolean favorite;
    private String addInfo;
    /**
     * Set by the pager adapter after creation and not kept in the arguments. A fragment the system
     * rebuilds has none, and checkFavorite then skips the callback.
     */
    private IFavUpdated favUpdated;

    /**
     * Writes the decoded bitmap into img, which onCreateView assigns before it starts the load.
     */
    private SimpleTarget target = new SimpleTarget<Bitmap>() {


        @Override
        public void onResourceReady(final Bitmap bitmap, GlideAnimation glideAnimation) {
            img.setImageBitmap(bitmap);
        }
    };


    public void setUpdate(IFavUpdated upd){
        this.favUpdated = upd;
    }

    public static PageRestourantFragment newInstance(int pageNumber, String id, String fileName, String name, String floor, String comment, String workHours, String phone, String category, String favorite, String addInfo) {
        PageRestourantFragment fragment = new PageRestourantFragment();
        Bundle args = new Bundle();
        args.putInt(PAGE_NUMBER, pageNumber);
        args.putString(IMAGE_PATH, fileName);
        args.putString(NAME, name);
        args.putString(FLOOR, floor);
        args.putString(PHONE, phone);
        args.putString(COMMENT, comment);
        args.putString(WORH_HOURS, workHours);
        args.putString(CATEGORY, category);
        args.putString(ADDINFO, addInfo);
        args.putString(ID, id);
        // Only the exact string "1" marks a favorite; "0", "true" and "" all give false. favorite
        // must be non-null, because compareTo is called on it.
        if (favorite.compareTo("1") == 0)args.putBoolean(FAVORITE, true);
        else args.putBoolean(FAVORITE, false);
        fragment.setArguments(args);
        return fragment;
    }

    public PageRestourantFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pageNumber = getArguments().getInt(PAGE_NUMBER);
            fileName = getArguments().getString(IMAGE_PATH);
            name = getArguments().getString(NAME);
            floor = getArguments().getString(FLOOR);
            phone = getArguments().getString(PHONE);
            comment = getArguments().getString(COMMENT);
            workHours = getArguments().getString(WORH_HOURS);
            category = getArguments().getString(CATEGORY);
            id = getArguments().getString(ID);
            addInfo = getArguments().getString(ADDINFO);
            favorite = getArguments().getBoolean(FAVORITE);
        }
    }

    /**
     * Red heart for a favorite and black otherwise. It runs when the view is created and after
     * each toggle.
     */
    private void setFavorite(boolean val){
        if (val) fabFavorite.setImageResource(R.drawable.ic_heart_red);
        else fabFavorite.setImageResource(R.drawable.ic_heart_black);
    }

    /**
     * A null or empty val leaves the view's existing text and visibility as they are. Any other
     * value sets the text and makes the view visible.
     */
    private void setTextView(TextView tv, String val){
        if (val != null) if (val.length()> 0) {
            tv.setText(val);
            tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The stored values are "0" and "1", the same ones the factory tests for. The database write
     * comes before the broadcast and the listener, so anything they trigger that re-reads the
     * table sees the new value.
     */
    private void checkFavorite(){
        if (favorite) {
            PassageDB.getInstance(getContext()).tableRestouranse.setFavorite("0",id);
            favorite = false;
        }else{
            PassageDB.getInstance(getContext()).tableRestouranse.setFavorite("1",id);
            favorite = true;
        }
        setFavorite(favorite);
        // The BROADCAST_ACTION broadcast goes to any receiver. The listener is called after it.
        Intent intent = new Intent(MainActivity.BROADCAST_ACTION);
        getActivity().sendBroadcast(intent);
        if (favUpdated != null) favUpdated.favUpdated();
    }

    /**
     * Puts addInfo into the tvComment view, or the discount_not_defined string when addInfo is
     * null or empty.
     */
    private void setDiscount(View view){
        TextView tvDiscount = (TextView) view.findViewById(R.id.tvComment);
        if (addInfo != null && addInfo.length()> 0) setTextView(tvDiscount, addInfo);
        else setTextView(tvDiscount, this.getResources().getString(R.string.discount_not_defined));
    }

    /**
     * Uses the same fallback as setDiscount, with the work_hours_not_defined string.
     */
    private void setWorkHours(View view){
        TextView tvWorkHours = (TextView) view.findViewById(R.id.tvWorkHours);
        if (workHours != null && workHours.length()> 0) setTextView(tvWorkHours, workHours);
        else setTextView(tvWorkHours, this.getResources().getString(R.string.work_hours_not_defined));
    }

    /**
     * Uses the same fallback as setDiscount, with the phone_not_defined string.
     */
    private void setPhone(View view){
        TextView tvPhone = (TextView) view.findViewById(R.id.tvPhone);
        if (phone != null && phone.length()> 0) setTextView(tvPhone, phone);
        else  setTextView(tvPhone, this.getResources().getString(R.string.phone_not_defined));
    }

    /**
     * Uses the same fallback as setDiscount, with the category_not_defined string.
     */
    private void setCategory(View view){
        TextView tvCategory = (TextView) view.findViewById(R.id.tvCategory);
        if (category != null && category.length()> 0) setTextView(tvCategory, category);
        else  setTextView(tvCategory, this.getResources().getString(R.string.category_not_defined));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_page_restourant, container, false);
        img = (ImageView) view.findViewById(R.id.imgRestourant);

        view.setLayoutParams(
                new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        TextView tvName = (TextView) view.findViewById(R.id.tvName);
        tvName.setText(name);
        TextView tvFloor = (TextView) view.findViewById(R.id.tvFloor);
        // The floor is joined to the floor label. A null floor shows as the text "null", for
        // example "null floor".
        tvFloor.setText(this.floor + " " + this.getResources().getString(R.string.floor));
        setPhone(view);
        setCategory(view);
        setDiscount(view);
        setWorkHours(view);

        fabFavorite = (FloatingActionButton) view.findViewById(R.id.fabFavorite);
        // The icon starts from the flag read in onCreate, and checkFavorite keeps the two in step
        // afterwards.
        setFavorite(favorite);
        fabFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkFavorite();
            }
        });

        Glide.with(getContext()).
                load(fileName).
                asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).
                into(target);

        return view;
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
