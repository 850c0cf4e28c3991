/*
 * Lets the signed-in user change their display name, password or profile picture, one section at a
 * time. Tapping one of three tab rows highlights it, shows its panel, hides the other two and
 * attaches a handler to that panel's save button. Each save checks the input, shows a spinner,
 * sends a request through the profile service and reports the outcome in a modal dialog. The photo
 * flow spans two activity results: pick an image, crop it into a file in app storage, then upload
 * that file. Successful saves update the shared values in Constants (name, picture URL), and
 * loadingDialogFlower holds the latest spinner so that callbacks can dismiss it.
 */
package com.peldania.dailydose.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.squareup.picasso.Picasso;
import com.peldania.dailydose.Constants;
import com.peldania.dailydose.R;
import com.peldania.dailydose.http.RestClient;
import com.peldania.dailydose.http.services.ProfileService;
import com.peldania.dailydose.http.services.RestResponse;
import com.peldania.dailydose.utils.CircularImageView;
import com.peldania.dailydose.utils.CountingTypedFile;
import com.peldania.dailydose.utils.MediaStoreUtil;
import com.peldania.dailydose.utils.Typefaces;
import com.peldania.dailydose.widgets.camera.CropImageIntentBuilder;

import java.io.File;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The activity is itself the click listener, so the three tab rows all go through onClick.
 */
