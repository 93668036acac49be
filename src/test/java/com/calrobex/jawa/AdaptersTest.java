/*
 * Robolectric tests that lay a ListView out around each adapter and check what every row's views
 * hold. The description test reads the HTML each row's WebView loaded, through its shadow. The
 * Bab/Pasal test reads three TextViews per row: column 0 of a data row follows "Bab ", a fixed
 * "Pasal " label comes next, and column 1 stands alone.
 */
package com.calrobex.jawa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calrobex.jawa.adapter.IrvListViewAdapter2;
import com.calrobex.jawa.adapter.MyListViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The two list adapters, each showing its rows in a ListView.
 */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest
{
	Context context = RuntimeEnvironment.getApplication();

	@Test
	public void descriptionRowsLoadTheirOwnHtml()
	{
		ArrayList<String[]> rows = new ArrayList<String[]>(Arrays.asList(
			new String[] { "ic_launcher", "ic_launcher", "", "<b>omah</b> rumah" },
			new String[] { "ic_launcher", "ic_launcher", "", "<b>banyu</b> air" }));
		ListView list = show(new MyListViewAdapter(context, rows));
		for (int i = 0; i < 2; i++)
		{
			WebView description = (WebView) list.getChildAt(i).findViewById(R.id.discription);
			String page = shadowOf(description).getLastLoadDataWithBaseURL().data;
			// The page is passed as the failure message, so a failing check prints the HTML that
			// was actually loaded.
			assertTrue(page, page.contains(rows.get(i)[3]));
		}
	}

	@Test
	public void babPasalRowsShowTheirNumbers()
	{
		ArrayList<String[]> rows = new ArrayList<String[]>(Arrays.asList(new String[] { "2", "5" }, new String[] { "3", "7" }));
		ListView list = show(new IrvListViewAdapter2(context, rows));
		String[][] shown = { { "Bab 2", "Pasal ", "5" }, { "Bab 3", "Pasal ", "7" } };
		for (int i = 0; i < 2; i++)
		{
			View row = list.getChildAt(i);
			assertEquals(shown[i][0], ((TextView) row.findViewById(R.id.image)).getText().toString());
			assertEquals(shown[i][1], ((TextView) row.findViewById(R.id.v1)).getText().toString());
			assertEquals(shown[i][2], ((TextView) row.findViewById(R.id.v2)).getText().toString());
		}
	}

	/**
	 * Gives the list a fixed 480 by 1600 size and lays it out, because a ListView creates its
	 * child rows only during layout. Without this step, getChildAt would return null for every
	 * row.
	 */
	ListView show(BaseAdapter adapter)
	{
		ListView list = new ListView(context);
		list.setAdapter(adapter);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 1600);
		return list;
	}
}
