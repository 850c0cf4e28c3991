/*
 * Shows a list of Category entries in a RecyclerView, one card per category with its name,
 * description and image. Each row is inflated from the layout passed to the constructor, and the
 * ViewHolder finds its views by id. onBindViewHolder fills a row using the item at that position.
 * A click on a row reaches the listener set through SetOnItemClickListener with the row's
 * position.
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

import com.squareup.picasso.Picasso;
import com.peldania.dailydose.R;
import com.peldania.dailydose.http.models.Category;
import com.peldania.dailydose.utils.LetterSpacing;
import com.peldania.dailydose.utils.Typefaces;

import java.util.List;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.ViewHolder> {
    private List<Category> itemCategory;
    private int itemLayout;
    Context mContext;
    OnItemClickListener mOnItemClickListener;
    /**
     * Used in onBindViewHolder to space out the category name's letters.
     */
    LetterSpacing mLetterSpacing;

    public CategoryListAdapter(Context context, List<Category> items, int itemLayout) {
        this.itemCategory = items;
        this.itemLayout = itemLayout;
        this.mContext = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(itemLayout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Category item = itemCategory.get(position);

        holder.tvCategoryName.setText(mLetterSpacing.add(item.getCategoryName()));
        holder.tvCategoryDesc.setText(item.getCategoryDescription());

        // fit() sizes the image to the ImageView's measured bounds, so Picasso waits until the
        // view has been laid out before decoding.
        Picasso.with(mContext)
                .load(item.getCategoryImageResource())
                .placeholder(R.drawable.ic_loading)
                .fit()
                .into(holder.ivBackDrop);

        // Sets each backdrop to one third of the display height in pixels, for example 640 on a
        // 1920-pixel-tall screen.
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        int height = metrics.heightPixels / 3;
        holder.ivBackDrop.getLayoutParams().height = height;

        Typefaces.applyFont(mContext, holder.tvCategoryName, Typefaces.Font.RALEWAY_MEDIUM);
        Typefaces.applyFont(mContext, holder.tvCategoryDesc, Typefaces.Font.RALEWAY_MEDIUM);

    }

    @Override
    public int getItemCount() {
        return itemCategory.size();
    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvCategoryName;
        public TextView tvCategoryDesc;
        public ImageView ivBackDrop;

        /**
         * view and itemView refer to the same root view here, because super stores the view as
         * itemView.
         */
        public ViewHolder(View view) {
            super(view);
            ivBackDrop = (ImageView) view.findViewById(R.id.ivBackDrop);
            tvCategoryName = (TextView) itemView.findViewById(R.id.tvCategoryName);
            tvCategoryDesc = (TextView) itemView.findViewById(R.id.tvCategoryDesc);

            view.setOnClickListener(this);
        }

        /**
         * Clicks are dropped while no listener is set; otherwise the listener receives the
         * holder's position.
         */
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
