/*
 * Shows a list of Content entries in a RecyclerView, using a row layout the caller supplies. Each
 * row shows a formatted date, an HTML title, a marker for unread content and a backdrop image
 * sized to a third of the screen height. Row taps go to the optional listener along with the row's
 * position.
 */
package com.peldania.dailydose.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.peldania.dailydose.R;
import com.peldania.dailydose.http.models.Content;
import com.peldania.dailydose.utils.Typefaces;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.ViewHolder> {

    private List<Content> items;
    private int itemLayout;

    OnItemClickListener mOnItemClickListener;

    Context mContext;

    public NewsListAdapter(Context context, List<Content> listItems, int itemLayout) {
        items = listItems;
        this.itemLayout = itemLayout;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(itemLayout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Content item = items.get(i);

        // Both formats are built on every bind. The input pattern is year-month-day with a 24-hour
        // time, and the output is the full month name, the day and the year.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("MMMM dd, yyyy");

        try {
            Date date = inputFormat.parse(item.getScheduledContentDate());

            viewHolder.tvDate.setText(outputFormat.format(date));

        } catch (Exception e) {
            // Any exception raised while parsing or formatting falls back to showing the raw date
            // string unchanged.
            viewHolder.tvDate.setText(item.getScheduledContentDate());
        }

        // The title is decoded as HTML so that entities and tags render; a null title skips this
        // step.
        if(item.getTitle() != null) {
            viewHolder.tvTitle.setText(Html.fromHtml(item.getTitle()));
        }

        // The "new" marker is shown only while the content is unread.
        viewHolder.tvNew.setVisibility(item.isContentRead() ? View.GONE : View.VISIBLE);

        Typefaces.applyFont(mContext, viewHolder.tvTitle, Typefaces.Font.RALEWAY_MEDIUM);
        Typefaces.applyFont(mContext, viewHolder.tvNew, Typefaces.Font.RALEWAY_MEDIUM);

        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();

        // With a screen 1920 pixels tall and 1080 wide, the image view is set to 640 pixels high.
        // Picasso then resizes the image to 1080 by 640 and center-crops it to fill that area.
        int height = displayMetrics.heightPixels / 3;
        int width = displayMetrics.widthPixels;

        // The height is set on the existing layout params before the load, so the row has its size
        // even while the placeholder shows.
        viewHolder.ivBackDrop.getLayoutParams().height = height;

        Picasso.with(mContext).load(item.getContentImageResource()).placeholder(R.color.action_bar_news)
            .resize(width, height).centerCrop().into(viewHolder.ivBackDrop);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Optional: onClick checks for null, so rows work without a listener.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.tvContentDate)TextView tvDate;
        @Bind(R.id.tvNew)TextView tvNew;
        @Bind(R.id.ivBackdrop)ImageView ivBackDrop;
        @Bind(R.id.tvTitle)TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // Passes the holder's position straight through; unlike the drawer, this list has
                // no header offset.
                mOnItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
