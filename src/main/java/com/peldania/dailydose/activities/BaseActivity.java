package com.peldania.dailydose.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.peldania.dailydose.R;
import com.peldania.dailydose.utils.CheckNetwork;
import com.peldania.dailydose.utils.LetterSpacing;

public class BaseActivity extends AppCompatActivity {

    private static boolean inForeground = false;

    protected LetterSpacing mLetterSpacing = new LetterSpacing();

    private Snackbar networkSnackbar;

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (CheckNetwork.isInternetAvailable(context)) {
                onNetworkConnected();
            } else {
                onNetworkDisconnected();
            }
        }
    };

    public static boolean isInForeground() {
        return inForeground;
    }

    @Override
    protected void onResume() {
        super.onResume();
        inForeground = true;
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        inForeground = false;
        unregisterReceiver(networkReceiver);
        super.onPause();
    }

    public void onNetworkConnected() {
        if (networkSnackbar != null) {
            networkSnackbar.dismiss();
        }
    }

    public void onNetworkDisconnected() {
        networkSnackbar = Snackbar.make(findViewById(android.R.id.content),
                R.string.network_connection_was_lost, Snackbar.LENGTH_INDEFINITE);
        networkSnackbar.show();
    }

    public void changeStatusBarColor(int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(colorRes));
        }
    }

    public void setActionBarTitleOnly(ActionBar actionBar, String title, boolean withLetterSpacing) {
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(withLetterSpacing ? mLetterSpacing.add(title) : title);
        }
    }

    /**
     * Hands a drawer choice made here back to MainActivity, which shows that screen.
     */
    public void passDrawerSelectedCategoryForChangeScreen(int position, Bundle args) {
        Intent data = new Intent();
        data.putExtra("drawer_position", position);
        data.putExtra("drawer_args", args);
        setResult(RESULT_OK, data);
    }
}
