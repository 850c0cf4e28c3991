/*
 * Registration form that collects a name, mobile number, password, password confirmation and a
 * terms checkbox. The terms and privacy labels open TermsPrivacyFragment, and a non-null argument
 * bundle selects the privacy version. Views are bound by ButterKnife in onCreateView, so the
 * listeners attached in onViewCreated depend on that order. sendVerificationCode runs
 * checkingValues, copies the name and number into Constants, and requests an SMS code. On success
 * it passes name, password and number to RegistrationActivity.showVerifCodeScreen. An optional
 * "name" argument pre-fills the name field.
 */
package com.peldania.dailydose.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.peldania.dailydose.Constants;
import com.peldania.dailydose.R;
import com.peldania.dailydose.activities.RegistrationActivity;
import com.peldania.dailydose.dialogs.DialogDismiss;
import com.peldania.dailydose.http.RestClient;
import com.peldania.dailydose.http.services.ProfileService;
import com.peldania.dailydose.http.services.RestResponse;
import com.peldania.dailydose.utils.Typefaces;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SignUpFragment extends Fragment {
    @Bind(R.id.etName) EditText etName;
    @Bind(R.id.etPassword) EditText etPassword;
    @Bind(R.id.etConfirmPassword) EditText etConfirmPassword;
    @Bind(R.id.etMobile) EditText etMobile;
    @Bind(R.id.tvTermsLink) TextView tvTerms;
    @Bind(R.id.tvPrivacyLink) TextView tvPrivacy;
    @Bind(R.id.chkAgree) CheckBox chkAgree;

    /**
     * Name taken from the "name" argument in onViewCreated; it stays null when the fragment has no
     * arguments.
     */
    String passedName;

    ProfileService profileService;

    /**
     * Both link labels share this listener and are told apart by view id.
     */
    View.OnClickListener onLinkClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            InputMethodManager inputManager =
                    (InputMethodManager) getActivity().
                            getSystemService(Context.INPUT_METHOD_SERVICE);

            // Both labels sit in the same window, so the terms label's token is enough to close
            // the keyboard for either click.
            inputManager.hideSoftInputFromWindow(tvTerms.getWindowToken(), 0);

            FragmentManager fm = getActivity().getSupportFragmentManager();

            if (v.getId() == R.id.tvTermsLink) {
                TermsPrivacyFragment termsPrivacyFragment = new TermsPrivacyFragment();
                termsPrivacyFragment.show(fm, "termsofservice");
            } else {
                // Any non-null arguments make the dialog show the privacy policy title
                TermsPrivacyFragment termsPrivacyFragment = new TermsPrivacyFragment();
                Bundle bundle = new Bundle();
                termsPrivacyFragment.setArguments(bundle);
                termsPrivacyFragment.show(fm, "privacypolicy");
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration, container, false);
        // All @Bind fields are null until this call, so every font and text call below must come
        // after it.
        ButterKnife.bind(this, view);

        profileService = RestClient.getProfileService();

        Typefaces.applyFont(getActivity(), etName, Typefaces.Font.RALEWAY_MEDIUM);
        Typefaces.applyFont(getActivity(), etMobile, Typefaces.Font.RALEWAY_MEDIUM);
        Typefaces.applyFont(getActivity(), etPassword, Typefaces.Font.RALEWAY_MEDIUM);
        Typefaces.applyFont(getActivity(), etConfirmPassword, Typefaces.Font.RALEWAY_MEDIUM);
        Typefaces.applyFont(getActivity(), tvTerms, Typefaces.Font.RALEWAY_MEDIUM);
        Typefaces.applyFont(getActivity(), tvPrivacy, Typefaces.Font.RALEWAY_MEDIUM);

        Typefaces.applyFont(getActivity(), view.findViewById(R.id.tvInstructions), Typefaces.Font.RALEWAY_MEDIUM);
        Typefaces.applyFont(getActivity(), view.findViewById(R.id.tvTermsText), Typefaces.Font.RALEWAY_MEDIUM);
        Typefaces.applyFont(getActivity(), view.findViewById(R.id.tvPrivacyText), Typefaces.Font.RALEWAY_MEDIUM);

        // The label strings are parsed as HTML so that markup in the resources is shown as styling
        // rather than as literal tags.
        Spanned htmltext = Html.fromHtml(getString(R.string.label_registration_agree_2));
        tvTerms.setText(htmltext);

        htmltext = Html.fromHtml(getString(R.string.label_registration_agree_4));
        tvPrivacy.setText(htmltext);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            passedName = getArguments().getString("name");

            etName.setText(passedName);
        }

        tvPrivacy.setOnClickListener(onLinkClick);

        tvTerms.setOnClickListener(onLinkClick);

        // Done on the last field only runs the checks so errors appear at once; it does not call
        // sendVerificationCode.
        etConfirmPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                boolean ret = false;

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    checkingValues();

                    ret = true;
                }

                return ret;
            }
        });
    }

    /**
     * The three empty checks form one else-if chain, so at most one of name, mobile and password
     * gets the empty error. The pattern, match and agreement checks each run on their own after
     * that, so several errors can be set and focus ends on the last failing field. For an empty
     * mobile, the empty error is set first, then the pattern check also fails on "" and replaces
     * it with the invalid-mobile message. Only the mobile is trimmed: " 9171234567 " passes, while
     * a name of spaces alone counts as filled.
     */
    private Boolean checkingValues() {
        String mobileNum  = etMobile.getText().toString().trim();

        //VALIDATE EMPTY FIELDS
        Boolean valuesOK = true;
        if(TextUtils.isEmpty(etName.getText().toString())) {
            valuesOK = false;

            etName.requestFocus();
            etName.setError(getString(R.string.err_field_empty));
        } else if(TextUtils.isEmpty(mobileNum)) {
            valuesOK = false;

            etMobile.requestFocus();
            etMobile.setError(getString(R.string.err_field_empty));
        } else if(TextUtils.isEmpty(etPassword.getText().toString())) {
            valuesOK = false;

            etPassword.requestFocus();
            etPassword.setError(getString(R.string.err_field_empty));
        }

        //PATTERN MATCHING
        if(!mobileNum.matches("^(9\\d{2})\\d{7}")) {
            valuesOK = false;

            etMobile.requestFocus();
            etMobile.setError(getString(R.string.err_invalid_mobile));
        }

        // The comparison is exact and case-sensitive; two empty fields are equal here, so an empty
        // password is caught only by the earlier empty check.
        if(!etConfirmPassword.getText().toString().equals(etPassword.getText().toString())) {
            valuesOK = false;

            etConfirmPassword.requestFocus();
            etConfirmPassword.setError(getString(R.string.err_invalid_confirm_password));
        }

        if(!chkAgree.isChecked()) {
            valuesOK = false;
            // The dialog only informs the user; its OK handler does nothing, and the false result
            // is what stops the send.
            DialogDismiss.getDismissDialog(getActivity(),
                    getResources().getString(R.string.app_name),
                    getString(R.string.err_registration_agree), "Ok", true,
                    new DialogDismiss.AlertMagnatic() {

                        @Override
                        public void PositiveMethod(DialogInterface dialog, int id) {

                        }
                    });
        }

        return valuesOK;
    }

    /**
     * The Constants fields are written before the request, so they keep these values even when the
     * request fails.
     */
    public void sendVerificationCode() {
        if(checkingValues()) {
            Constants.NAME = etName.getText().toString();
            Constants.MOBILE_NUMBER = etMobile.getText().toString().trim();

            // "send_verif" is passed as the first argument of the SMS request, followed by the
            // trimmed number.
            profileService.sendVerificationCodeSMS("send_verif",
                    Constants.MOBILE_NUMBER, new Callback() {
                @Override
                public void success(Object object, Response response) {
                    handleSuccess((RestResponse) object, response);
                }

                @Override
                public void failure(RetrofitError error) {
                    // Shows the network error message; the OK handler does nothing, and the user
                    // can submit again.
                    DialogDismiss.getDismissDialog(getActivity(),
                            getResources().getString(R.string.app_name),
                            error.getLocalizedMessage(), "Ok", true,
                            new DialogDismiss.AlertMagnatic() {

                                @Override
                                public void PositiveMethod(DialogInterface dialog, int id) {

                                }
                            });
                }

                // The server response is not read; the fields are read again at this moment, so
                // text edited while waiting is what gets passed. The cast requires the host
                // activity to be a RegistrationActivity.
                public void handleSuccess(RestResponse resp, Response res) {
                    Bundle signUpBundle = new Bundle();
                    signUpBundle.putString("name", etName.getText().toString());
                    signUpBundle.putString("password", etPassword.getText().toString());
                    signUpBundle.putString("mobile_number", etMobile.getText().toString().trim());

                    ((RegistrationActivity) getActivity()).showVerifCodeScreen(signUpBundle);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
