/*
 * Shows one content item on a page with a collapsing header. onCreateView inflates and binds the
 * layout, reads the category id and image value from the arguments, and sizes the app bar from the
 * screen height. It lets the hosting DisplayContentActivity set up the toolbar, then calls
 * initViews to fill the page. initViews picks the backdrop (a loaded image, a solid color or a
 * placeholder), tints the header by category, splits the body into emphasis and HTML content, and
 * shows the title in one of two text views. Both share buttons reuse a single confirmation dialog
 * whose confirm action posts to Facebook or Twitter.
 */
package com.peldania.dailydose.fragments;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.peldania.dailydose.Constants;
import com.peldania.dailydose.R;
import com.peldania.dailydose.activities.DisplayContentActivity;
import com.peldania.dailydose.utils.ConfirmationDialog;
import com.peldania.dailydose.utils.FacebookUtil;
import com.peldania.dailydose.utils.twitter.TwitterShare;

public class ContentSlideFragment extends Fragment {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.ivBackdrop)
    ImageView imgBackDrop;

    @Bind(R.id.tvContentTitle)
    TextView tvHeader;

    @Bind(R.id.tvTitleCenter)
    TextView tvHeaderCenter;

    @Bind(R.id.tvContentDate)
    TextView tvDate;

    @Bind(R.id.tvEmphasis)
    TextView tvEmphasis;

    @Bind(R.id.tvContent)
    TextView tvContent;

    @Bind(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;

    @Bind(R.id.appbar)
    AppBarLayout appbar;

    /**
     * Created in onCreateView; fbShare and tweet both reuse it and replace its confirm listener on
     * each tap.
     */
    ConfirmationDialog mConfirmationDialog;

    int categoryId = -1;
    String content = "";
    /**
     * May hold an image URL, a color string starting with '#', or the default URL followed by such
     * a color; initViews handles each form differently.
     */
    String imageUrl = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_content_page, container, false);

        //Binds view using Butterknife
        ButterKnife.bind(this, rootView);

        mConfirmationDialog = new ConfirmationDialog(getActivity());

        // Bundle.getInt returns 0 when the key is missing, which matches no case below, so the
        // header keeps its layout colors.
        categoryId = getArguments().getInt("category_id");
        imageUrl = getArguments().getString("content_image");

        // For a screen 1920 px tall this gives 1920 / 2.75 ≈ 698.18, truncated to 698 px on the
        // next line.
        float appBarHeight = getResources().getDisplayMetrics().heightPixels / 2.75f;
        appbar.getLayoutParams().height = (int) appBarHeight;

        ((DisplayContentActivity) getActivity()).setDrawerToggle(toolbar);
        ((DisplayContentActivity) getActivity())
                .setActionBarTitleOnly(((DisplayContentActivity) getActivity()).getSupportActionBar(),
                        getString(R.string.app_name), true);

        //initializes views
        initViews();

        return rootView;
    }

    public void initViews() {

        Constants constants = new Constants();

        // Only ids above 1 take this path; category 1 loads its image in the switch below, and ids
        // 0 or below leave the backdrop as the layout defines it.
        if (categoryId > 1) {

            // A value without '#' is treated as an image URL, with a category gradient shown while
            // Picasso loads it.
            if (!imageUrl.contains("#")) {
                Picasso.with(getActivity())
                        .load(imageUrl)
                        .placeholder(getImagePlaceholder())
                        .into(imgBackDrop);
            } else {

                // A value made of the default URL followed by a color such as #3F51B5 is reduced
                // to #3F51B5 here.
                if (!imageUrl.startsWith("#")) {
                    imageUrl = imageUrl.replace(constants.getDefaultUrl(), "");
                }

                // If stripping did not leave a leading '#', no drawable is set; Color.parseColor
                // accepts forms like #RRGGBB or #AARRGGBB and throws on other text.
                if (imageUrl.startsWith("#")) {
                    GradientDrawable gd = new GradientDrawable();
                    gd.setShape(GradientDrawable.RECTANGLE);
                    gd.setColor(Color.parseColor(imageUrl));

                    imgBackDrop.setImageDrawable(gd);
                }
            }
        }

        // Background and content scrim get the same color so the header looks the same expanded
        // and collapsed; ids 4 and any id outside 1, 2, 3, 5 and 6 match no case.
        switch (categoryId) {

            case 1: //NEWS
                collapsingToolbarLayout.setBackgroundColor(
                        getActivity().getResources().getColor(R.color.action_bar_news));
                collapsingToolbarLayout.setContentScrimColor(
                        getActivity().getResources().getColor(R.color.action_bar_news));

                // News always loads the raw argument value as an image, even one containing '#',
                // with the news color as placeholder.
                Picasso.with(getActivity())
                        .load(getArguments().getString("content_image"))
                        .placeholder(R.color.action_bar_news)
                        .into(imgBackDrop);
                break;
            case 2: //HEALTH
                collapsingToolbarLayout.setBackgroundColor(
                        getActivity().getResources().getColor(R.color.action_bar_health));
                collapsingToolbarLayout.setContentScrimColor(
                        getActivity().getResources().getColor(R.color.action_bar_health));
                break;
            case 3: //PROMO & DEALS
                collapsingToolbarLayout.setBackgroundColor(
                        getActivity().getResources().getColor(R.color.action_bar_promo_deals));
                collapsingToolbarLayout.setContentScrimColor(
                        getActivity().getResources().getColor(R.color.action_bar_promo_deals));
                break;
            case 5: //FENG SHUI
                collapsingToolbarLayout.setBackgroundColor(
                        getActivity().getResources().getColor(R.color.action_bar_feng_shui));
                collapsingToolbarLayout.setContentScrimColor(
                        getActivity().getResources().getColor(R.color.action_bar_feng_shui));
                break;
            case 6: //FINANCE
                collapsingToolbarLayout.setBackgroundColor(
                        getActivity().getResources().getColor(R.color.action_bar_finance));
                collapsingToolbarLayout.setContentScrimColor(
                        getActivity().getResources().getColor(R.color.action_bar_finance));
                break;
        }

        content = getArguments().getString("content_content");

        if (content != null) {

            String emphasis = "";

            // For "Key point|Body" emphasis is "Key point" and content becomes "Body". Every
            // occurrence of "Key point|" is removed, not just the first. A body starting with '|'
            // gives an empty emphasis, and the replace then deletes every '|'.
            if(content.contains("|")){
                emphasis = emphasis + content.split("\\|")[0];
            }

            content = content.replace(emphasis+"|", "").trim();
            // HTML treats plain line breaks as spaces, so CRLF pairs become <br /> before
            // Html.fromHtml; lone '\n' breaks are left as they are.
            content = content.replace("\r\n", "<br />");

            tvEmphasis.setText(Html.fromHtml(emphasis));
            tvContent.setText(Html.fromHtml(content));
        }

        // True only for a real URL: non-empty, not the bare default URL, and free of '#'; color
        // backdrops and missing images count as no image.
        boolean hasImage = false;
        if (!imageUrl.equals("")
                && !imageUrl.equals(constants.getDefaultUrl())
                && !imageUrl.contains("#")) {
            hasImage = true;
        }

        // Exactly one title view is visible, and only that one receives the title below.
        tvHeader.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        tvHeaderCenter.setVisibility(!hasImage ? View.VISIBLE : View.GONE);

        if (hasImage) {
            tvHeader.setText(Html.fromHtml(getArguments().getString("content_title")));
        } else {
            tvHeaderCenter.setText(Html.fromHtml(getArguments().getString("content_title")));
        }
        tvDate.setText(getArguments().getString("content_date"));
    }

    @OnClick(R.id.llFacebook)
    public void fbShare() {
        // Nothing is shared until the user confirms; the listener set next runs the share and then
        // closes the dialog.
        mConfirmationDialog.showConfirmationDialog(R.string.msg_share_confirmation);
        mConfirmationDialog.setOnConfirmClickListener(new ConfirmationDialog.OnConfirmClickListener() {
            @Override
            public void onClick() {
                FacebookUtil fb = new FacebookUtil();
                fb.share(getActivity());
                mConfirmationDialog.dismiss();
            }
        });
    }

    @OnClick(R.id.llTwitter)
    public void tweet() {

        final Constants constants = new Constants();

        mConfirmationDialog.showConfirmationDialog(R.string.msg_share_confirmation);
        mConfirmationDialog.setOnConfirmClickListener(new ConfirmationDialog.OnConfirmClickListener() {
            @Override
            public void onClick() {
                String contentTitle = getArguments().getString("content_title");
                TwitterShare shareTwitter = new TwitterShare(getActivity(),
                        constants.getTwitterConsumerKey(),
                        constants.getTwitterConsumerSecret());
                // Titles are cut to at most 104 characters; a 150-character title keeps its first
                // 104, followed by " via - " and the app URL.
                shareTwitter.shareTwitTextOnly(contentTitle.substring(0,
                        Math.min(contentTitle.length(), 104)) + " via - " + constants.getAppUrl());
                mConfirmationDialog.dismiss();
            }
        });
    }

    /**
     * Only called from the URL branch, so categoryId is above 1 here; 2, 3 and 5 get their own
     * gradients, and every other id, including 6, gets the finance gradient.
     */
    private Drawable getImagePlaceholder() {
        Drawable placeholder;

        switch (categoryId) {
            case 2:
                placeholder = getActivity().getResources().getDrawable(R.drawable.gradient_health);
                break;
            case 3:
                placeholder = getActivity().getResources().getDrawable(R.drawable.gradient_promodeal);
                break;
            case 5:
                placeholder = getActivity().getResources().getDrawable(R.drawable.gradient_fengshui);
                break;
            default:
                placeholder = getActivity().getResources().getDrawable(R.drawable.gradient_finance);
        }

        return placeholder;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the backdrop so the ImageView drops its reference to the loaded image or color
        // drawable when the view is torn down.
        imgBackDrop.setImageDrawable(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //Deliberately skips super() so no state is saved.
    }
}
