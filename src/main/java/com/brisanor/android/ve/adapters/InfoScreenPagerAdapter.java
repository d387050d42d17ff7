package com.brisanor.android.ve.adapters;

import android.databinding.BaseObservable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.brisanor.android.ve.ui.fragments.InfoScreenItemFragment;

import java.util.List;

/**
 * Pager for info screen pages, with one fragment per data item.
 */
public class InfoScreenPagerAdapter extends FragmentStatePagerAdapter {

	private List<? extends BaseObservable> mData;

	public void refreshData(final List<? extends BaseObservable> data) {
		mData = data;
		// This notification makes the pager read the new count and rebuild its pages.
		notifyDataSetChanged();
	}

	public InfoScreenPagerAdapter(final FragmentManager fragmentManager, final List<? extends BaseObservable> data) {
		super(fragmentManager);
		mData = data;
	}

	@Override
	public Fragment getItem(final int position) {
		// Each call builds a fresh fragment; the state adapter saves and restores the state of
		// pages it destroys.
		final InfoScreenItemFragment fragment = new InfoScreenItemFragment();
		fragment.setData(mData.get(position));
		return fragment;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	/**
	 * POSITION_NONE makes the pager replace its pages after refreshData, so none keeps an old item.
	 */
	@Override
	public int getItemPosition(final Object object) {
		return POSITION_NONE;
	}

}
