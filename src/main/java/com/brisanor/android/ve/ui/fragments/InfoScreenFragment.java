/*
 * Shows the info-screen tour: onCreateView builds an InfoScreenFragmentViewModel, binds it to the
 * inflated layout, then links the layout's ViewPager to its CircleBar so the bar follows the
 * selected page. On a configuration change the view model is refreshed so the bindings re-read it.
 */
package com.brisanor.android.ve.ui.fragments;

import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brisanor.android.cmn.ui.CircleBar;
import com.brisanor.android.ve.R;
import com.brisanor.android.ve.databinding.InfoScreenLayoutBinding;
import com.brisanor.android.ve.viewmodels.InfoScreenFragmentViewModel;

public class InfoScreenFragment extends Fragment {

    private ViewPager mViewPager;

    private CircleBar mCircleBar;

    private InfoScreenFragmentViewModel mViewModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mViewModel = new InfoScreenFragmentViewModel(getContext(), this);

        InfoScreenLayoutBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.info_screen_layout, container, false);
        binding.setInfo(mViewModel);

        mViewPager = (ViewPager)binding.getRoot().findViewById(R.id.infoScreenViewPager);
        // The listener reads mCircleBar only when a page is selected, which happens after the
        // field is assigned below, so registering it before that assignment works.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                mCircleBar.setSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        mCircleBar = (CircleBar)binding.getRoot().findViewById(R.id.infoScreenCircleBar);
        // Sized once per view creation from a freshly built getItems list, which holds four
        // slides; the count is not updated if a later getItems call returns a different size.
        mCircleBar.configure(mViewModel.getItems().size(), 0);

        return binding.getRoot();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mViewModel.refresh();
    }
}
