/*
 * Supplies the info-screen slides and the close action: getItems rebuilds the slide list on every
 * call, reading the application configuration each time, and onCloseClick forwards to the hosting
 * activity only when it implements IInfoScreenDelegate.
 */
package com.brisanor.android.ve.viewmodels;

import android.content.Context;
import android.databinding.Bindable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.brisanor.android.lcmn.models.database.ApplicationConfiguration;
import com.brisanor.android.lcmn.stores.ApplicationConfigurationStore;
import com.brisanor.android.ve.R;
import com.brisanor.android.ve.interfaces.IInfoScreenDelegate;
import com.brisanor.android.ve.managers.ViewerDexApplication;
import com.brisanor.android.ve.models.InfoScreenItem;

import java.util.ArrayList;
import java.util.List;

public class InfoScreenFragmentViewModel extends BaseViewModel {

    private Fragment mFragment;

    private ApplicationConfiguration getAppConfig() {
        return ViewerDexApplication.getInstance()
                .getEntity(ApplicationConfigurationStore.class).anyApplicationConfiguration();
    }

    @Bindable
    public List<InfoScreenItem> getItems() {

        ApplicationConfiguration appConfig = getAppConfig();
        // With no configuration stored the app is treated as not whitelabeled, so the last slide
        // receives true as its third argument; a whitelabeled configuration gives false there.
        boolean isWhitelabeled = false;
        if (appConfig != null) {
            isWhitelabeled = appConfig.getIsWhitelabeled();
        }

        List<InfoScreenItem> items = new ArrayList<>();
        items.add(new InfoScreenItem(R.drawable.info_screen_slide_1));
        items.add(new InfoScreenItem(R.drawable.info_screen_slide_2));
        items.add(new InfoScreenItem(R.drawable.info_screen_slide_3));
        items.add(new InfoScreenItem(R.drawable.info_screen_slide_4, false, !isWhitelabeled));
        return items;
    }

    public InfoScreenFragmentViewModel(Context context, Fragment fragment) {
        super(context);

        mFragment = fragment;
    }

    public void onCloseClick(View view) {
        if (getActivity() != null && getActivity() instanceof IInfoScreenDelegate) {
            ((IInfoScreenDelegate) getActivity()).onCloseInfoScreen();
        }
    }

    public void refresh() {
        // Raises a change for bindable id 6 so bindings listening for it re-evaluate; because
        // getItems builds a new list each call, a re-read reflects the current configuration.
        notifyPropertyChanged(6);
    }
}
