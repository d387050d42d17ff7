package com.brisanor.android.ve.viewmodels;

import android.content.Context;
import android.view.View;

import com.brisanor.android.lcmn.managers.CoverpageDialogFragmentsManager;
import com.brisanor.android.ve.databinding.InfoScreenItemLayoutBinding;
import com.brisanor.android.ve.models.InfoScreenItem;

public class InfoScreenItemViewModel extends BaseViewModel {

    /**
     * Hands the item to the binding, so its flags show or hide the action button and the footer.
     */
    public InfoScreenItemViewModel(Context context, InfoScreenItem item, InfoScreenItemLayoutBinding binding) {
        super(context);
        binding.setItem(item);
    }

    public void onFeedbackClick(View view) {
        CoverpageDialogFragmentsManager.showFeedback();
    }
}
