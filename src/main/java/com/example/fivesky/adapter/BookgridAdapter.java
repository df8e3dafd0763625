/*
 * Supplies a grid with one cell per string of the given array. Rows are reused through ViewHolder,
 * so each cell's text view is looked up only once per inflated view.
 */
package com.example.fivesky.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.fivesky.R;

/**
 * The search screen's tag grid: one cell per title.
 */
public class BookgridAdapter extends BaseAdapter {
	private final String[] mTitles;
	private final Context mContext;

	public BookgridAdapter(String[] titles, Context context) {
		mTitles = titles;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mTitles.length;
	}

	@Override
	public Object getItem(int position) {
		return mTitles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView already carries its holder, so only a fresh cell is inflated from
		// gridview_item.
		ViewHolder holder = ViewHolder.get(mContext, R.layout.gridview_item, convertView, parent);
		((TextView) holder.getView(R.id.grid_bookname)).setText(mTitles[position]);
		return holder.getContentView();
	}
}
