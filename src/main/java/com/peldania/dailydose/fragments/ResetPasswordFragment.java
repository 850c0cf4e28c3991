/*
 * Shows a mobile-number field and a send button for asking the server to reset a password. A tap
 * on the button, or the keyboard's Done action on the field, checks the number locally and only
 * then calls the profile service's reset endpoint. The button is disabled when a tap begins so a
 * second request can't start while one is pending. It is enabled again right away when a check
 * fails, or when the user confirms the dialog that shows the server's message or the network
 * error. Network callbacks act only while the fragment is still attached to its activity.
 */
package com.peldania.dailydose.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.peldania.dailydose.R;
import com.peldania.dailydose.dialogs.DialogDismiss;
import com.peldania.dailydose.http.RestClient;
import com.peldania.dailydose.http.services.ProfileService;
import com.peldania.dailydose.http.services.RestResponse;
import com.peldania.dailydose.utils.Typefaces;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ResetPasswordFragment extends Fragment {
    private Button btnSend;
    private EditText etMobileNumber;

    ProfileService profileService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_password,
                container, false);

        profileService = RestClient.getProfileService();

        btnSend = (Button) view.findViewById(R.id.btnSend);
        etMobileNumber = (EditText) view.findViewById(R.id.etMobileNumber);

        etMobileNumber.setText("");

        Typefaces.applyFont(getActivity(), btnSend, Typefaces.Font.RALEWAY_MEDIUM);
        Typefaces.applyFont(getActivity(), etMobileNumber, Typefaces.Font.RALEWAY_MEDIUM);

        Typefaces.applyFont(getActivity(), view.findViewById(R.id.tvInstructions),
                Typefaces.Font.RALEWAY_MEDIUM);

        // Done is routed through performClick so the keyboard path runs exactly the same checks
        // and request as a tap; returning true consumes only the Done action, and other actions
        // keep their default handling.
        etMobileNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                boolean ret = false;

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btnSend.performClick();
                    ret = true;
                }

                return ret;
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btnSend.setEnabled(false);

                String mobileNumber = etMobileNumber.getText().toString();

                if (TextUtils.isEmpty(mobileNumber)) {
                    etMobileNumber.requestFocus();
                    etMobileNumber.setError(getString(R.string.err_field_empty));

                    btnSend.setEnabled(true);
                } else if (!mobileNumber.matches("^(9\\d{2})\\d{7}")) {
                    etMobileNumber.requestFocus();
                    etMobileNumber.setError(getString(R.string.err_invalid_mobile));

                    btnSend.setEnabled(true);
                } else {
                    requestResetPassword(mobileNumber);
                }
            }
        });

        return view;
    }

    private void requestResetPassword(String mobileNumber) {
        // The raw Callback receives the parsed body as Object, and success casts it to
        // RestResponse to read the server's message.
        profileService.resetPassword("reset", mobileNumber,
                new Callback() {
                    @Override
                    public void success(Object object, Response response) {
                        // Once the fragment is detached, getActivity and getResources can no
                        // longer back a dialog, so a late response is dropped; the button then
                        // stays disabled, but its view is gone.
                        if (isAdded()) showMessage((RestResponse) object, response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (!isAdded()) return;
                        DialogDismiss.getDismissDialog(getActivity(),
                                getResources().getString(R.string.app_name), error.getLocalizedMessage(), "Ok",
                                true, new DialogDismiss.AlertMagnatic() {

                                    @Override
                                    public void PositiveMethod(DialogInterface dialog, int id) {
                                        btnSend.setEnabled(true);
                                    }
                                });
                    }

                    // Shows the server's message text whatever its outcome; only the dialog's OK
                    // re-enables sending.
                    public void showMessage(RestResponse resp, Response res) {
                        DialogDismiss.getDismissDialog(getActivity(),
                                getResources().getString(R.string.app_name), resp.getMessage(), "Ok", true,
                                new DialogDismiss.AlertMagnatic() {

                                    @Override
                                    public void PositiveMethod(DialogInterface dialog, int id) {
                                        btnSend.setEnabled(true);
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
