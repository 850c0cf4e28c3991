/*
 * Pages through Content items in a ViewPager, one full image per page. instantiateItem inflates
 * the image layout, starts a Picasso load and adds the page to the container. It returns the page
 * view itself as the key, which isViewFromObject and destroyItem rely on. Taps and long presses on
 * a page pass its position to the listeners set through the two setters.
 */
package com.peldania.dailydose.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.peldania.dailydose.R;
import com.peldania.dailydose.http.models.Content;

import java.util.List;

public class FullImagePagerAdapter extends PagerAdapter {

    List<Content> mContent;

    Context mContext;
    LayoutInflater mLayoutInflater;

    OnItemClickListener mOnItemClickListener;
    OnItemLongClickListener mOnItemLongClickListener;

    public FullImagePagerAdapter(Context context, List<Content> content) {
        this.mContent = content;
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mContent.size();
    }

    /**
     * Holds because instantiateItem returns the inflated page view as its key object.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View itemView = mLayoutInflater.inflate(R.layout.image, container, false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.ivImage);

        // skipMemoryCache makes Picasso neither read this image from, nor store it in, its memory
        // cache.
        Picasso.with(mContext)
                .load(mContent.get(position).getImageResourceUrl())
                .placeholder(R.drawable.ic_loading)
                .fit()
                .skipMemoryCache()
                .into(imageView);

        // The position is captured when the page is created. Both listeners are called without a
        // null check, so both must be set before a page can be tapped or long-pressed.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(position);
            }
        });

        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mOnItemLongClickListener.onItemLongClick(position);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added, since that view is the key object.
        container.removeView((View) object);
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        public void onItemLongClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }
}
