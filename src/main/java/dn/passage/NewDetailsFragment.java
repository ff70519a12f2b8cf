/*
 * Shows one news or promotion item: its image, title, text and date, which newInstance passes in
 * as arguments, so they survive recreation. The toolbar shows BaseFragment's title, set separately
 * through setToolBarTitle. The item's own title goes into tvTitle through title1. Glide loads the
 * image as a bitmap into a target, and the target puts it on imgNew.
 */
package dn.passage;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class NewDetailsFragment extends BaseFragment {

    private static final String IMG = "img";
    /**
     * The key for the item's title, kept apart from the toolbar title that BaseFragment saves
     * under "title".
     */
    private static final String TITLE = "title1";
    private static final String TEXT = "text";
    private static final String DATE = "date";

    private String img;
    private String title1;
    private String text;
    private String date;
    private ImageView imgNew;

    /**
     * The system rebuilds fragments through this constructor, so the item data has to travel in
     * the arguments that newInstance sets.
     */
    public NewDetailsFragment() {
        // Required empty public constructor
    }

    public static NewDetailsFragment newInstance(String img, String title, String text, String date) {
        NewDetailsFragment fragment = new NewDetailsFragment();
        Bundle args = new Bundle();
        args.putString(IMG, img);
        args.putString(TITLE, title);
        args.putString(TEXT, text);
        args.putString(DATE, date);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, all four fields stay null, and setText then shows empty text.
        if (getArguments() != null) {
            img = getArguments().getString(IMG);
            title1 = getArguments().getString(TITLE);
            text = getArguments().getString(TEXT);
            date = getArguments().getString(DATE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_new_details, container, false);
        // tvToolBarTitle must already be set by setToolBarTitle, or by MainActivity for a rebuilt
        // fragment, or this throws.
        tvToolBarTitle.setText(title);
        TextView tv = (TextView) view.findViewById(R.id.tvTitle);
        tv.setText(title1);
        tv = (TextView) view.findViewById(R.id.tvNew);
        tv.setText(text);
        tv = (TextView) view.findViewById(R.id.tvDate);
        tv.setText(date);
        imgNew = (ImageView) view.findViewById(R.id.imgNew);
        // The request targets the SimpleTarget field instead of the ImageView, and the bitmap is
        // applied when it is ready.
        Glide.with(getContext()).load(img).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(target);
        return view;
    }

    /**
     * Created along with the fragment. It writes to imgNew, which onCreateView assigns before any
     * load starts.
     */
    private SimpleTarget target = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
            imgNew.setImageBitmap(bitmap);
        }
    };

}
