/*
 * Supplies a pager with fragments from a list and tab titles from a parallel string array, where
 * position n maps to the nth fragment and the nth title. The page count is the fragment list's
 * size.
 */
package com.zenvirix.huachat.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class CommonPSTAdapter extends FragmentPagerAdapter {
	private List<Fragment> list;
	private String[] typeArray;

	public CommonPSTAdapter(FragmentManager fm, Context context, List<Fragment> list) {
		super(fm);
		this.list = list;
	}

	public CommonPSTAdapter(FragmentManager fm, Context context, List<Fragment> list, List<String> types) {
		super(fm);
		this.list = list;
		// The titles are copied into an array of exactly the list's size.
		typeArray = new String[types.size()];
		types.toArray(typeArray);
	}

	public CommonPSTAdapter(FragmentManager fm) {
		super(fm);
	}

	public CommonPSTAdapter(FragmentManager fm, Context context, List<Fragment> list, String[] types) {
		super(fm);
		this.list = list;
		this.typeArray = types;
	}

	@Override
	public Fragment getItem(int index) {
		return list.get(index);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// typeArray is set only by the constructors that take titles, and it needs at least as
		// many entries as there are fragments.
		return typeArray[position];
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
