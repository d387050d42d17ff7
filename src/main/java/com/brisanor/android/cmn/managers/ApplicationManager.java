package com.brisanor.android.cmn.managers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.WindowManager;

import java.io.File;

/**
 * Process-wide holder of the application context, the current activity and the app's folders.
 */
public class ApplicationManager {

    private static ApplicationManager instance;

    private Context applicationContext;

    private Activity currentActivity;

    private boolean activityVisible;

    public static synchronized ApplicationManager getInstance() {
        if (instance == null) {
            instance = new ApplicationManager();
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    /**
     * Keeps the screen of the current activity on, or lets it turn off again.
     */
    public void keepScreenOn(boolean on) {
        if (on) {
            currentActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            currentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void activityResumed() {
        activityVisible = true;
    }

    public void activityPaused() {
        activityVisible = false;
    }

    /**
     * A phone has a small or normal screen; large and extra large screens count as tablets.
     */
    public boolean isPhone() {
        int screenSize = applicationContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenSize < Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The app's internal files folder, without a trailing separator.
     */
    public String getInternalFilesDirPath() {
        return applicationContext.getFilesDir().getAbsolutePath();
    }

    /**
     * The folder that holds one folder per downloaded publication, without a trailing separator.
     */
    public String getPublicationsDirPath() {
        return getInternalFilesDirPath() + "/publications";
    }

    /**
     * Empties the cache folder, where unfinished work of an earlier run may be left.
     */
    public void deleteUnnecessaryData() {
        File[] files = applicationContext.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                deleteRecursive(file);
            }
        }
    }

    private void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }
}
