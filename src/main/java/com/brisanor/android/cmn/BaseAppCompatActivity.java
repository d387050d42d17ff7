package com.brisanor.android.cmn;

import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.facebook.FacebookSdk;

/**
 * Base activity of the reader and the library. It sets the screen orientation from the
 * is_large_layout resource and starts the Facebook SDK when a Facebook app id is configured (the
 * manifest meta-data com.facebook.sdk.ApplicationId).
 */
public class BaseAppCompatActivity extends AppCompatActivity {

    private static final String FACEBOOK_APP_ID_META_DATA = "com.facebook.sdk.ApplicationId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initScreenOrientation();

        String facebookAppId = getFacebookAppId();
        if (facebookAppId != null && !FacebookSdk.isInitialized()) {
            FacebookSdk.setApplicationId(facebookAppId);
            FacebookSdk.sdkInitialize(getApplicationContext());
        }
    }

    /**
     * Large screens follow the sensor in every orientation, small screens stay in portrait.
     */
    protected void initScreenOrientation() {
        if (getResources().getBoolean(R.bool.is_large_layout)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void showActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }

    public void setCustomActionBarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    /**
     * True only when a Facebook app id is configured and the Facebook SDK is initialized.
     */
    public boolean isFacebookAppInitialized() {
        return getFacebookAppId() != null && FacebookSdk.isInitialized();
    }

    /**
     * The configured Facebook app id, or null when none is configured.
     */
    public String getFacebookAppId() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get(FACEBOOK_APP_ID_META_DATA);
                if (value != null && value.toString().length() > 0) {
                    return value.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }
}
