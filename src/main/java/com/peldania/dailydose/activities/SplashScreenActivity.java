/*
 * Runs the app's launch and sign-in screen. On creation it checks that Google Play services are
 * available, then compares the installed major.minor version with the version the server reports.
 * Only when the two match does it read a saved mobile number. With a saved number it registers for
 * push messages and fetches the profile, which is passed on to MainActivity. Without one, the logo
 * fades into a panel offering mobile login, Facebook login, registration and password recovery.
 * All login routes end in getUserProfile, and static Constants fields such as MOBILE_NUMBER and
 * FACEBOOK_ID carry state between the asynchronous callbacks.
 */
package com.peldania.dailydose.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphResponse;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.peldania.dailydose.Constants;
import com.peldania.dailydose.R;
import com.peldania.dailydose.dialogs.DialogDismiss;
import com.peldania.dailydose.gcm.GcmIntentService;
import com.peldania.dailydose.gcm.GcmRegistrar;
import com.peldania.dailydose.http.RestClient;
import com.peldania.dailydose.http.models.UserSession;
import com.peldania.dailydose.http.services.ContentService;
import com.peldania.dailydose.http.services.ProfileService;
import com.peldania.dailydose.http.services.RestResponse;
import com.peldania.dailydose.utils.ConfirmationDialog;
import com.peldania.dailydose.utils.IntentUtil;
import com.peldania.dailydose.utils.Typefaces;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SplashScreenActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Used only through getInstance(); init(this) is called in onCreate before any startIntent
     * call in this class.
     */
    IntentUtil mIntentUtil;
    @Bind(R.id.llLogo)
    LinearLayout llLogo;
    /**
     * Made visible by tvLogin and hidden again by onBackPressed, swapping places with
     * llPanelRegistration.
     */
    @Bind(R.id.llPanel2)
    LinearLayout llPanelLogin; // This is the UI Panel for only the registration and login
    @Bind(R.id.llPanel1)
    LinearLayout llPanelRegistration; // This is the UI Panel for both the registration and login
    /**
     * Target of the crossfade from llLogo, shown two seconds after LoadProfileTask finds no saved
     * mobile number.
     */
    @Bind(R.id.llPanel)
    LinearLayout llPanel;
    @Bind(R.id.etMobileNumber)
    EditText etMobileNumber;
    @Bind(R.id.etPassword)
    EditText etPassword;
    @Bind(R.id.btnLogin)
    Button btnLogin;
    @Bind(R.id.btnRegister)
    Button btnRegister;
    @Bind(R.id.tvForgotPassword)
    TextView tvForgotPassword;
    @Bind(R.id.tvFbButton)
    TextView tvFbButton;
    @Bind(R.id.tvLogin)
    TextView tvLogin;
    @Bind(R.id.fbLoginButton)
    LoginButton fbLogin;

    /**
     * Assigned on the background thread of LoadProfileTask; getUserProfile opens the same
     * preferences file on its own rather than using this field.
     */
    SharedPreferences mSharedPrefProfile;
    ProfileService profileService;
    ContentService contentService;

    /**
     * Replaced by every loadingDialog call, so the login callbacks dismiss the most recently built
     * dialog.
     */
    ACProgressFlower loadingDialogFlower; // This is the loading panel
    ConfirmationDialog mConfirmationDialog;


    /**
     * These three fields and mFreeTrialDaysLeft are filled from the profile response and put into
     * MainActivity's bundle; if the response body is null they keep their defaults, "" and 0.
     */
    String mSubscriberId = "";
    String mRegisteredDate = "";
    String mGcmId = "";
    int mFreeTrialDaysLeft = 0;


    /**
     * Stays null until loginWithFacebook runs, which is why onActivityResult checks it before
     * forwarding results.
     */
    CallbackManager callbackManager;
    ProfileTracker profileTracker;
    /**
     * Read permissions applied to fbLogin before its callback is registered.
     */
    private String[] mPermissionsToBeRequested = {"public_profile", "user_birthday"};
    @Bind(R.id.ivLogo)
    ImageView ivLogo;


    /**
     * Re-try Profile Loading */
    View.OnClickListener onRetry = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Used as the Snackbar retry action when the profile request fails, so a retry repeats
            // the request with whatever Constants.MOBILE_NUMBER holds at that moment.
            getUserProfile();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GcmIntentService.MESSAGES = "";
        // The SDK is initialised before setContentView because the layout inflates the Facebook
        // LoginButton.
        FacebookSdk.sdkInitialize(this);
        setContentView(R.layout.activity_splash_screen);
        // Binding must follow setContentView; otherwise every @Bind field would be null and
        // initViews would throw.
        ButterKnife.bind(this);
        mIntentUtil.getInstance().init(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        changeStatusBarColor(R.color.status_bar_splash);
        mConfirmationDialog = new ConfirmationDialog(this);


        //Initialize all the network services
        if (RestClient.getRequestInterceptor() == null) {
            // A null interceptor is taken to mean RestClient has not been set up yet, so the
            // client is built once and the services below can be read.
            RestClient.getInstance(this);
        }
        contentService = RestClient.getContentService();
        profileService = RestClient.getProfileService();


        // Starts the chain Play services check, then version check, then profile load; its
        // callbacks arrive later on the main thread, after initViews has wired the views.
        setupGoogleServices();
        initViews();

    }

    /**
     * Initiate all UI elements including events */
    public void initViews() {

        // Each of these views routes its clicks to onClick, which picks the action by view id.
        fbLogin.setOnClickListener(this);
        tvFbButton.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvForgotPassword.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btnLogin.setOnClickListener(this);

        Typefaces.applyFont(getBaseContext(), btnLogin, Typefaces.Font.RALEWAY_MEDIUM);
        Typefaces.applyFont(getBaseContext(), btnRegister, Typefaces.Font.RALEWAY_MEDIUM);
        Typefaces.applyFont(getBaseContext(), etMobileNumber, Typefaces.Font.RALEWAY_MEDIUM);
        Typefaces.applyFont(getBaseContext(), etPassword, Typefaces.Font.RALEWAY_MEDIUM);
        Typefaces.applyFont(getBaseContext(), tvForgotPassword, Typefaces.Font.RALEWAY_MEDIUM);
        Typefaces.applyFont(getBaseContext(), tvFbButton, Typefaces.Font.RALEWAY_MEDIUM);
        Typefaces.applyFont(getBaseContext(), tvLogin, Typefaces.Font.RALEWAY_MEDIUM);

        // This is the event handler for the keypad done button, once the user had pressed 'Done' in the keypad, the user will be logged in
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Done action is consumed; returning false for other actions leaves them
                // to the default editor behaviour.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btnLogin.performClick();
                    handled = true;
                }
                return handled;
            }
        });

        // This is the event hadler for the text field when the password field is changed, if the etPassword.getText is empty, the button is set to invisible mode
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // While hidden, the button appears only when both fields are non-empty; while
                // shown, it hides as soon as the password becomes empty. For example, with
                // "09171234567" entered, typing "a" shows it and deleting it hides it again.
                if (btnLogin.getVisibility() == View.GONE) {
                    btnLogin.setVisibility(etMobileNumber.getText().toString().equals("") ||
                            etPassword.getText().toString().equals("") ? View.GONE : View.VISIBLE);
                } else {
                    if (s.toString().equals("")) {
                        btnLogin.setVisibility(View.GONE);
                    }
                }
            }
        });

        // When the focus of etMobileNumber changes, the login button is hidden if either field is empty
        etMobileNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean b) {
                // Runs on both focus gain and loss, so edits to the mobile number, which the
                // password watcher does not see, are reflected when focus moves.
                btnLogin.setVisibility(etMobileNumber.getText().toString().equals("") ||
                        etPassword.getText().toString().equals("") ? View.GONE : View.VISIBLE);
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvFbButton:
                // A current token means Facebook access was already granted, so the server check
                // runs at once with the token's user id. Otherwise the hidden LoginButton starts
                // the SDK login, and the ProfileTracker set up in loginWithFacebook calls
                // checkFacebookLogin afterwards.
                AccessToken mAccessToken = AccessToken.getCurrentAccessToken();
                if(mAccessToken== null){
                    fbLogin.performClick();
                }else{
                    Constants.FACEBOOK_ID = mAccessToken.getUserId();
                    checkFacebookLogin();
                }
                break;

            case R.id.btnRegister:
                mIntentUtil.getInstance().startIntent(RegistrationActivity.class, new Bundle());
                break;

            case R.id.tvLogin:
                // The login button starts hidden here and only reappears through the text and
                // focus listeners once both fields hold text.
                llPanelRegistration.setVisibility(View.GONE);
                llPanelLogin.setVisibility(View.VISIBLE);
                btnLogin.setVisibility(View.GONE);
                break;

            case R.id.tvForgotPassword:
                // Same target as btnRegister; the only difference is a null bundle instead of an
                // empty one.
                mIntentUtil.getInstance().startIntent(RegistrationActivity.class, null);
                break;

            case R.id.btnLogin:
                doLogin();
                break;

        }
    }


    private void checkVersion() {
        PackageInfo pInfo = null;
        try {
            // versionName is cut to its first two dot-separated parts, so "2.3.1" becomes "2.3".
            // This requires at least one dot in the name, otherwise split[1] throws.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            String[] split = version.split("\\.");
            version = split[0] + "." + split[1];

            checkAppVersionIsUpdated(version);
        } catch (PackageManager.NameNotFoundException e) {
            // Only logged, so the launch chain stops here and neither the version check nor the
            // profile load runs.
            e.printStackTrace();
        }

    }


    // Utility functions
    private void crossfadeToShow(final View fadeOut, final View fadeIn) {


        // The view starts fully transparent before it is made visible, so it does not flash at
        // full opacity before the fade begins.
        fadeIn.setAlpha(0f);
        fadeIn.setVisibility(View.VISIBLE);

        // setListener(null) clears any end listener left on this view's animator by an earlier
        // fade-out, which would otherwise set it GONE after fading in.
        fadeIn.animate()
                .alpha(1f)
                .setDuration(1000)
                .setListener(null);

        if (fadeOut != null) {

            // The fade-out lasts twice as long as the fade-in, and the view is set GONE only when
            // it ends so it stops taking layout space.
            fadeOut.animate()
                    .alpha(0f)
                    .setDuration(2000)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            fadeOut.setVisibility(View.GONE);
                        }
                    });

        }
    }

    public void doLogin() {
        String mobileNumber = etMobileNumber.getText().toString();
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(mobileNumber)) {
            etMobileNumber.requestFocus();
            etMobileNumber.setError(getString(R.string.err_field_empty));
        } else if (!mobileNumber.matches("^0(9\\d{2})\\d{7}")) {
            etMobileNumber.requestFocus();
            etMobileNumber.setError(getString(R.string.err_invalid_mobile));
        } else if (TextUtils.isEmpty(password)) {
            etPassword.requestFocus();
            etPassword.setError(getString(R.string.err_field_empty));
        } else {
            // A new dialog is built and stored on each attempt; both callback paths below dismiss
            // it.
            loadingDialog(this).show();
            // Disabled to block repeat submissions; only the OK buttons of the error dialogs
            // enable it again, and a successful login leaves it disabled.
            btnLogin.setEnabled(false);
            // The leading zero is dropped before the number is sent and stored, so "09171234567"
            // becomes "9171234567".
            Constants.MOBILE_NUMBER = TextUtils.isEmpty(mobileNumber) ? "" : mobileNumber.substring(1);
            profileService.login("mobile_login",
                    Constants.MOBILE_NUMBER, password, new Callback() {
                        @Override
                        public void success(Object o, Response response) {
                            // The callback is untyped, so this cast assumes the login endpoint's
                            // body converts to RestResponse.
                            handleLoginResponse((RestResponse) o, response);
                        }

                        public void handleLoginResponse(RestResponse restResponse, Response response) {
                            if (restResponse.isSuccess()) {

                                // Push registration and the profile fetch run independently; the
                                // profile response is what moves on to MainActivity.
                                GcmRegistration();
                                getUserProfile();
                                Constants.isLoginButtonClick = true;
                            } else {
                                DialogDismiss.getDismissDialog(SplashScreenActivity.this, getResources().getString(R.string.app_name), restResponse.getMessage(), "Ok", true, new DialogDismiss.AlertMagnatic() {
                                    @Override
                                    public void PositiveMethod(DialogInterface dialog, int id) {
                                        // Clearing the shared number on dismissal keeps a failed
                                        // attempt from being reused by later profile or push-id
                                        // calls.
                                        Constants.MOBILE_NUMBER = "";
                                        btnLogin.setEnabled(true);
                                    }
                                });
                            }
                            loadingDialogFlower.dismiss();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            DialogDismiss.getDismissDialog(SplashScreenActivity.this, getResources().getString(R.string.app_name), error.getLocalizedMessage(), "Ok", true, new DialogDismiss.AlertMagnatic() {
                                @Override
                                public void PositiveMethod(DialogInterface dialog, int id) {
                                    Constants.MOBILE_NUMBER = "";
                                    btnLogin.setEnabled(true);
                                }
                            });
                            loadingDialogFlower.dismiss();
                        }
                    });
        }
    }


    public void loginWithFacebook() {

        // Called from LoadProfileTask.onPreExecute, so the callbacks exist before the login panel
        // can be shown.
        callbackManager = CallbackManager.Factory.create();

        fbLogin.setReadPermissions(mPermissionsToBeRequested);

        // Success and cancel do nothing here; a successful login is picked up by the
        // ProfileTracker below. Errors show only the text before the first ':' in the message.
        fbLogin.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                Snackbar.make(llLogo, error.getMessage().split(":")[0], Snackbar.LENGTH_LONG).show();
            }
        });

        // The tracker is not explicitly started here and is stopped in onDestroy. Each change to a
        // non-null profile records the Facebook id and a 250x250 picture URI and then asks the
        // server about that id.
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                if (currentProfile == null) {
                    Constants.FACEBOOK_ID = "";
                } else {
                    Constants.FACEBOOK_ID = currentProfile.getId();
                    Constants.PROFILE_PIC_URL = currentProfile.getProfilePictureUri(250, 250);
                    checkFacebookLogin();
                }
            }
        };
    }

    private void redirectToPlayStoreForUpdates() {
        String appPackageName = getResources().getString(R.string.play_store_namespace);

        // The market scheme opens the store app. If no activity can handle it, the web details
        // page for the same package is opened instead.
        String mDataDomain = "market://details?id=" + appPackageName;

        String mNetwork = "http://play.google.com/store/apps/details?id=";

        try {

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mDataDomain)));
        } catch (ActivityNotFoundException anfe) {

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mNetwork
                    + appPackageName)));
        }
    }

    // Checks Google Play services availability before the version check
    public void setupGoogleServices() {
        int resultCode = GooglePlayServicesUtil.
                isGooglePlayServicesAvailable(getBaseContext());
        // Only SUCCESS continues to the version check. Any other code shows the library's
        // resolution dialog with request code 10, and cancelling it closes this activity.
        switch (resultCode) {
            case ConnectionResult.SUCCESS:
                checkVersion();
                break;
            default:
                Dialog dlg = GooglePlayServicesUtil.getErrorDialog(
                        resultCode, this, 10);
                dlg.setCanceledOnTouchOutside(true);
                dlg.show();
                // The cancel listener is attached after show(), but it still applies to later
                // cancel events, such as a touch outside the dialog.
                dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        finish();
                    }

                });
        }
    }

    private void GcmRegistration() {
        try {
            // On success the id is kept in mGcmId so a failed server update can be retried with
            // it. Failure and the registering state are ignored, and any exception is swallowed,
            // so login goes on without push registration.
            GcmRegistrar.RegisterIfNotRegistered(this, new Constants().getGcmSenderId(), new GcmRegistrar.GCMRegistrarListener() {
                @Override
                public void success(String gcmId) {
                    mGcmId = gcmId;
                    updateGcmId(mGcmId);
                }

                @Override
                public void registering() {
                }

                @Override
                public void failure(Throwable failMsg) {
                }
            });
        } catch (Exception e) {
        }
    }

    private void checkAppVersionIsUpdated(final String version) {
        profileService.checkIfAppIsUpToDate("version", new Callback() {
            @Override
            public void success(Object o, Response response) {
                handleVersionResponse((RestResponse) o, response);
            }

            public void handleVersionResponse(RestResponse responseVersion, Response response) {
                if (responseVersion.getMessage() != null) {
                    // The server's message holds its version as a number string and both sides are
                    // compared as doubles, so "2.3" against "2.3" loads the profile, and "2.30"
                    // also equals "2.3". A null message leaves the screen on the logo with nothing
                    // further happening.
                    if (Double.parseDouble(responseVersion.getMessage()) == Double.parseDouble(version)) {
                        new LoadProfileTask().execute();
                    } else {
                        mConfirmationDialog.showConfirmationDisapproveDialog(R.string.msg_updates_available);
                        mConfirmationDialog.setOnConfirmClickListener(new ConfirmationDialog.OnConfirmClickListener() {
                            @Override
                            public void onClick() {
                                redirectToPlayStoreForUpdates();
                                mConfirmationDialog.dismiss();
                                // The process exits right after the store is launched, so the
                                // outdated build cannot go further.
                                System.exit(0);
                            }
                        });
                        mConfirmationDialog.setOnDisapproveClickListener(new ConfirmationDialog.OnDisapproveClickListener() {
                            @Override
                            public void onClick() {
                                System.exit(0);
                            }
                        });
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The retry repeats the whole version check, package lookup included; the
                // indefinite duration keeps the Snackbar until it is acted on.
                Snackbar.make(ivLogo, error.getLocalizedMessage(), Snackbar.LENGTH_LONG)
                        .setAction(R.string.snackbar_retry, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkVersion();
                            }
                        })
                        .setActionTextColor(Color.CYAN)
                        .setDuration(Snackbar.LENGTH_INDEFINITE).show();
            }

        });
    }

    private class LoadProfileTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread, so the Facebook button and tracker are set up
            // there rather than in doInBackground.
            loginWithFacebook();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Constants constants = new Constants();
            // Preferences are read off the main thread; a missing entry gives "", which
            // onPostExecute treats as no saved login.
            mSharedPrefProfile = getSharedPreferences(constants.getSharedPrefsKey(), MODE_PRIVATE);
            Constants.MOBILE_NUMBER = mSharedPrefProfile.getString(constants.getSharedPrefsMobileNumber(), "");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // With no saved number the logo stays two seconds and then fades into the login and
            // registration panel. Otherwise the panel is skipped and the saved number goes
            // straight to push registration and the profile fetch.
            if (Constants.MOBILE_NUMBER.equals("")) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        crossfadeToShow(llLogo, llPanel);
                    }
                }, 2000);
            } else {
                GcmRegistration();
                getUserProfile();
            }
        }
    }

    private void checkFacebookLogin() {
        profileService.checkFacebookLogin("fb_login", Constants.FACEBOOK_ID, new Callback() {
            @Override
            public void success(Object o, Response response) {
                handleFacebookLoginResponse((RestResponse) o, response);
            }

            @Override
            public void failure(RetrofitError error) {
                DialogDismiss.getDismissDialog(SplashScreenActivity.this, getResources().getString(R.string.app_name), error.getLocalizedMessage(), "Ok", true, new DialogDismiss.AlertMagnatic() {
                    @Override
                    public void PositiveMethod(DialogInterface dialog, int id) {
                    }
                });
            }

            public void handleFacebookLoginResponse(RestResponse restResponse, Response response) {
                String message = restResponse.getMessage();
                // The server answers either "Not a user" or, in any other case, the linked mobile
                // number, which is then used exactly like a number entered by hand.
                if (message.equals("Not a user")) {
                    // For unknown users the Graph "me" request asks for name and birthday, but
                    // only the name is passed on. If reading it fails, registration still starts
                    // without it.
                    GraphRequest request = GraphRequest.newMeRequest(
                            AccessToken.getCurrentAccessToken(),
                            new GraphRequest.GraphJSONObjectCallback() {
                                @Override
                                public void onCompleted(
                                        JSONObject object,
                                        GraphResponse response) {
                                    Bundle bundle = new Bundle();
                                    try {
                                        bundle.putString("name", String.valueOf(object.get("name")));
                                    } catch (Exception e) {

                                    }
                                    mIntentUtil.getInstance().startIntent(RegistrationActivity.class, bundle);
                                }
                            });
                    Bundle parameters = new Bundle();
                    parameters.putString("fields", "name,birthday");
                    request.setParameters(parameters);
                    request.executeAsync();
                } else {
                    // A response message that is null would throw at equals above before this
                    // point is reached.
                    Constants.MOBILE_NUMBER = message;
                    GcmRegistration();
                    getUserProfile();
                    Constants.isLoginButtonClick = true;
                }
            }
        });

    }

    private void getUserProfile() {
        profileService.getProfile("profile", Constants.MOBILE_NUMBER, new Callback() {
            @Override
            public void success(Object o, Response response) {
                handleProfileResponse((UserSession) o, response);
            }

            public void handleProfileResponse(UserSession userSession, Response response) {
                Constants constants = new Constants();
                // The number is saved before the body is checked, so even a null profile leaves a
                // saved login that LoadProfileTask will use on the next launch.
                SharedPreferences sharedPref = getSharedPreferences(constants.getSharedPrefsKey(), MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString(constants.getSharedPrefsMobileNumber(), Constants.MOBILE_NUMBER);
                editor.commit();
                if (userSession != null) {
                    mSubscriberId = userSession.getSubscriberId();
                    mFreeTrialDaysLeft = userSession.getDaysLeftOfFreeTrial();
                    mRegisteredDate = userSession.getRegisteredDateTime();
                    Constants.FACEBOOK_ID = userSession.getFacebookId();
                    Constants.NAME = userSession.getFullName();
                    // The Facebook id and profile picture from the server replace any values set
                    // earlier by the ProfileTracker.
                    Constants.PROFILE_PIC_URL = Uri.parse(userSession.getProfilePic());
                }
                Bundle bundle = new Bundle();
                if (getIntent().getExtras() != null) {
                    // The paid flag from a push-launched intent is passed through to MainActivity,
                    // defaulting to false when the extra is absent.
                    bundle.putBoolean("gcm_selected_is_paid", getIntent().getExtras().getBoolean("gcm_selected_is_paid", false));
                }
                bundle.putString("subscriber_id", mSubscriberId);
                bundle.putInt("free_trial_days_left", mFreeTrialDaysLeft);
                bundle.putString("registered_date", mRegisteredDate);
                mIntentUtil.getInstance().startIntent(MainActivity.class, bundle);
            }

            @Override
            public void failure(RetrofitError error) {
                Snackbar.make(ivLogo, error.getLocalizedMessage(), Snackbar.LENGTH_LONG)
                        .setAction(R.string.snackbar_retry, onRetry)
                        .setActionTextColor(Color.CYAN)
                        .setDuration(Snackbar.LENGTH_INDEFINITE).show();
            }
        });
    }

    private void updateGcmId(String gcmId) {
        profileService.updateGcmId("update_gcm", Constants.MOBILE_NUMBER, gcmId, new retrofit.Callback() {
            @Override
            public void success(Object o, Response response) {
                handleGcmUpdateResponse((RestResponse) o, response);
            }

            public void handleGcmUpdateResponse(RestResponse mRestResponse, Response response) {
                // The activity closes once the server accepts the push id, whatever the response
                // contains.
                finish();

            }

            @Override
            public void failure(RetrofitError error) {
                Snackbar.make(ivLogo, error.getLocalizedMessage(), Snackbar.LENGTH_LONG)
                        .setAction(R.string.snackbar_retry, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateGcmId(mGcmId);
                            }
                        })
                        .setActionTextColor(Color.CYAN)
                        .setDuration(Snackbar.LENGTH_INDEFINITE).show();

            }
        });

    }

    private ACProgressFlower loadingDialog(Context context) {
        // A new dialog object is built on each call rather than reused; only the returned instance
        // is tracked.
        loadingDialogFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();

        return loadingDialogFlower;
    }

    // Network handlers
    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (profileTracker != null) {
            // Null when loginWithFacebook never ran, for example when the version check failed or
            // did not match.
            profileTracker.stopTracking();
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the login panel returns to the registration panel; anywhere else it finishes
        // the activity and ends the process.
        if (llPanelLogin.getVisibility() == View.VISIBLE) {
            llPanelLogin.setVisibility(View.GONE);
            llPanelRegistration.setVisibility(View.VISIBLE);
        } else {
            finish();
            System.exit(0);
        }

    }

    @Override
    public void onNetworkDisconnected() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the Facebook login activity's result to the SDK so the LoginButton callbacks and
        // profile tracking fire; before loginWithFacebook runs there is no manager to pass it to.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }


}
