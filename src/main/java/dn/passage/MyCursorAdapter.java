/*
 * Binds rows of a news cursor to news_item views: a shortened content preview, the post date, and
 * an image that Glide loads from the row's link. Every column is read by name through
 * PassageDB.getColumnValue.
 */
package dn.passage;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class MyCursorAdapter extends CursorAdapter {

    /**
     * The maximum number of content characters shown in the preview.
     */
    private static final int MAX_CONTENT_LEN = 255;

    public MyCursorAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView tv = (TextView) view.findViewById(R.id.newsContent);
        String content = PassageDB.getColumnValue(cursor, "Content");
        // Keeps at most 255 characters and always appends " ...", even to short text. A
        // 100-character text shows all 100 characters plus " ...", and a 400-character text is cut
        // to 255.
        int last = content.length() < MAX_CONTENT_LEN ? content.length() : MAX_CONTENT_LEN;
        tv.setText(content.substring(0, last) + " ...");
        tv = (TextView) view.findViewById(R.id.newsDate);
        tv.setText(PassageDB.getColumnValue(cursor, "PostDate"));
        ImageView img = (ImageView) view.findViewById(R.id.newsImage);
        // Glide caches both the source and the decoded bitmap on disk. A new request into the same
        // ImageView replaces the old one, so a reused row view shows its own row's image.
        Glide.with(context)
                .load(PassageDB.getColumnValue(cursor, "ImageLink"))
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(img);
    }



}
