/*
 * Shows a list of Content items in a RecyclerView, with odd and even rows styled differently.
 * onCreateViewHolder inflates the layout passed to the constructor, and the ViewHolder binds its
 * views from it. onBindViewHolder sets the title, the unread badge and an optional formatted date,
 * then styles the row. Even positions get a full-height backdrop, either a solid colour or a
 * Picasso image. Odd positions get a half-height white backdrop. The categoryId from the
 * constructor chooses the layout rules and the placeholder, and the click listener set later
 * receives row clicks through the holder.
 */
package com.peldania.dailydose.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.peldania.dailydose.Constants;
import com.peldania.dailydose.R;
import com.peldania.dailydose.http.models.Content;
import com.peldania.dailydose.utils.Typefaces;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AlternateListAdapter extends RecyclerView.Adapter<AlternateListAdapter.ViewHolder> {
    private List<Content> items;
    private int itemLayout;
    Context mContext;
    OnItemClickListener mOnItemClickListener;
    /**
     * Defaults to -1, but the constructor always overwrites it; -1 is treated like categories 2
     * and 6 in the layout branches.
     */
    int categoryId = -1;

    public AlternateListAdapter(Context context, List<Content> items, int itemLayout, int categoryId) {
        this.items = items;
        this.itemLayout = itemLayout;
        this.mContext = context;
        this.categoryId = categoryId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(itemLayout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Content item = items.get(position);

        holder.tvTitle.setText(Html.fromHtml(item.getTitle()));
        // The "new" badge is hidden once the item is marked read.
        holder.tvNew.setVisibility(item.isContentRead() ? View.GONE : View.VISIBLE);

        // Only layouts that contain tvContentDate show a date; see the ViewHolder's optional
        // lookups.
        if (holder.tvContentDate != null) {
            // Turns a "date time" timestamp into month name, two-digit day and year, with the
            // month name in the default locale.
            SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat myFormat = new SimpleDateFormat("MMMM dd, yyyy");

            try {
                Date date = fromUser.parse(item.getScheduledContentDate());
                holder.tvContentDate.setText(myFormat.format(date));
            } catch (Exception e) {
                holder.tvContentDate.setText(item.getScheduledContentDate());
            }
        }

        Typefaces.applyFont(mContext, holder.tvTitle, Typefaces.Font.RALEWAY_MEDIUM);
        Typefaces.applyFont(mContext, holder.tvNew, Typefaces.Font.RALEWAY_MEDIUM);


        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // The backdrop height is one third of the display height in pixels, so on a
        // 1920-pixel-tall screen it is 640. The same height and the full screen width are the
        // Picasso resize target.
        int screenHeight = metrics.heightPixels / 3;
        final int screenWidth = metrics.widthPixels;
        holder.ivBackDrop.getLayoutParams().height = screenHeight;

        // Even positions (0, 2, 4, ...) get the image treatment, and odd positions take the plain
        // white branch.
        if (position % 2 == 0) {
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.white));
            Constants developerConstants = new Constants();
            // In category 6, an image URL containing '#' carries a colour rather than an image.
            if (categoryId == 6 && item.getImageResourceUrl().contains("#")) {
                // Stripping the default base URL leaves the colour text, such as "#336699" for
                // Color.parseColor. The stripped value is stored back into the item, so a later
                // bind finds no base URL to remove and parses the same text again.
                item.setImageResourceUrl(item.getImageResourceUrl().replace(developerConstants.getDefaultUrl(), ""));
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setColor(Color.parseColor(item.getImageResourceUrl()));
                holder.ivBackDrop.setImageDrawable(drawable);
                holder.ivOverlay.setVisibility(View.GONE);

                // This branch assumes a layout that has llTitleDate also has tvContentDate, since
                // it hides the date without a null check.
                if (holder.llTitleDate != null) {
                    holder.tvContentDate.setVisibility(View.GONE);
                    FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams2.setMargins(20, 0, 20, 0);
                    layoutParams2.gravity = Gravity.CENTER;
                    holder.llTitleDate.setLayoutParams(layoutParams2);
                }
                holder.tvTitle.setGravity(Gravity.CENTER);
            } else {
                // Loads the image cropped to the screen width by one third of the screen height,
                // and shows a category-specific gradient until it arrives.
                Picasso.with(mContext)
                        .load(item.getImageResourceUrl())
                        .placeholder(getImagePlaceholder())
                        .resize(screenWidth, screenHeight)
                        .centerCrop()
                        .into(holder.ivBackDrop, new Callback() {
                            // The layout changes run only after a successful load, so the overlay
                            // and repositioned title appear together with the image.
                            @Override
                            public void onSuccess() {
                                holder.ivOverlay.setVisibility(View.VISIBLE);
                                if (categoryId == 2 || categoryId == 6 || categoryId == -1) {
                                    holder.tvTitle.setGravity(Gravity.NO_GRAVITY);
                                    if (holder.llTitleDate != null) {
                                        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                                        // Categories 2, 6 and -1 put the title and date block at
                                        // the bottom left, inset 30 pixels left and 20 pixels from
                                        // the bottom.
                                        layoutParams2.setMargins(30, 0, 20, 20);
                                        layoutParams2.gravity = Gravity.LEFT | Gravity.BOTTOM;
                                        holder.llTitleDate.setLayoutParams(layoutParams2);
                                    }
                                    if (holder.tvContentDate != null) {
                                        holder.tvContentDate.setVisibility(View.VISIBLE);
                                    }
                                } else if (categoryId == 5) {
                                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                                    layoutParams.setMargins(20, 0, 20, 0);
                                    layoutParams.gravity = Gravity.CENTER;
                                    holder.tvTitle.setLayoutParams(layoutParams);
                                    holder.ivOverlay.setVisibility(View.GONE);
                                } else {
                                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                                    layoutParams.setMargins(20, 15, 20, 0);
                                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                                    holder.tvTitle.setLayoutParams(layoutParams);
                                }
                            }

                            // A failed load changes nothing further in the row.
                            @Override
                            public void onError() {

                            }
                        });
            }

        } else {
            // Halves the height just set above, so the 640-pixel example becomes 320 for odd rows.
            holder.ivBackDrop.getLayoutParams().height = holder.ivBackDrop.getLayoutParams().height / 2;
            holder.ivBackDrop.setImageResource(R.color.white);
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.action_bar_promo_deals));
            holder.ivOverlay.setVisibility(View.GONE);

            // Categories 2, 6 and -1 centre the title-and-date block and hide the date; other
            // categories centre the title view alone.
            if (categoryId == 2 || categoryId == 6 || categoryId == -1) {


                if (holder.llTitleDate != null) {
                    holder.tvContentDate.setVisibility(View.GONE);
                    FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams2.setMargins(20, 0, 20, 0);
                    layoutParams2.gravity = Gravity.CENTER;
                    holder.llTitleDate.setLayoutParams(layoutParams2);
                }
                holder.tvTitle.setGravity(Gravity.CENTER);

            } else {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(20, 0, 20, 0);
                layoutParams.gravity = Gravity.CENTER;
                holder.tvTitle.setLayoutParams(layoutParams);
            }
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces any earlier listener; clicks before this call, or with null, are ignored by the
     * holder.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.tvNew)
        TextView tvNew;

        @Bind(R.id.tvTitle)
        TextView tvTitle;

        @Bind(R.id.ivBackdrop)
        ImageView ivBackDrop;

        @Bind(R.id.ivOverlay)
        ImageView ivOverlay;

        /**
         * These two views are optional; findViewById yields null when the inflated layout lacks
         * them, and onBindViewHolder checks for that.
         */
        TextView tvContentDate = null;
        LinearLayout llTitleDate = null;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            tvContentDate = (TextView) itemView.findViewById(R.id.tvContentDate);
            llTitleDate = (LinearLayout) itemView.findViewById(R.id.llTitleDate);

        }

        /**
         * Reports the holder's current position together with the clicked view.
         */
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, getPosition());
            }
        }
    }


    /**
     * Categories 2, 3 and 5 have their own gradients; every other id, including -1 and 6, falls
     * back to gradient_finance.
     */
    private Drawable getImagePlaceholder() {
        Drawable placeholder;
        switch (categoryId) {
            case 2:
                placeholder = mContext.getResources().getDrawable(R.drawable.gradient_health);
                break;
            case 3:
                placeholder = mContext.getResources().getDrawable(R.drawable.gradient_promodeal);
                break;
            case 5:
                placeholder = mContext.getResources().getDrawable(R.drawable.gradient_fengshui);
                break;
            default:
                placeholder = mContext.getResources().getDrawable(R.drawable.gradient_finance);
                break;
        }

        return placeholder;
    }
}
