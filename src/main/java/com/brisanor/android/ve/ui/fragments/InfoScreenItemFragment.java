package com.brisanor.android.ve.ui.fragments;

import android.databinding.BaseObservable;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brisanor.android.cmn.ui.BaseActionButton;
import com.brisanor.android.ve.R;
import com.brisanor.android.ve.databinding.InfoScreenItemLayoutBinding;
import com.brisanor.android.ve.models.InfoScreenItem;
import com.brisanor.android.ve.viewmodels.InfoScreenItemViewModel;

/**
 * One tour slide; setData may arrive before or after the view exists.
 */
public class InfoScreenItemFragment extends Fragment {

    private ImageView mImageView;

    private BaseActionButton mActionButton;

    private InfoScreenItem mData;

    /**
     * Throws ClassCastException unless data is an InfoScreenItem. onCreateView passes mData to the
     * item view model and refresh(); a slide created without data shows no image.
     */
    public void setData(BaseObservable data) {
        mData = (InfoScreenItem)data;
        refresh();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        InfoScreenItemLayoutBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.info_screen_item_layout, container, false);
        binding.setItemViewModel(new InfoScreenItemViewModel(getContext(), mData, binding));

        mImageView = (ImageView) binding.getRoot().findViewById(R.id.imageView);
        // Applies data that arrived through setData before the view was created.
        refresh();

        return binding.getRoot();
    }

    protected void refresh() {
        // Before onCreateView there is no view, so setData only stores the item until then; a
        // view created before setData waits for the item.
        if (mImageView != null && mData != null) {
            mImageView.setImageResource(mData.imageResID);
        }
    }
}
