/*
 * Base for the view models: holds the Context given at construction and exposes it, plus the same
 * object as an AppCompatActivity when it is one, or null otherwise.
 */
package com.brisanor.android.ve.viewmodels;

import android.content.Context;
import android.databinding.BaseObservable;
import android.support.v7.app.AppCompatActivity;

public class BaseViewModel extends BaseObservable {

    private Context mContext;

    protected Context getContext() {
        return mContext;
    }

    protected AppCompatActivity getActivity() {
        AppCompatActivity activity = null;
        if (mContext != null && mContext instanceof AppCompatActivity) {
            activity = (AppCompatActivity) mContext;
        }
        return activity;
    }

    public BaseViewModel(Context context) {
        mContext = context;
    }
}