public class EditProfileActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.etName)
    EditText etName;

    @Bind(R.id.etOldPass)
    EditText etOldPass;

    @Bind(R.id.etNewPass)
    EditText etNewPass;

    @Bind(R.id.etConfirmPass)
    EditText etConfirmPass;

    @Bind(R.id.btnSavePhoto)
    Button btnSavePhoto;

    @Bind(R.id.ciProfilePicEditProf)
    CircularImageView ciProfilePicEditProf;

    @Bind(R.id.llChangePhoto)
    LinearLayout llChangePhoto;

    @Bind(R.id.llChangeName)
    LinearLayout llChangeName;

    @Bind(R.id.llChangePass)
    LinearLayout llChangePass;

    @Bind(R.id.llFullName)
    LinearLayout llFullName;

    @Bind(R.id.llChangePassCon)
    LinearLayout llChangePassCon;

    @Bind(R.id.llProfPic)
    LinearLayout llProfPic;

    @Bind(R.id.btnSaveName)
    Button btnSaveName;

    @Bind(R.id.btnSavePass)
    Button btnSavePass;

    @Bind(R.id.main_content)
    LinearLayout mainContent;

    Toolbar toolbar;

    /**
     * Replaced on every loadingDialog call. Response handlers dismiss whichever spinner the field
     * holds when they run.
     */
    ACProgressFlower loadingDialogFlower;

    ProfileService profileService;

    /**
     * These two codes let onActivityResult tell the picker result apart from the crop result.
     */
    private static int REQUEST_PICTURE = 1;
    private static int REQUEST_CROP_PICTURE = 2;

    Dialog dialog;

    private CountingTypedFile.ProgressListener listener;
    /**
     * Set from the file length just before an upload so the progress listener has a denominator.
     * For example, 250 of 1000 bytes logs 25.
     */
    long totalSize = 0;

    /**
     * Set only after a crop succeeds; updatePhoto uploads whatever path this holds.
     */
    String selectedImagePath = "";

    private static final String PHOTO_MIME_TYPE = "image/png";

    private static String DIALOG_MSG_PASSWORD = "Password successfully changed!";
    private static String DIALOG_MSG_NAME = "Name successfully changed!";
    private static String DIALOG_MSG_PHOTO = "Profile picture successfully uploaded!";

    /**
     * setContentView must come before ButterKnife.bind, because binding looks views up in the
     * inflated layout. initViews comes last because it touches the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        ButterKnife.bind(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setActionBarTitleOnly(getSupportActionBar(), getString(R.string.title_edit_profile), false);

        profileService = RestClient.getProfileService();
        initViews();
    }

    /**
     * Wires the tab rows, applies the font, fills the name field with the stored name and loads
     * the stored picture.
     */
    public void initViews() {
        llChangePhoto.setOnClickListener(this);
        llChangePass.setOnClickListener(this);
        llChangeName.setOnClickListener(this);

        Typefaces.applyFont(getApplicationContext(), etName, Typefaces.Font.RALEWAY_MEDIUM);
        Typefaces.applyFont(getApplicationContext(), etOldPass, Typefaces.Font.RALEWAY_MEDIUM);
        Typefaces.applyFont(getApplicationContext(), etNewPass, Typefaces.Font.RALEWAY_MEDIUM);
        Typefaces.applyFont(getApplicationContext(), etConfirmPass, Typefaces.Font.RALEWAY_MEDIUM);
        // These labels are not bound fields, so they are looked up directly.
        Typefaces.applyFont(getApplicationContext(), findViewById(R.id.tvChangePhoto), Typefaces.Font.RALEWAY_MEDIUM);
        Typefaces.applyFont(getApplicationContext(), findViewById(R.id.tvChangeName), Typefaces.Font.RALEWAY_MEDIUM);
        Typefaces.applyFont(getApplicationContext(), findViewById(R.id.tvChangePassword), Typefaces.Font.RALEWAY_MEDIUM);

        etName.setText(Constants.NAME);

        // The load is skipped when no URL is stored. Otherwise Picasso shows the placeholder while
        // loading, then scales the image to fit inside 600x600 while keeping its aspect ratio.
        if(Constants.PROFILE_PIC_URL != null && !Constants.PROFILE_PIC_URL.equals("")) {
            Picasso.with(getApplicationContext())
                    .load(Constants.PROFILE_PIC_URL)
                    .placeholder(getApplicationContext().getResources().getDrawable(R.drawable.ic_photo_placeholder))
                    .resize(600,600).centerInside()
                    .into(ciProfilePicEditProf);

        }

    }

    @Override
    public void onClick(View v){
        // Clicks from any other id are ignored.
        switch(v.getId()){
            case R.id.llChangePhoto:
                changePhoto();
                break;
            case R.id.llChangeName:
                changeName();
                break;
            case R.id.llChangePass:
                changePass();
                break;
        }
    }

    /**
     * Each tab method sets a fresh listener on its save button. setOnClickListener replaces the
     * previous one, so tapping a tab again does not stack handlers.
     */
    public void changePhoto(){
        llChangePhoto.setBackgroundColor(getResources().getColor(R.color.indicator));
        llChangeName.setBackgroundColor(getResources().getColor(R.color.white));
        llChangePass.setBackgroundColor(getResources().getColor(R.color.white));
        llProfPic.setVisibility(View.VISIBLE);
        llFullName.setVisibility(View.GONE);
        llChangePassCon.setVisibility(View.GONE);

        btnSavePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePhoto();

            }
        });
    }

    public void changeName(){
        llChangeName.setBackgroundColor(getResources().getColor(R.color.indicator));
        llChangePass.setBackgroundColor(getResources().getColor(R.color.white));
        llChangePhoto.setBackgroundColor(getResources().getColor(R.color.white));
        llFullName.setVisibility(View.VISIBLE);
        llProfPic.setVisibility(View.GONE);
        llChangePassCon.setVisibility(View.GONE);

        btnSaveName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time and kept final so the success callback can store the same
                // value in Constants.NAME.
                final String name = etName.getText().toString();

                // Checks run in order. Empty input shows "required". A name equal to
                // Constants.NAME shows "No changes found" with no request; for example, a stored
                // name "Ana" with "Ana" entered. Anything else is sent.
                if(TextUtils.isEmpty(name)){
                    etName.requestFocus();
                    etName.setError("This field is required.");

                } else if(name.equals(Constants.NAME)){
                    etName.setError("No changes found");

                } else {
                    loadingDialog(EditProfileActivity.this).show();
                    // The callback is a raw Callback, so the response object arrives as Object and
                    // is cast to RestResponse before use.
                    profileService.editName("edit_profile", Constants.MOBILE_NUMBER, name, new Callback() {
                        @Override
                        public void success(Object o, Response response) {
                            handleResult((RestResponse) o, response);
                        }

                        public void handleResult(RestResponse rr, Response resp) {
                            // The spinner is dismissed first, so it closes whether the server
                            // accepts or rejects the change.
                            loadingDialogFlower.dismiss();
                            if (rr.isSuccess()) {
                                // The stored name is updated only on success, so the "no changes"
                                // check always compares against the last saved name.
                                Constants.NAME = name;
                                showDialog(EditProfileActivity.this, DIALOG_MSG_NAME);

                            } else {
                                showDialog(EditProfileActivity.this, rr.getMessage());
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            loadingDialogFlower.dismiss();
                            showDialog(EditProfileActivity.this, error.getLocalizedMessage());
                        }
                    });

                }
            }
        });
    }

    public void changePass(){
        llChangePass.setBackgroundColor(getResources().getColor(R.color.indicator));
        llChangeName.setBackgroundColor(getResources().getColor(R.color.white));
        llChangePhoto.setBackgroundColor(getResources().getColor(R.color.white));
        llFullName.setVisibility(View.GONE);
        llProfPic.setVisibility(View.GONE);
        llChangePassCon.setVisibility(View.VISIBLE);

        btnSavePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPass = etOldPass.getText().toString();
                String newPass = etNewPass.getText().toString();
                String conPass = etConfirmPass.getText().toString();

                // Checks run in order and stop at the first failure: old password empty, new
                // password empty, new password shorter than 6 after trimming, confirmation
                // mismatch. For example, " abc12 " trims to length 5 and is rejected as too short.
                if (TextUtils.isEmpty(oldPass)) {
                    etOldPass.requestFocus();
                    etOldPass.setError(getString(R.string.err_field_empty));

                } else if (TextUtils.isEmpty(newPass)) {
                    etNewPass.setError(getString(R.string.err_field_empty));

                } else if(newPass.trim().length() < 6){
                    etNewPass.setError(getString(R.string.err_password_too_short));

                } else if (!newPass.equals(conPass)) {
                    etConfirmPass.requestFocus();
                    etConfirmPass.setError("Password did not match.");

                } else {
                    loadingDialog(EditProfileActivity.this).show();
                    // conPass is sent as the new password, and the check above guarantees it
                    // equals newPass. The old password follows it.
                    profileService.editPassword("edit_profile", Constants.MOBILE_NUMBER, conPass, oldPass, new Callback<RestResponse>() {
                        @Override
                        public void success(RestResponse restResponse, Response response) {
                            handleResult(restResponse, response);
                        }

                        public void handleResult(RestResponse rr, Response resp){
                            loadingDialogFlower.dismiss();
                            if(rr.isSuccess()){
                                showDialog(EditProfileActivity.this, DIALOG_MSG_PASSWORD);

                            } else {
                                // Any unsuccessful response is shown as a wrong old password on
                                // that field, instead of the server's message.
                                etOldPass.requestFocus();
                                etOldPass.setError("Invalid Old Password.");
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            loadingDialogFlower.dismiss();
                            // The error is appended through its string form, after an "Error! "
                            // prefix.
                            showDialog(EditProfileActivity.this, "Error! " + error);
                        }
                    });

                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the inflated menu be shown.
        getMenuInflater().inflate(R.menu.hidden_menu, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves exactly like the back button.
        onBackPressed();
        return true;
    }

    /**
     * Called through the binder's debounced listener when the picture is tapped. The chosen image
     * comes back in onActivityResult under REQUEST_PICTURE.
     */
    @OnClick(R.id.ciProfilePicEditProf)
    public void uploadImage() {
        startActivityForResult(MediaStoreUtil.getPickImageIntent(this), REQUEST_PICTURE);
    }

     /**
      * Builds a new spinner on every call and stores it in the field. The caller must call show;
      * response handlers dismiss it through the field.
      */
     public ACProgressFlower loadingDialog(Context context) {
        loadingDialogFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        return loadingDialogFlower;
     }

    /**
     * Each call creates a new untitled dialog and stores it in the field. Because it cannot be
     * cancelled, only the OK button closes it, and that button dismisses whatever dialog the field
     * holds.
     */
    public void showDialog(Context context, String message) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_edit_profile);
        dialog.setCancelable(false);

        TextView tvDialogMsg = (TextView) dialog.findViewById(R.id.tvDialogMsg);
        TextView tvLabel = (TextView) dialog.findViewById(R.id.tvLabel);
        tvLabel.setText(mLetterSpacing.add("EDIT PROFILE"));

        tvDialogMsg.setText(message);

        Button btnDialogOk = (Button) dialog.findViewById(R.id.btnCloseDialog);
        btnDialogOk.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                }
        );
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both steps use the same path, so the crop writes its output where the second branch
        // reads it. Results other than RESULT_OK, such as a cancelled picker or crop, fall through
        // both branches and change nothing.
        File outputFile = new File(getFilesDir(), "img.jpg");
        if (requestCode == REQUEST_PICTURE && resultCode == Activity.RESULT_OK) {
            Uri outputUri = Uri.fromFile(outputFile);
            // Crops the picked image to 600x600 and writes it to outputUri. The crop result
            // returns under REQUEST_CROP_PICTURE.
            CropImageIntentBuilder builder = new CropImageIntentBuilder(600, 600, outputUri);
            builder.setOutlineColor(0xFF03A9F4);
            builder.setSourceImage(data.getData());
            startActivityForResult(builder.getIntent(this), REQUEST_CROP_PICTURE);


        } else if (requestCode == REQUEST_CROP_PICTURE && resultCode == Activity.RESULT_OK) {
            // Previews the cropped file, records its path for updatePhoto and enables the save
            // button.
            ciProfilePicEditProf.setImageBitmap(BitmapFactory.decodeFile(outputFile.getAbsolutePath()));
            selectedImagePath = outputFile.getAbsolutePath();
            btnSavePhoto.setEnabled(true);
        }
    }

    private void updatePhoto(){
        // The listener logs the percentage sent so far; totalSize is assigned right after, before
        // any bytes move.
        listener = new CountingTypedFile.ProgressListener() {
            @Override
            public void transferred(long num) {
                float p = (float) num / totalSize * 100;
                Log.d("Progress", String.valueOf((int) p));
            }
        };
        CountingTypedFile file = new CountingTypedFile(PHOTO_MIME_TYPE, new File(selectedImagePath), listener);
        totalSize = file.length();
        // The spinner is shown before the request starts, and both callbacks dismiss it.
        loadingDialog(EditProfileActivity.this).show();

        profileService.uploadPhoto(file, Constants.MOBILE_NUMBER, new Callback<RestResponse>() {

            @Override
            public void success(RestResponse restResponse, Response response) {
                handleResult(restResponse, response);
            }

            public void handleResult(RestResponse rr, Response resp){
                loadingDialogFlower.dismiss();
                if(rr.isSuccess()) {
                    // After success the save button is disabled, so the same crop is not sent
                    // again until a new crop enables it.
                    Constants.PROFILE_PIC_URL = Uri.parse(rr.getImageUrl());
                    showDialog(EditProfileActivity.this, DIALOG_MSG_PHOTO);
                    btnSavePhoto.setEnabled(false);

                } else {
                    showDialog(EditProfileActivity.this, rr.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingDialogFlower.dismiss();
                // A message containing "open failed" is treated as the local file being
                // unreadable, and the user is asked to choose a photo again.
                if(error.getMessage().contains("open failed")){
                    showDialog(EditProfileActivity.this, "Error! Please select new photo.");

                } else {
                    showDialog(EditProfileActivity.this, error.getLocalizedMessage());
                }

            }
        });
    }

    @Override
    public void onNetworkDisconnected() {
        // The snackbar is anchored to the bound root layout, mainContent.
        Snackbar.make(mainContent, getString(R.string.network_connection_was_lost),
                Snackbar.LENGTH_LONG).show();
    }

}
