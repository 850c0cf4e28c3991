/*
 * Shows a swipeable pager of content images that opens at a given position, seeded from a list
 * that newInstance serializes into the fragment's arguments. Paging by swipe or with the prev/next
 * buttons refreshes the date header and the overlay controls and tags the item as read on the
 * server. When the user reaches the third item from the end, the next page of content is fetched.
 * Tapping an image toggles the overlay, and long-pressing offers a download that saves the current
 * image as a JPEG. The Facebook and Twitter buttons ask for confirmation before sharing the
 * current image. mContent, mCurrentOffset and isLoading are shared between the pager callbacks and
 * the network callbacks.
 */
package com.peldania.dailydose.fragments;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cocosw.bottomsheet.BottomSheet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.peldania.dailydose.Constants;
import com.peldania.dailydose.R;
import com.peldania.dailydose.activities.MainActivity;
import com.peldania.dailydose.adapters.FullImagePagerAdapter;
import com.peldania.dailydose.http.RestClient;
import com.peldania.dailydose.http.models.Content;
import com.peldania.dailydose.http.services.ContentService;
import com.peldania.dailydose.http.services.RestResponse;
import com.peldania.dailydose.utils.ConfirmationDialog;
import com.peldania.dailydose.utils.DateConverter;
import com.peldania.dailydose.utils.FacebookUtil;
import com.peldania.dailydose.utils.Typefaces;
import com.peldania.dailydose.utils.twitter.TwitterShare;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The hosting activity must be a MainActivity, because paging and loading cast getActivity() to
 * read subscriberId, freeTrialDaysLeft and selectedIndices.
 */
public class FullImageFragment extends Fragment{

    /**
     * These argument keys are written by newInstance and read back in onViewCreated, initViews,
     * setColors and getImages.
     */
    private static final String KEY_DATE = "date";
    private static final String KEY_POSITION = "pos";
    private static final String KEY_CURRENT_LIST = "list";
    private static final String KEY_CURRENT_OFFSET = "offset";
    private static final String KEY_CAT_ID = "cat_id";
    private static final String KEY_CAT_TYPE = "cat_type";

    ConfirmationDialog mConfirmationDialog;

    @Bind(R.id.viewpager) ViewPager viewPager;
    @Bind(R.id.tvContentDate) TextView tvContentDate;
    @Bind(R.id.llSliderCon) LinearLayout llSliderCon;
    @Bind(R.id.rlDateHeader) RelativeLayout rlDateHeader;
    @Bind(R.id.llPrev) LinearLayout llPrev;
    @Bind(R.id.llNext) LinearLayout llNext;
    @Bind(R.id.rlShare) RelativeLayout rlShare;

    FullImagePagerAdapter mFullImagePagerAdapter;
    DateConverter dateConverter = new DateConverter();

    /**
     * false means the next hideUnhideNavigation call hides the controls, and true means it shows
     * them; each call flips the value.
     */
    boolean mIsVisible = true;

    ContentService contentService;
    /**
     * The pager adapter is built on this same list object, and getImages appends to it in place.
     */
    private List<Content> mContent = new ArrayList<>();

    String imageResourceUrl = "";

    /**
     * This is the offset for the next page request; each successful fetch advances it by
     * mRequestListLimit, so 10 becomes 15.
     */
    int mCurrentOffset = 0;
    int mRequestListLimit = 5;
    /**
     * It is true while a page request is in flight, so onPageSelected does not start a second one.
     */
    boolean isLoading = false;

    File imageFile;
    TwitterShare share;
    String txt;
    FacebookUtil fbUtil;


    public FullImageFragment() {}

    /**
     * The content list travels as a Gson JSON string so the fragment can be rebuilt from its
     * arguments alone; onViewCreated parses it back.
     */
    public static FullImageFragment newInstance(String catType, String date, int position, String catId, List<Content> mContents,int currentOffset) {
        FullImageFragment imgFrag = new FullImageFragment();

        Bundle b = new Bundle();
        b.putString(KEY_DATE, date);
        b.putInt(KEY_POSITION, position);
        b.putString(KEY_CAT_ID, catId);
        b.putString(KEY_CAT_TYPE, catType);
        b.putInt(KEY_CURRENT_OFFSET, currentOffset);
        b.putString(KEY_CURRENT_LIST, new Gson().toJson(mContents));
        imgFrag.setArguments(b);

        return imgFrag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_full_image, container, false);

        ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        contentService = RestClient.getContentService();

        mConfirmationDialog = new ConfirmationDialog(getActivity());

        mCurrentOffset = getArguments().getInt(KEY_CURRENT_OFFSET);

