/*
 * Fills a popup list from maps, showing each map's "name" value. The row at the selected position
 * is drawn in the color given to setColor, and every other row in grey #747474.
 */
package com.example.fivesky.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.fivesky.R;

import java.util.List;
import java.util.Map;

public class LibraryPopAdapter extends CommendAdapter<Map<String, String>>{

	private List<Map<String, String>> mDatas;
	private Context mContext;
	/**
	 * -1 selects no row, so every row starts grey.
	 */
	private int mPosition = -1;
	private String color;
	
	public LibraryPopAdapter(List<Map<String, String>> mlists,Context context) {
		super(mlists);
		mDatas = mlists;
		mContext = context;
	}
	
	public void setPosition(int position) {
		mPosition = position;
	}
	public int getmPosition() {
		return mPosition;
	}
	public void setColor(String color) {
		this.color = color;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, R.layout.item_listview_popwin, convertView, parent);
		TextView tv_name = (TextView) holder.getView(R.id.listview_popwind_tv);
		tv_name.setText(mDatas.get(position).get("name"));
		if (mPosition == position) {
			// color must hold a #RRGGBB-style string before any row matches mPosition.
			tv_name.setTextColor(Color.parseColor(color));
		}else {
			tv_name.setTextColor(Color.parseColor("#747474"));
		}
		return holder.getContentView();
	}

}
