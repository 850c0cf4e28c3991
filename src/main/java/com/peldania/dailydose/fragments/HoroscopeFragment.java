/*
 * Shows a zodiac wheel image that the user taps to read one sign's text for the day. When the view
 * is created, the content list for the fragment's category is fetched once into mContent. A tap is
 * turned into an angle around the wheel's centre, which picks a sign. The wheel then shows that
 * sign's image and a dialog opens with the matching content entry, which is also tagged as read.
 * The dialog can be closed or shared to Facebook or Twitter, each through a confirmation step.
 * Every exit path puts the plain wheel image back. onCreateView must run first, since it binds the
 * views and sets categoryId and contentService, which all later steps use.
 */
package com.peldania.dailydose.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.peldania.dailydose.Constants;
import com.peldania.dailydose.R;
import com.peldania.dailydose.activities.MainActivity;
import com.peldania.dailydose.http.RestClient;
import com.peldania.dailydose.http.models.Content;
import com.peldania.dailydose.http.services.ContentService;
import com.peldania.dailydose.http.services.RestResponse;
import com.peldania.dailydose.utils.AssetDrawable;
import com.peldania.dailydose.utils.BitmapToFile;
import com.peldania.dailydose.utils.ConfirmationDialog;
import com.peldania.dailydose.utils.DrawableToBitmap;
import com.peldania.dailydose.utils.FacebookUtil;
import com.peldania.dailydose.utils.LetterSpacing;
import com.peldania.dailydose.utils.twitter.TwitterShare;
import com.peldania.dailydose.widgets.LoadingView;
import com.peldania.dailydose.widgets.SelectableRoundedImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HoroscopeFragment extends Fragment {

    @Bind(R.id.ivHoroscopeCircle)
    ImageView ivHoroscopeCircle;

    @Bind(R.id.loadingView)
    LoadingView loadingView;

    @Bind(R.id.tvDateToday)
    TextView tvDateToday;
    /**
     * Static, so these are shared by every instance of the fragment. They hold the wheel's latest
     * measured size, which getAngle uses to find the centre.
     */
    public static int width;
    public static int height;
    Dialog dialogHoroscope;
    Dialog dialogConfirmation;
    LetterSpacing mLetterSpacing;
    ConfirmationDialog mConfirmationDialog;
    AssetDrawable mAssetDrawable;
    /**
     * This is an instance field, so it survives view recreation while the fragment object lives.
     * onViewCreated skips refetching if it already holds entries.
     */
    List<Content> mContent = new ArrayList<>();
    ContentService contentService;
    int categoryId = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_horoscope, container, false);
        ButterKnife.bind(this, view);
        // Requires an arguments bundle. A missing "category_id" key reads as 0.
        categoryId = getArguments().getInt("category_id");
        contentService = RestClient.getContentService();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The host activity is cast to MainActivity here and in the service calls, so the fragment
        // works only inside MainActivity.
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity)getActivity()).setActionBarTitleText(getArguments().getString("category_type"));
        ((MainActivity)getActivity()).setNavDrawerHighlight(categoryId);

        // Must be initialised before any tap, because selectedAngle loads the banner images
        // through this singleton.
        AssetDrawable.getInstance().init(getActivity());
        mConfirmationDialog = new ConfirmationDialog(getActivity());

        // Fetches only when nothing is loaded yet. The loading indicator is cleared again by
        // either callback in getHoroscope.
        if (mContent.isEmpty()) {
            mContent.clear();
            loadingView.setLoading(true);
            getHoroscope();

        }
        initViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    public void initViews() {
        // Gives dates such as a full month name, a two-digit day and a four-digit year, in the
        // device's default locale.
        SimpleDateFormat dateformat = new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault());
        Calendar c = Calendar.getInstance();
        String formattedDate = dateformat.format(c.getTime());
        tvDateToday.setText(formattedDate);

        ViewTreeObserver observer = ivHoroscopeCircle.getViewTreeObserver();
        // Runs before every draw and refreshes the static size from the wheel's current
        // measurement. It returns true so that drawing goes ahead.
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                height = ivHoroscopeCircle.getMeasuredHeight();
                width = ivHoroscopeCircle.getMeasuredWidth();
                return true;
            }
        });

        // Only ACTION_DOWN selects a sign. Returning true for every event keeps the whole gesture,
        // but later moves and the release are ignored.
        ivHoroscopeCircle.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        selectedAngle(getAngle(event.getX(),event.getY()));
                        break;
                }
                return true;
            }
        });
    }

    public void getHoroscope() {
        // Asks for the category's content using the subscriber and trial values held by
        // MainActivity. The two numeric arguments are passed as they stand.
        contentService.getContentByCategoryId("content", String.valueOf(categoryId),
                ((MainActivity) getActivity()).subscriberId,
                ((MainActivity) getActivity()).freeTrialDaysLeft,
                12, 0, new Callback() {
                    @Override
                    public void success(Object content, Response response) {
                        handleSuccess((List) content, response);
                    }

                    // The raw list from Retrofit is taken as a List of Content without any check
                    // on its items. A null body leaves mContent empty.
                    public void handleSuccess(List<Content> content, Response response) {

                        mContent.clear();
                        if (content != null) {
                            mContent.addAll(content);
                        }

                        loadingView.setLoading(false);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Clears the loading indicator, then shows a snackbar whose retry action
                        // calls getHoroscope again. setDuration overrides LENGTH_LONG, so the
                        // snackbar stays until the user acts on it or it is dismissed.
                        loadingView.setLoading(false);
                        Snackbar.make(ivHoroscopeCircle, error.getLocalizedMessage(), Snackbar.LENGTH_LONG)
                                .setAction(R.string.snackbar_retry, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getHoroscope();
                                    }
                                }).setActionTextColor(Color.CYAN).setDuration(Snackbar.LENGTH_INDEFINITE).show();
                    }
                });
    }

    /**
     * Maps an angle in degrees, measured counter-clockwise from the wheel's right-hand side, to a
     * sign. Each band includes its lower bound and excludes its upper bound. Most bands are 30
     * degrees wide; for example, 45 falls in 30–60 and gives taurus. An angle outside 0–360, or
     * NaN, matches no band, so nothing changes.
     */
    public void selectedAngle(double angle) {
        // Exceptions from loading assets, or from showDialogContent (such as an entry with a null
        // subcategory), are printed here. The touch is still consumed.
        try {

            if((angle >= 0) && (angle < 30)){
                ivHoroscopeCircle.setImageResource(R.drawable.ic_aries);
                showDialogContent(R.string.horoscope_aries, R.string.horoscope_aries_dates,
                        mAssetDrawable.getInstance().getAssetImage("ic_banner_aries"),
                        mAssetDrawable.getInstance().getAssetImage("twit_banner_aries"), "aries");
            }else if((angle >= 30) && (angle < 60)){
                ivHoroscopeCircle.setImageResource(R.drawable.ic_taurus);
                showDialogContent(R.string.horoscope_taurus, R.string.horoscope_taurus_dates,
                        mAssetDrawable.getInstance().getAssetImage("ic_banner_taurus"),
                        mAssetDrawable.getInstance().getAssetImage("twit_banner_taurus"), "taurus");
            }else if((angle >= 60) && (angle < 90)){
                ivHoroscopeCircle.setImageResource(R.drawable.ic_gemini);
                showDialogContent(R.string.horoscope_gemini, R.string.horoscope_gemini_dates,
                        mAssetDrawable.getInstance().getAssetImage("ic_banner_gemini"),
                        mAssetDrawable.getInstance().getAssetImage("twit_banner_gemini"), "gemini");
            }else if((angle >= 90) && (angle < 120)){
                ivHoroscopeCircle.setImageResource(R.drawable.ic_cancer);
                showDialogContent(R.string.horoscope_canner, R.string.horoscope_cancer_dates,
                        mAssetDrawable.getInstance().getAssetImage("ic_banner_cancer"),
                        mAssetDrawable.getInstance().getAssetImage("twit_banner_cancer"), "cancer");
            }else if((angle >= 120) && (angle < 140)){
                ivHoroscopeCircle.setImageResource(R.drawable.ic_leo);
                showDialogContent(R.string.horoscope_leo, R.string.horoscope_leo_dates,
                        mAssetDrawable.getInstance().getAssetImage("ic_banner_leo"),
                        mAssetDrawable.getInstance().getAssetImage("twit_banner_leo"), "leo");
            }else if((angle >= 140) && (angle < 170)){
                ivHoroscopeCircle.setImageResource(R.drawable.ic_virgo);
                showDialogContent(R.string.horoscope_virgo, R.string.horoscope_virgo_dates,
                        mAssetDrawable.getInstance().getAssetImage("ic_banner_virgo"),
                        mAssetDrawable.getInstance().getAssetImage("twit_banner_virgo"), "virgo");

            }else if((angle >= 170) && (angle < 200)){
                ivHoroscopeCircle.setImageResource(R.drawable.ic_libra);
                showDialogContent(R.string.horoscope_libra, R.string.horoscope_libra_dates,
                        mAssetDrawable.getInstance().getAssetImage("ic_banner_libra"),
                        mAssetDrawable.getInstance().getAssetImage("twit_banner_libra"), "libra");
            }else if((angle >= 200) && (angle < 230)){
                ivHoroscopeCircle.setImageResource(R.drawable.ic_scorpio);
                showDialogContent(R.string.horoscope_scorpio, R.string.horoscope_scorpio_dates,
                        mAssetDrawable.getInstance().getAssetImage("ic_banner_scorpio"),
                        mAssetDrawable.getInstance().getAssetImage("twit_banner_scorpio"), "scorpio");
            }else if((angle >= 230) && (angle < 270)){
                ivHoroscopeCircle.setImageResource(R.drawable.ic_sagittarius);
                showDialogContent(R.string.horoscope_sagittarius, R.string.horoscope_sagittarius_dates,
                        mAssetDrawable.getInstance().getAssetImage("ic_banner_sagittarius"),
                        mAssetDrawable.getInstance().getAssetImage("twit_banner_sagittarius"), "sagittarius");
            }else if((angle >= 270) && (angle < 300)){
                ivHoroscopeCircle.setImageResource(R.drawable.ic_capricorn);
                showDialogContent(R.string.horoscope_capricorn, R.string.horoscope_capricorn_dates,
                        mAssetDrawable.getInstance().getAssetImage("ic_banner_capricorn"),
                        mAssetDrawable.getInstance().getAssetImage("twit_banner_capricorn"), "capricorn");
            }else if((angle >= 300) && (angle < 330)){
                ivHoroscopeCircle.setImageResource(R.drawable.ic_aquarius);
                showDialogContent(R.string.horoscope_aquarius, R.string.horoscope_aquarius_dates,
                        mAssetDrawable.getInstance().getAssetImage("ic_banner_aquarius"),
                        mAssetDrawable.getInstance().getAssetImage("twit_banner_aquarius"), "aquarius");
            }else if((angle >= 330) && (angle < 360)){
                ivHoroscopeCircle.setImageResource(R.drawable.ic_pisces);
                showDialogContent(R.string.horoscope_pisces, R.string.horoscope_pisces_dates,
                        mAssetDrawable.getInstance().getAssetImage("ic_banner_pisces"),
                        mAssetDrawable.getInstance().getAssetImage("twit_banner_pisces"), "pisces");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Moves the origin to the wheel's centre and flips y so that up is positive. It then turns
     * asin(y / distance) into a 0–360 degree angle by quadrant. Example on a 200×200 wheel: a
     * touch at (150, 50) becomes x = 50, y = 50, which is quadrant 1, so asin(50 / 70.71) gives 45
     * degrees. A touch exactly at the centre gives 0/0, so the result is NaN.
     */
    private double getAngle(double x, double y) {
        double angle = 0.0d;
        x = x - (width / 2d);
        y = height - y - (height / 2d);
        switch (getQuadrant(x, y)) {
            case 1:
                angle = Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
                //asin(y/hyp) = angle in radians, thus the 360/2PI
                break;
            case 2:
            // In quadrants 2 and 3, asin returns an angle between -90 and 90, so subtracting it
            // from 180 places the result in 90–270.
            case 3:
                angle = 180 - (Math.asin(y / Math.hypot(x, y)) * 180
                        / Math.PI);
                break;
            case 4:
                // asin is negative here, so adding 360 places the result in 270–360, never
                // reaching 360.
                angle = 360 + Math.asin(y / Math.hypot(x, y)) * 180
                        / Math.PI;
                break;
            default:
                break;
        }
        return angle;
    }

    /**
     * Points on an axis go to the lower-numbered side: x = 0 counts as right and y = 0 counts as
     * up. So (0, 0) is quadrant 1 and (-5, 0) is quadrant 2.
     */
    private static int getQuadrant(double x, double y) {
        if (x >= 0) {
            return y >= 0 ? 1 : 4;
        } else {
            return y >= 0 ? 2 : 3;
        }
    }

    public void showDialogContent(@StringRes int horoscopeName,
                                  @StringRes int horoscopeDate,
                                  Drawable facebookBanner,
                                  final Drawable twitterBanner,
                                  final String subcategory) {
        // Builds a new dialog only when none is showing. A tap while a dialog is open still swaps
        // the wheel image in selectedAngle but opens nothing.
        if (dialogHoroscope == null || !dialogHoroscope.isShowing()) {
            dialogHoroscope = new Dialog(getActivity());
            dialogHoroscope.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogHoroscope.setContentView(R.layout.dialog_horoscope);
            // Not cancelable, so only the close button or a share button removes the dialog. Each
            // of these also handles resetting the wheel image.
            dialogHoroscope.setCancelable(false);
            dialogHoroscope.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimHors;
            // The transparent decor background lets the layout's own rounded shape show instead of
            // the default window frame.
            dialogHoroscope.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);

            SelectableRoundedImageView ivBanner = (SelectableRoundedImageView) dialogHoroscope.findViewById(R.id.roundImage);
            ivBanner.setImageDrawable(facebookBanner);
            ivBanner.setScaleType(ImageView.ScaleType.FIT_XY);
            // Rounds only the banner's top two corners, by 15dp each, so it sits flush on the card
            // body below.
            ivBanner.setCornerRadiiDP(15f, 15f, 0f, 0f);

            TextView tvHoroscopeName = (TextView) dialogHoroscope.findViewById(R.id.tvHoroscopeName);
            TextView tvHoroscopeDate = (TextView) dialogHoroscope.findViewById(R.id.tvHoroscopeDates);
            TextView tvHoroscopeDesc = (TextView) dialogHoroscope.findViewById(R.id.tvHoroscopeDesc);
            TextView tvTodaysFortune = (TextView) dialogHoroscope.findViewById(R.id.tvtodaysFortune);
            ImageView ivCloseBtn = (ImageView) dialogHoroscope.findViewById(R.id.ivCloseBtn);
            ImageButton ibHoroscopeFb = (ImageButton) dialogHoroscope.findViewById(R.id.ibHoroscopeFb);

            ImageButton ibHoroscopeTwit = (ImageButton) dialogHoroscope.findViewById(R.id.ibHoroscopeTwit);

            tvTodaysFortune.setText(LetterSpacing.add("TODAY'S FORTUNE"));
            tvHoroscopeDate.setText(horoscopeDate);
            tvHoroscopeName.setText(horoscopeName);

            String textTitle = "";
            // Every entry whose subcategory equals the sign's key is tagged as read, and the last
            // match supplies the text shown. With no match, or before loading finishes, the
            // description keeps its layout default and the share text stays empty.
            for (int a = 0; mContent.size() > a; a++) {
                Content content = mContent.get(a);
                if(content.getSubcategory().equals(subcategory)){
                    // Html.fromHtml ignores raw line breaks, so CRLF pairs are turned into break
                    // tags first to keep the paragraphs.
                    tvHoroscopeDesc.setText(Html.fromHtml(content.getContent().replace("\r\n", "<br />")));
                    // Keeps the unrendered content string as the Twitter text, so any markup in it
                    // is passed on as-is.
                    textTitle = content.getContent();
                    tagAsRead(content.getContentId());
                }
            }

                // A final copy is needed because the anonymous Twitter listener captures it.
                final String text = textTitle;
                ivCloseBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ivHoroscopeCircle.setImageResource(R.drawable.ic_horoscope_circle);
                        dialogHoroscope.dismiss();
                    }
                });


                // Asks for confirmation first. On confirm, it closes both dialogs, calls
                // FacebookUtil.share with only the activity, and resets the wheel. If the
                // confirmation is declined, the horoscope dialog stays open.
                ibHoroscopeFb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mConfirmationDialog.showConfirmationDialog(R.string.msg_share_confirmation);
                        mConfirmationDialog.setOnConfirmClickListener(new ConfirmationDialog.OnConfirmClickListener() {
                            @Override
                            public void onClick() {
                                dialogHoroscope.dismiss();
                                FacebookUtil facebookUtil = new FacebookUtil();
                                facebookUtil.share(getActivity());
                                ivHoroscopeCircle.setImageResource(R.drawable.ic_horoscope_circle);
                                mConfirmationDialog.dismiss();
                            }
                        });
                    }
                });

                // Closes the horoscope dialog at once. The wheel is reset later, by the Yes or No
                // button in confirmationDialog.
                ibHoroscopeTwit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogHoroscope.dismiss();
                        confirmationDialog(text, twitterBanner);
                    }
                });
                dialogHoroscope.show();
        }
    }

    public void confirmationDialog(final String text, final Drawable image) {
        // As with the horoscope dialog, a new confirmation is built only when none is showing, and
        // it can't be cancelled by back or an outside tap.
        if (dialogConfirmation == null || !dialogConfirmation.isShowing()) {
            dialogConfirmation = new Dialog(getActivity());
            dialogConfirmation.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogConfirmation.setContentView(R.layout.dialog_share_confirmation);
            dialogConfirmation.setCancelable(false);

            Button btnNo;
            Button btnYes;

            btnNo = (Button) dialogConfirmation.findViewById(R.id.btnNo);
            btnYes = (Button) dialogConfirmation.findViewById(R.id.btnYes);

            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ivHoroscopeCircle.setImageResource(R.drawable.ic_horoscope_circle);
                    dialogConfirmation.dismiss();
                }
            });

            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Creates a TwitterShare with the consumer credentials returned by Constants.
                    Constants constants = new Constants();
                    TwitterShare twitterShare = new TwitterShare(getActivity(),
                            constants.getTwitterConsumerKey(),
                            constants.getTwitterConsumerSecret());
                    // Caps the tweet at the first 100 characters and always appends an ellipsis.
                    // For example, 250 characters become 100 plus "...", and 40 characters stay 40
                    // plus "...". An empty text becomes just "...".
                    String myText = text.substring(0, Math.min(text.length(), 100));
                    twitterShare.shareTwitTextImage(myText+"...",
                            new BitmapToFile().convert(getActivity(),
                                    new DrawableToBitmap().convert(image), "img"));
                    ivHoroscopeCircle.setImageResource(R.drawable.ic_horoscope_circle);
                    dialogConfirmation.dismiss();
                }

            });
            dialogConfirmation.show();
        }
    }

    /**
     * Reports the entry as read for the current subscriber without waiting on the result. Both
     * callbacks ignore their outcome, so a failure leaves no trace.
     */
    private void tagAsRead(final int contentId) {
        contentService.tagAsRead("is_read", contentId, ((MainActivity) getActivity()).subscriberId, new Callback() {
            @Override
            public void failure(RetrofitError error) {

            }

            @Override
            public void success(Object restResponse, Response response) {
                // Casts the body to RestResponse. handleResponse does nothing with it.
                handleResponse((RestResponse) restResponse, response);
            }

            public void handleResponse(RestResponse restResponse, Response response) {

            }
        });
    }
}
