/*
 * Inflates the main layout and hands its ViewPager a TabsPagerAdapter, so each page shown is a
 * fragment from that adapter.
 */
package com.calrobex.jawa;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.calrobex.jawa.adapter.TabsPagerAdapter;

/**
 * The start: a pager over the four pages of TabsPagerAdapter.
 */
public class MainActivity extends FragmentActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Works only after setContentView, because the pager comes from activity_main.
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new TabsPagerAdapter(getSupportFragmentManager()));
	}
}
