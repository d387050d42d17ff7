/*
 * View model for the info screen activity, adding nothing to BaseViewModel.
 */
package com.brisanor.android.ve.viewmodels;

import android.content.Context;

public class InfoScreenActivityViewModel extends BaseViewModel {

    public InfoScreenActivityViewModel(Context context) {
        super(context);
    }
}
