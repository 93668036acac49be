/*
 * Renders each String[] row as a list_view_layou view whose WebView shows row[3] wrapped in a
 * minimal HTML page, after resolving the names in row[0] and row[1] to drawable resource ids.
 */
package com.calrobex.jawa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;

import com.calrobex.jawa.R;

import java.util.ArrayList;

public class MyListViewAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<String[]> data;
	private LayoutInflater inflater;



	public MyListViewAdapter(Context context, ArrayList<String[]> data){
		this.context = context;
		this.data = data;
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View currentView, ViewGroup parent) {
		View vi = currentView;
		if(currentView == null){
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(R.layout.list_view_layou, null);
		}
		//assign the element you want to access inside the list_view_layou layout
		WebView wv = (WebView)vi.findViewById(R.id.discription); // description text
		// These settings are applied on every bind, recycled views included, so each row's WebView
		// runs JavaScript and offers zoom.
		wv.getSettings().setJavaScriptEnabled(true);
		// enable zoom control for description text
		wv.getSettings().setBuiltInZoomControls(true);
		String[] row;
		// Rows need at least four elements; indices 0, 1 and 3 are read here, index 2 is not.
		row = data.get(position);
		//define images
		String uri_image = "drawable/"+row[0];
		// getIdentifier looks up "drawable/<name>" in this package and returns 0 when no such
		// drawable exists, in which case the getDrawable call below throws
		// Resources.NotFoundException.
		int imageResource = context.getResources().getIdentifier(uri_image, null, context.getPackageName());
		context.getResources().getDrawable(imageResource);
		
		// define flags
		String uri_flag = "drawable/"+row[1];
		int flagResource = context.getResources().getIdentifier(uri_flag, null, context.getPackageName());
		context.getResources().getDrawable(flagResource); 

		// add description
		String r = row[3].toString();
		String ss = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\"><html><head>";
		ss += "<meta http-equiv='content-type' content='text/html; charset=windows-1250'>";
		ss += "</head><body id='body'>";
		String es = " </body> </html>";
		// row[3] is inserted as raw markup between the header and closing tags, and the null base
		// URL leaves relative links without a base.
		wv.loadDataWithBaseURL(null, ss+r+es, "text/html", "UTF-8", null);

		return vi;
	}
}
