/*
 * Shows one banner image as a page. The factory stores the page number and image location in the
 * fragment's arguments, onCreate reads them back, and onCreateView starts an asynchronous Glide
 * bitmap load that fills the ImageView when it is ready. Because the values live in the arguments,
 * a fragment the system rebuilds through the empty constructor still finds them.
 */
package dn.passage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class PageFragment extends Fragment {
    private static final String PAGE_NUMBER = "PAGE_NUMBER";
    private static final String FILE_NAME = "FILE_NAME";

    private int pageNumber;
    private String fileName;
    private ImageView img;

    /**
     * Glide calls this target once the bitmap is decoded. It writes into img, so the load must
     * start only after onCreateView has assigned that field.
     */
    private SimpleTarget         target = new SimpleTarget<Bitmap>() {

        @Override
        public void onResourceReady(final Bitmap bitmap, GlideAnimation glideAnimation) {
            img.setImageBitmap(bitmap);
        }
    };

    public static PageFragment newInstance(int pageNumber, String fileName) {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putInt(PAGE_NUMBER, pageNumber);
        args.putString(FILE_NAME, fileName);
        fragment.setArguments(args);
        return fragment;
    }

    public PageFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is made with the plain constructor, and the
        // fields then keep 0 and null.
        if (getArguments() != null) {
            pageNumber = getArguments().getInt(PAGE_NUMBER);
            fileName = getArguments().getString(FILE_NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_page, container, false);
        img = (ImageView) view.findViewById(R.id.imgBanner);

        view.setLayoutParams(
                new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT));

        // DiskCacheStrategy.ALL keeps both the source and the transformed bitmap on disk, so a
        // page shown again can load from the cache.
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
