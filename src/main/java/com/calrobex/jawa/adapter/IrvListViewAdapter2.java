/*
 * Binds each String[] row of the list to a list_view_irv row view: row[0] follows "Bab " in the
 * image text, row[1] goes into the second text view, and the first text view always reads "Pasal
 * ".
 */
package com.calrobex.jawa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrobex.jawa.R;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class IrvListViewAdapter2 extends BaseAdapter{

	private Context context;
	private ArrayList<String[]> data;
	private LayoutInflater inflater;



	public IrvListViewAdapter2(Context context, ArrayList<String[]> data){
		this.context = context;
		this.data = data;
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row array, so callers wanting the row must read it
		// from the data list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View currentView, ViewGroup parent) {
		View vi = currentView;
		// A view is inflated only when the list offers no recycled one; a recycled view keeps its
		// layout and just has its three texts overwritten below.
		if(currentView == null){
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(R.layout.list_view_irv, null);
		}
		//assign the element you want to access inside the list_view_irv layout
		TextView imageText = (TextView)vi.findViewById(R.id.image); // image text
		TextView txtview1 = (TextView)vi.findViewById(R.id.v1); // first text view
		TextView txtview2 = (TextView)vi.findViewById(R.id.v2); // second text view

		String[] row;
		// Each row needs at least two elements, or row[1] throws.
		row = data.get(position);

		imageText.setText("Bab " + row[0].toString()); // imageText is the text in image layout
		txtview1.setText("Pasal ");
		txtview2.setText(row[1].toString());

		return vi;
	}
}
