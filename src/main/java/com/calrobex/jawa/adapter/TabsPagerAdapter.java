/*
 * Supplies the four tab fragments by position: index 0 gets a MainFragment without arguments,
 * while 1, 2 and 3 get a CariKataFragment, Angka or MyWebViewFragment whose arguments hold "param"
 * set to that same index.
 */
package com.calrobex.jawa.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calrobex.jawa.Angka;
import com.calrobex.jawa.CariKataFragment;
import com.calrobex.jawa.MainFragment;
import com.calrobex.jawa.MyWebViewFragment;

public class TabsPagerAdapter extends FragmentPagerAdapter {

	public TabsPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int index) {
		Fragment fragment;
		// FragmentPagerAdapter calls getItem only to create a fragment it does not already hold,
		// so each call builds a new instance.
		switch (index) {
		case 0:

			fragment = new MainFragment();
			return fragment;
		case 1:
			Bundle bundle = new Bundle();
			bundle.putInt("param", index);
			fragment = new CariKataFragment();
			fragment.setArguments(bundle);
			return fragment;
		case 2:
			Bundle bundle1 = new Bundle();
			bundle1.putInt("param", index);
			fragment = new Angka();
			fragment.setArguments(bundle1);
			return fragment;
		case 3:
			Bundle bundle2 = new Bundle();
			bundle2.putInt("param", index);
			fragment = new MyWebViewFragment();
			fragment.setArguments(bundle2);
			return fragment;
		}

		// Any index outside 0 to 3 falls back to a MainFragment, though with a count of 4 the
		// pager never asks for one.
		fragment = new MainFragment();
		return fragment;
	}

	/**
	 * Must match the number of cases in getItem.
	 */
	@Override
	public int getCount() {
		// get item count - equal to number of tabs
		return 4;
	}

}