        // mContent starts as an empty list, so the arguments are parsed on the first view
        // creation; if the view is recreated while this instance survives, the list with its
        // fetched pages is kept.
        if(mContent == null || mContent.isEmpty()) {
            /* convert json string to object */

            Type listType =  new TypeToken<List<Content>>() {}.getType();
            // The TypeToken keeps the element type Content for Gson, which a raw List class would
            // lose.
            mContent = new Gson().fromJson(getArguments().getString(KEY_CURRENT_LIST), listType);
        }

        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Nothing is written here, so state is rebuilt from the arguments bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) { }

    @OnClick(R.id.llNext)
    public void goToNext() {
        // ViewPager clamps the requested index to the valid range, so at the last page the date
        // and overlay are refreshed for the same page.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        setDateString();
        hideUnhideNavigation(viewPager.getCurrentItem());
    }

    @OnClick(R.id.llPrev)
    public void goToPrev() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        setDateString();
        hideUnhideNavigation(viewPager.getCurrentItem());
    }

    /**
     * The current item's scheduled date is formatted through DateConverter, so mContent must have
     * an entry at the pager's current index.
     */
    public void setDateString() {
        String dateString = mContent.get(viewPager.getCurrentItem()).getScheduledContentDate();
        tvContentDate.setText(dateConverter.convert(dateString));
    }

    /**
     * The share runs only from the confirm listener and uses the page that is current when the
     * user confirms. It is skipped when the list is empty or the image resource string is empty.
     */
    @OnClick(R.id.llFacebook)
    public void fbShare() {

        mConfirmationDialog.showConfirmationDialog(R.string.msg_share_confirmation);
        mConfirmationDialog.setOnConfirmClickListener(new ConfirmationDialog.OnConfirmClickListener() {
            @Override
            public void onClick() {

                if(mContent.size() > 0) {
                    imageResourceUrl = mContent.get(viewPager.getCurrentItem()).getContentImageResource();
                    if (! imageResourceUrl.equals("")) {
                        fbUtil = new FacebookUtil();
                        fbUtil.sharePhoto(getActivity(), imageResourceUrl);
                    }
                }

                mConfirmationDialog.dismiss();
            }
        });
    }

    /**
     * On confirm, this prepares the output file, the share helper and the caption, then starts an
     * asynchronous Picasso load into targetTwitter. The file write and the post happen later in
     * targetTwitter.onBitmapLoaded, which reads imageFile, share and txt from the fields set here.
     */
    @OnClick(R.id.llTwitter)
    public void twitterShare() {

        final Constants constants = new Constants();

        mConfirmationDialog.showConfirmationDialog(R.string.msg_share_confirmation);
        mConfirmationDialog.setOnConfirmClickListener(new ConfirmationDialog.OnConfirmClickListener() {
            @Override
            public void onClick() {

                // The file name is fixed, so each Twitter share overwrites the previous img.jpg in
                // the download folder.
                imageFile = new File(constants.getDownloadImagePath() + "/" + "img" + ".jpg");

                share = new TwitterShare(getActivity(),
                        constants.getTwitterConsumerKey(),
                        constants.getTwitterConsumerSecret());


                txt = "via Daily Dose - " + constants.getAppUrl();
                // This path uses getImageResourceUrl, while the Facebook path shares
                // getContentImageResource.
                String url = mContent.get(viewPager.getCurrentItem()).getImageResourceUrl();

                Picasso.with(getActivity()).load(url).into(targetTwitter);

                mConfirmationDialog.dismiss();
            }
        });

    }

    /**
     * This must run after ButterKnife.bind and after mContent is filled, because the adapter wraps
     * that list and later fetches append to it in place.
     */
    public void initViews() {

        mFullImagePagerAdapter = new FullImagePagerAdapter(getActivity(), mContent);
        viewPager.setAdapter(mFullImagePagerAdapter);
        // The starting page is set before the page listener is attached, so it neither tags as
        // read nor triggers a fetch.
        viewPager.setCurrentItem(getArguments().getInt(KEY_POSITION));
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Every selected page is tagged as read, including pages the user revisits.
                tagAsRead(mContent.get(position).getContentId());

                // load the next batch when nearing the end of the list
                if(!isLoading && mContent.size()>3 && position == mContent.size() - 3) {
                    // For example, with 10 items, selecting index 7 starts a fetch. Lists of three
                    // or fewer items never fetch more from here.
                    getImages();
                }

                // This forces the following hideUnhideNavigation call to hide the overlay, so
                // every page change hides the controls.
                mIsVisible = false;
                setDateString();
                hideUnhideNavigation(position);

                ((MainActivity)getActivity()).selectedIndices.add(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        Typefaces.applyFont(getActivity(), tvContentDate, Typefaces.Font.FS_ELLIOT_LIGHT);
        // The first date is shown exactly as passed in the arguments; later pages go through
        // DateConverter in setDateString.
        tvContentDate.setText(getArguments().getString(KEY_DATE));

        setColors();

        mFullImagePagerAdapter.setOnItemClickListener(new FullImagePagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                hideUnhideNavigation(position);
            }
        });

        mFullImagePagerAdapter.setOnItemLongClickListener(new FullImagePagerAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position) {
                final Constants constants = new Constants();

                new BottomSheet.Builder(getActivity())
                        .sheet(R.menu.menu_bottom_sheet)
                        .listener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // which is a menu item id, and only download_photo has an action.
                                switch (which) {
                                    case R.id.download_photo:

                                        String imageUrl = mContent.get(viewPager.getCurrentItem()).getImageResourceUrl();

                                        // save to file
                                        SimpleDateFormat s = new SimpleDateFormat("yyyyMMddHHmmss");
                                        // yyyyMMddHHmmss gives a 14-digit file name, so downloads
                                        // in different seconds get distinct files, while two in
                                        // the same second share one.
                                        String formattedDate = s.format(Calendar.getInstance().getTime());

                                        imageFile = new File(constants.getDownloadImagePath() + "/" + formattedDate + ".jpg");

                                        // The load is asynchronous: target writes the file once
                                        // the bitmap arrives, reading imageFile at that moment.
                                        Picasso.with(getActivity()).load(imageUrl).into(target);

                                        break;
                                }


                            }
                        }).show();

            }
        });
    }

    public void setColors() {

        // KEY_CAT_TYPE must be present in the arguments. The upper-cased value is compared with
        // string resources, and a type matching none of the three keeps the layout's default
        // colours.
        String catType = getArguments().getString(KEY_CAT_TYPE).toUpperCase();

        if(catType.equals(getString(R.string.cat_love_quotes))) {
            setColorToNextPrev(R.color.love_background, R.drawable.next_prev_love);
        } else if(catType.equals(getString(R.string.cat_bible_verse))) {
            setColorToNextPrev(R.color.bible_background, R.drawable.next_prev_bible);
        } else if(catType.equals(getString(R.string.cat_inspi_quotes))) {
            setColorToNextPrev(R.color.inspi_background, R.drawable.next_prev_inspi);
        }
    }

    /**
     * bgColor is passed as a background resource for the slider container, and imgResText is the
     * background drawable for both arrow buttons.
     */
    public void setColorToNextPrev(@DrawableRes int bgColor, @DrawableRes int imgResText) {
        llSliderCon.setBackgroundResource(bgColor);
        llPrev.setBackgroundResource(imgResText);
        llNext.setBackgroundResource(imgResText);
    }

    /**
     * Every branch toggles the whole overlay. When mIsVisible is false it hides the header, the
     * share bar and both arrows. Otherwise it shows the header and the share bar plus the arrows
     * that fit the position. getObjectSize is the last index, so with 5 items index 0 shows only
     * next, index 4 only prev, and 1 to 3 both; a one-item list shows no arrows.
     */
    public void hideUnhideNavigation(int position) {

        if(getObjectSize() == 0) {

            if (!mIsVisible) {
                rlDateHeader.setVisibility(View.GONE);
                rlShare.setVisibility(View.GONE);
                llNext.setVisibility(View.GONE);
                llPrev.setVisibility(View.GONE);
                mIsVisible = true;

            } else {
                rlDateHeader.setVisibility(View.VISIBLE);
                rlShare.setVisibility(View.VISIBLE);
                mIsVisible = false;
            }

        } else if(position == 0 || position < 1) {

            if (!mIsVisible) {
                rlDateHeader.setVisibility(View.GONE);
                llNext.setVisibility(View.GONE);
                llPrev.setVisibility(View.GONE);
                rlShare.setVisibility(View.GONE);
                mIsVisible = true;

            } else {
                rlDateHeader.setVisibility(View.VISIBLE);
                llNext.setVisibility(View.VISIBLE);
                rlShare.setVisibility(View.VISIBLE);
                mIsVisible = false;
            }

        } else if(position == getObjectSize() && getObjectSize() > 1 ) {

            if (!mIsVisible) {
                rlDateHeader.setVisibility(View.GONE);
                llPrev.setVisibility(View.GONE);
                llNext.setVisibility(View.GONE);
                rlShare.setVisibility(View.GONE);
                mIsVisible = true;

            } else {
                rlDateHeader.setVisibility(View.VISIBLE);
                llPrev.setVisibility(View.VISIBLE);
                rlShare.setVisibility(View.VISIBLE);
                mIsVisible = false;
            }

        } else {

            if (!mIsVisible) {
                rlDateHeader.setVisibility(View.GONE);
                llNext.setVisibility(View.GONE);
                llPrev.setVisibility(View.GONE);
                rlShare.setVisibility(View.GONE);
                mIsVisible = true;

            } else {
                rlDateHeader.setVisibility(View.VISIBLE);
                llNext.setVisibility(View.VISIBLE);
                llPrev.setVisibility(View.VISIBLE);
                rlShare.setVisibility(View.VISIBLE);
                mIsVisible = false;
            }

        }
    }

    /**
     * This returns the last valid index, not the count, and gives -1 for an empty list.
     */
    public int getObjectSize() {
        return mContent.size() -1;
    }

    /**
     * Requests mRequestListLimit items starting at mCurrentOffset for the category in the
     * arguments, sending the MainActivity subscriber id and the free-trial days left.
     */
    public void getImages() {

        String catId = getArguments().getString(KEY_CAT_ID);

        String subID = ((MainActivity) getActivity()).subscriberId;

        // The flag is set before the call, so onPageSelected skips further fetches until success
        // or failure clears it.
        isLoading = true;
        contentService.getContentByCategoryId("content",
                catId,
                subID,
                ((MainActivity) getActivity()).freeTrialDaysLeft,
                mRequestListLimit,
                mCurrentOffset,
                new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        handleContents((List<Content>) o, response);
                    }

                    public void handleContents(List<Content> contents, Response response) {

                        // A null body still clears isLoading but leaves the offset unchanged, so
                        // the next fetch asks for the same page.
                        if (contents != null) {
                            mContent.addAll(contents);
                            // The offset advances by the requested limit, not by the number
                            // returned; 3 returned items still move it from 5 to 10.
                            mCurrentOffset += mRequestListLimit;
                        }
                        isLoading = false;
                        // The adapter holds this same list, so notifying it is enough to show the
                        // appended pages.
                        mFullImagePagerAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Clearing the flag lets a retry or a later page change fetch again. The
                        // snackbar stays until dismissed, and Retry calls getImages with the
                        // unchanged offset.
                        isLoading = false;
                        Snackbar.make(viewPager, error.getLocalizedMessage(), Snackbar.LENGTH_LONG)
                                .setAction(R.string.snackbar_retry, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getImages();
                                    }
                                })
                                .setActionTextColor(Color.CYAN)
                                .setDuration(Snackbar.LENGTH_INDEFINITE)
                                .show();
                    }
                });
    }

    /** Save Image Upon Click **/

    public Target target = new Target() {
        // Picasso delivers the decoded bitmap here and keeps only a weak reference to targets,
        // which is why this one lives in a field. It writes a quality-100 JPEG to the imageFile
        // set by the bottom-sheet action.
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

            //saving the image
            try {
                imageFile.createNewFile();
                FileOutputStream ostream = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
                ostream.close();

                Snackbar.make(viewPager, "Download successful", Snackbar.LENGTH_LONG).show();

            } catch (Exception e) {
                Snackbar.make(viewPager, "Download Error: " + e.getMessage().toString(), Snackbar.LENGTH_LONG).show();
            }
        }

        // A failed load shows no message to the user.
        @Override
        public void onBitmapFailed(Drawable errorDrawable) {}

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {}
    };

    public Target targetTwitter = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

            try {
                imageFile.createNewFile();
                FileOutputStream ostream = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
                ostream.close();

                // The share starts only after the file has been fully written and the stream
                // closed.
                share.shareTwitTextImage(txt, imageFile);
            } catch (Exception e) {
                Snackbar.make(viewPager, "Download Error: " + e.getMessage(), Snackbar.LENGTH_LONG).show();
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {}

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {}
    };

    // tag a content if it has been viewed
    private void tagAsRead(int contentId) {

        String subID = ((MainActivity) getActivity()).subscriberId;

        // Both callbacks ignore the outcome, so a failed tag is neither reported nor retried.
        contentService.tagAsRead("is_read", contentId, subID,
                new Callback() {

                    @Override
                    public void success(Object o, Response response) {
                        handleTagResponse((RestResponse) o, response);
                    }

                    public void handleTagResponse(RestResponse restResponse, Response response) {

                        // do nothing when tag as read is successful
                    }

                    @Override
                    public void failure(RetrofitError error) {

                        // silently fail
                    }
                });
    }
}
