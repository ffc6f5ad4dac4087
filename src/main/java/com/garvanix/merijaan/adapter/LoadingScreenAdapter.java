/*
 * Serves the splash pager a fixed list of fragments. The page count and each page come straight
 * from the vector passed in.
 */
package com.garvanix.merijaan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.Vector;

/**
 * Pages of the splash screen pager.
 */
public class LoadingScreenAdapter extends FragmentPagerAdapter {

	/**
	 * Kept by reference, not copied; each position indexes straight into it.
	 */
	private Vector<Fragment> fragments;

	public LoadingScreenAdapter(FragmentManager fm, Vector<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
