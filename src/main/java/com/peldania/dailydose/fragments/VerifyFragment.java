/*
 * Screen step that takes an SMS verification code for the number held in Constants.MOBILE_NUMBER
 * and, once the server accepts it, registers the account and opens the main screen. onCreateView
 * wires the code field's Done action to checkIfVerificationCodeIsValid and the resend link to
 * sendAnotherVerifCode, and starts a push registration whose id lands in mGcmId. Verification,
 * registration and the profile fetch run as a chain of nested Retrofit callbacks, and each step
 * starts only from the OK button of the dialog that shows the previous server message. The chain
 * ends in getUserProfile, which starts MainActivity with profile values and finishes the host
 * activity.
 */
package com.peldania.dailydose.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.peldania.dailydose.Constants;
import com.peldania.dailydose.R;
import com.peldania.dailydose.activities.MainActivity;
import com.peldania.dailydose.dialogs.DialogDismiss;
import com.peldania.dailydose.gcm.GcmRegistrar;
import com.peldania.dailydose.http.RestClient;
import com.peldania.dailydose.http.models.UserSession;
import com.peldania.dailydose.http.services.ContentService;
import com.peldania.dailydose.http.services.ProfileService;
import com.peldania.dailydose.http.services.RestResponse;
import com.peldania.dailydose.utils.IntentUtil;
import com.peldania.dailydose.utils.Typefaces;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class VerifyFragment extends Fragment {

    // View
    private EditText etVerificationCode;
    private TextView tvSendAgain;
    ProfileService profileService;
    ContentService contentService;

    IntentUtil mIntentUtil;


    // Fields
    public boolean isStillInProgress = false;
    /**
     * Push registration id, empty until GcmRegistration's success callback fills it; it is passed
     * to the register call, so an empty string is sent if registration has not finished by then.
     */
    private String mGcmId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verification_code, container, false);
        // Both services are fetched once per view creation and used by every request below.
        profileService = RestClient.getProfileService();
        contentService = RestClient.getContentService();

        // initialize IntentUtil
        mIntentUtil.getInstance().init(getActivity());


        etVerificationCode = (EditText)view.findViewById(R.id.edittext_verification_code);
        // Each new view starts with an empty code, so a submit before typing hits the empty check
        // in checkIfVerificationCodeIsValid.
        etVerificationCode.setText("");
        // Registration runs asynchronously and its id may arrive after the user submits, which is
        // why the verification reply handler retries it while mGcmId is still empty.
        GcmRegistration();
        tvSendAgain = (TextView)view.findViewById(R.id.textview_send_again);

        Typefaces.applyFont(getActivity(), tvSendAgain, Typefaces.Font.RALEWAY_MEDIUM);
        Typefaces.applyFont(getActivity(), etVerificationCode, Typefaces.Font.RALEWAY_MEDIUM);
        Typefaces.applyFont(getActivity(), view.findViewById(R.id.tvInstructions), Typefaces.Font.RALEWAY_MEDIUM);
        Typefaces.applyFont(getActivity(), view.findViewById(R.id.textview_code_sent), Typefaces.Font.RALEWAY_MEDIUM);

        // The resource string is parsed as HTML so that any markup in it shows as styled text on
        // the link.
        Spanned span = Html.fromHtml(getString(R.string.label_verification_code_sent_again));

        tvSendAgain.setText(span);

        etVerificationCode.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's Done action submits; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    checkIfVerificationCodeIsValid();

                    handled = true;
                }
                return handled;
            }
        });

        tvSendAgain.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // The link stays disabled until the resend request's dialog is dismissed, so
                // repeated taps cannot start several resend requests at once.
                tvSendAgain.setEnabled(false);
                sendAnotherVerifCode();
            }
        });


        return view;
    }

    /**
     * Asks GcmRegistrar to register with the configured sender id and stores the returned id in
     * mGcmId; a failure callback or any exception thrown inside the try block is ignored and
     * leaves mGcmId unchanged.
     */
    private void GcmRegistration(){
        // Initialize Google Cloud Messaging ID
        try{
            Constants constant = new Constants();
            GcmRegistrar.RegisterIfNotRegistered(getActivity(), constant.getGcmSenderId(), new GcmRegistrar.GCMRegistrarListener() {
                @Override
                public void registering() {
                }

                @Override
                public void success(String id) {
                    mGcmId = id;

                }

                @Override
                public void failure(Throwable throwable) {

                }
            });
        }catch(Exception e){

        }
    }


    /**
     * Rejects an empty code with a field error; otherwise sends the code with the mobile number
     * and hands the reply to handleResponse. Only the empty string is caught, so a code of a
     * single space is sent as is.
     */
    public void checkIfVerificationCodeIsValid() {
        String verificationCode = etVerificationCode.getText().toString();

        if (verificationCode.equals("")) {
            etVerificationCode.setError(getString(R.string.err_invalid_verification_code));
            isStillInProgress = false;
        } else {
            profileService.autheticateVerificationCodeSMS("check_verif", Constants.MOBILE_NUMBER, verificationCode, new Callback() {
                @Override
                public void success(Object o, Response response) {
                    handleResponse((RestResponse) o, response);
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    // Transport or HTTP errors show Retrofit's message, and dismissing the dialog
                    // clears the in-progress flag.
                    DialogDismiss.getDismissDialog(getActivity(), getResources().getString(R.string.app_name), retrofitError.getMessage(), "Ok", true, new DialogDismiss.AlertMagnatic() {
                        @Override
                        public void PositiveMethod(DialogInterface dialog, int id) {
                            isStillInProgress = false;

                        }
                    });
                }

                // The registration retry is asynchronous, so the id may still be empty when the
                // register call below reads it.
                public void handleResponse(final RestResponse response, Response res) {
                    if(mGcmId.equals("")){
                       GcmRegistration();
                    }
                    DialogDismiss.getDismissDialog(getActivity(), getResources().getString(R.string.app_name), response.getMessage(), "Ok", true, new DialogDismiss.AlertMagnatic() {
                        @Override
                        public void PositiveMethod(DialogInterface dialog, int id) {
                            // Acceptance is detected only by an exact match on the server's
                            // English message text; any other reply ends the flow here and clears
                            // the flag.
                            if (response.getMessage().equals("Verification code accepted")) {
                                // Registers with the password from the fragment arguments, the
                                // profile fields held in Constants, the fixed date string shown
                                // and the push id; the fragment must have been created with
                                // arguments, since getArguments() returns null otherwise.
                                profileService.register("register", Constants.MOBILE_NUMBER, getArguments().getString("password"), Constants.FACEBOOK_ID, Constants.NAME, Constants.EMAIL_ADDRESS, "0000-00-00", Constants.PROFILE_PIC_URL,mGcmId, new Callback() {
                                    @Override
                                    public void success(Object o, Response response) {
                                        handleResponse((RestResponse) o, response);
                                    }

                                    @Override
                                    public void failure(RetrofitError retrofitError) {
                                        DialogDismiss.getDismissDialog(getActivity(), getResources().getString(R.string.app_name), retrofitError.getMessage(), "Ok", true, new DialogDismiss.AlertMagnatic() {
                                            @Override
                                            public void PositiveMethod(DialogInterface dialog, int id) {
                                                isStillInProgress = false;

                                            }
                                        });
                                    }

                                    public void handleResponse(RestResponse responseRegister, Response res1) {
                                        // On the exact success message the profile is loaded at
                                        // once and Constants.isLoginButtonClick is set; any other
                                        // reply is shown first, and the profile is still loaded
                                        // once that dialog is dismissed.
                                        if (responseRegister.getMessage().equals("You have successfully registered")) {
                                            getUserProfile();
                                            Constants.isLoginButtonClick = true;
                                        } else {
                                            DialogDismiss.getDismissDialog(getActivity(), getResources().getString(R.string.app_name), responseRegister.getMessage(), "Ok", true, new DialogDismiss.AlertMagnatic() {
                                                @Override
                                                public void PositiveMethod(DialogInterface dialog, int id) {
                                                    getUserProfile();
                                                }
                                            });
                                        }
                                    }
                                });
                            } else
                                isStillInProgress = false;


                        }
                    });
                }
            });




        }
    }

    /**
     * Requests a new SMS code for the same number; success and failure both end in a dialog whose
     * OK button re-enables the resend link.
     */
    private void sendAnotherVerifCode(){
        profileService.sendVerificationCodeSMS("send_verif", Constants.MOBILE_NUMBER, new Callback() {
            @Override
            public void success(Object o, Response response) {
                handleResponse((RestResponse) o, response);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                DialogDismiss.getDismissDialog(getActivity(), getResources().getString(R.string.app_name), retrofitError.getMessage(), "Ok", true, new DialogDismiss.AlertMagnatic() {
                    @Override
                    public void PositiveMethod(DialogInterface dialog, int id) {
                        tvSendAgain.setEnabled(true);

                    }
                });
            }

            public void handleResponse(RestResponse response, Response res) {
                DialogDismiss.getDismissDialog(getActivity(), getResources().getString(R.string.app_name), response.getMessage(), "Ok", true, new DialogDismiss.AlertMagnatic() {
                    @Override
                    public void PositiveMethod(DialogInterface dialog, int id) {
                        tvSendAgain.setEnabled(true);

                    }
                });
            }
        });
    }


    /**
     * Loads the profile for the mobile number, passes the subscriber id, remaining free-trial days
     * and registration date to MainActivity, then finishes the hosting activity so Back does not
     * return to this screen.
     */
    private void getUserProfile(){
        profileService.getProfile("profile", Constants.MOBILE_NUMBER, new Callback() {

            @Override
            public void success(Object o, Response response) {
                handleSuccess((UserSession)o, response);
            }

            public void handleSuccess(UserSession responseLogin, Response res){

                isStillInProgress = false;

                Bundle bundle = new Bundle();
                bundle.putString("subscriber_id", responseLogin.getSubscriberId());
                bundle.putInt("free_trial_days_left", responseLogin.getDaysLeftOfFreeTrial());
                bundle.putString("registered_date", responseLogin.getRegisteredDateTime());
                mIntentUtil.getInstance().startIntent(MainActivity.class, bundle);
                getActivity().finish();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // A failed profile request only shows the error; the dialog's OK does nothing
                // further and leaves the in-progress flag as it was.
                DialogDismiss.getDismissDialog(getActivity(), getResources().getString(R.string.app_name), retrofitError.getMessage(), "Ok", true, new DialogDismiss.AlertMagnatic() {
                    @Override
                    public void PositiveMethod(DialogInterface dialog, int id) {
                    }
                });
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
