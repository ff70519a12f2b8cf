/*
 * Shows the rows of a news cursor in a RecyclerView, using one news_item view per row filled with
 * that row's content and date text. The row count is read once from the cursor when the adapter is
 * built. Each bind moves the shared cursor to the requested position before reading columns, so
 * the cursor must stay open and unchanged while the adapter is in use.
 */
package dn.passage;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class NewsRecyclerViewAdapter extends RecyclerView.Adapter<NewsRecyclerViewAdapter.MyHolder> {

    private Context mContext;
    private Cursor cursor;
    /**
     * Fixed at construction. Rows added to or removed from the cursor later are not shown until a
     * new adapter is built.
     */
    private int count;


    public NewsRecyclerViewAdapter(Context context, Cursor cursor) {
        this.cursor = cursor;
        count = cursor.getCount();
        mContext = context;
    }

    @Override
    public NewsRecyclerViewAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item, parent, false);
        // Makes each item span the list's width and fit its height to its text.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT));
        return new MyHolder(itemView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        Log.d("Test", Integer.toString(position));
        // One cursor serves every position, so the move has to come before both column reads.
        // Otherwise the text would come from whichever row was bound last.
        cursor.moveToPosition(position);
        holder.tvContent.setText(PassageDB.getColumnValue(cursor, NewsTable.Column.CONTENT));
        holder.tvDate.setText(PassageDB.getColumnValue(cursor, NewsTable.Column.DATE));
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return count;
    }

    public static class MyHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView tvDate;
        private TextView tvContent;
        private ImageView imgNew;

        public MyHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvDate = (TextView) itemView.findViewById(R.id.newsDate);
            tvContent = (TextView) itemView.findViewById(R.id.newsContent);
            imgNew = (ImageView) itemView.findViewById(R.id.newsImage);
        }
    }

}
