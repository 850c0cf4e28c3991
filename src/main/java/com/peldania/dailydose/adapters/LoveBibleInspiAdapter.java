/*
 * Shows a list of Content items in a RecyclerView as image cards with an unread badge. Each row is
 * inflated from the layout passed to the constructor, and ButterKnife binds the holder's views.
 * onBindViewHolder sets the badge and loads the item's image. A tap on a row reaches the listener
 * set through SetOnItemClickListener with the row's position.
 */
package com.peldania.dailydose.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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

import java.util.List;

public class LoveBibleInspiAdapter extends RecyclerView.Adapter<LoveBibleInspiAdapter.ViewHolder> {
    private List<Content> mContent;
    private int itemLayout;
    Context mContext;
    OnItemClickListener mOnItemClickListener;

    public LoveBibleInspiAdapter(Context context, List<Content> items, int itemLayout) {
        this.mContent = items;
        this.itemLayout = itemLayout;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(itemLayout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        Content item = mContent.get(position);
        Typefaces.applyFont(mContext, viewHolder.tvNew, Typefaces.Font.RALEWAY_MEDIUM);
        // Any exception from the read flag is swallowed, so the badge keeps whatever visibility
        // the recycled holder last had.
        try {
            viewHolder.tvNew.setVisibility(item.isContentRead() ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
        }

        // The card is one third of the display height and full width, and that size is also the
        // Picasso resize target: a 1080 by 1920 screen gives 1080 by 640.
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        int screenHeight = metrics.heightPixels / 3;
        final int screenWidth = metrics.widthPixels;
        viewHolder.image.getLayoutParams().height = screenHeight;

        // The image loads with the ImageView's own context rather than the adapter's.
        Picasso.with(viewHolder.image.getContext())
                .load(item.getImageResourceUrl())
                .placeholder(R.drawable.ic_loading)
                .resize(screenWidth, screenHeight)
                .centerCrop()
                .into(viewHolder.image);
    }

    @Override
    public int getItemCount() {
        return mContent.size();
    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.tvNew)
        TextView tvNew;

        @Bind(R.id.ivBackDrop)
        ImageView image;

        /**
         * The holder itself is the row's click listener, so every row forwards taps through
         * onClick.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        /**
         * Taps are ignored until SetOnItemClickListener has supplied a listener.
         */
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, getPosition());
            }
        }
    }
}
