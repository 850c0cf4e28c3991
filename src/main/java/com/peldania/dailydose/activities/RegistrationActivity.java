package com.peldania.dailydose.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.peldania.dailydose.R;
import com.peldania.dailydose.fragments.ResetPasswordFragment;
import com.peldania.dailydose.fragments.SignUpFragment;
import com.peldania.dailydose.fragments.VerifyFragment;

public class RegistrationActivity extends BaseActivity {

    SignUpFragment signUpFragment;
    VerifyFragment verifyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            showScreen(new ResetPasswordFragment(), R.string.title_forgot_password);
        } else {
            signUpFragment = new SignUpFragment();
            signUpFragment.setArguments(extras);
            showScreen(signUpFragment, R.string.title_sign_up);
        }
    }

    public void showVerifCodeScreen(Bundle bundle) {
        verifyFragment = new VerifyFragment();
        verifyFragment.setArguments(bundle);
        showScreen(verifyFragment, R.string.title_verification);
    }

    private void showScreen(Fragment fragment, int title) {
        setActionBarTitleOnly(getSupportActionBar(), getString(title), true);
        getSupportFragmentManager().beginTransaction().replace(R.id.registration_container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(signUpFragment == null ? R.menu.hidden_menu : R.menu.menu_registration, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_next) {
            if (verifyFragment == null) {
                signUpFragment.sendVerificationCode();
            } else if (!verifyFragment.isStillInProgress) {
                verifyFragment.isStillInProgress = true;
                verifyFragment.checkIfVerificationCodeIsValid();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
