/*
 * Inflates a row layout once per new row and stores itself in that row's tag, so get() hands back
 * the same holder when the list recycles the row. getView finds each child only the first time its
 * id is asked for.
 */
package com.example.fivesky.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A list row and its child views, cached by id in the row's tag.
 */
public class ViewHolder {
	private final SparseArray<View> views = new SparseArray<View>();
	private final View convertView;

	private ViewHolder(Context context, int layoutId, ViewGroup parent) {
		// attachToRoot is false because the list adds the row itself, while parent still supplies
		// the layout params.
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		convertView.setTag(this);
	}

	public static ViewHolder get(Context context, int layoutId, View convertView, ViewGroup parent) {
		if (convertView == null) {
			return new ViewHolder(context, layoutId, parent);
		}
		return (ViewHolder) convertView.getTag();
	}

	public View getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return view;
	}

	public View getContentView() {
		return convertView;
	}
}
