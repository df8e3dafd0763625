package com.example.fivesky.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the list adapters: rows are the items of the caller's own list, which the caller
 * changes in place before notifying.
 */
public abstract class CommendAdapter<T> extends BaseAdapter {
	protected List<T> list;

	public CommendAdapter(List<T> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
