/*
 * Renders ranking categories as a tab column, taking each label from the map key "name". The row
 * at mPosition is drawn with a white background and gender-coloured text, and every other row is
 * grey with white text. Callers change the selection through setmPosition, but getView reads it
 * only while binding, so the list must be redrawn for the change to show.
 */
package com.example.fivesky.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.fivesky.R;
import com.example.fivesky.guide.activity.GenderTools;

import java.util.List;
import java.util.Map;

/**
 * 排行榜适配器
 *
 */
public class RankTypeAdapter extends CommendAdapter<Map<String,String>>{
	private List<Map<String,String>> mDatas;
	private Context mContext;	
	private int mPosition = 0;

	/**
	 * Read once, when the adapter is constructed, from the static GenderTools.GENDER, so later
	 * changes to that field do not reach this adapter.
	 */
	private String gender= GenderTools.GENDER;
	
	
	public RankTypeAdapter(List<Map<String,String>> mlists, Context context) {
		super(mlists);
		this.mDatas = mlists;
		this.mContext = context;
	}
	
	
	public int getmPosition() {
		return mPosition;
	}


	public void setmPosition(int mPosition) {
		this.mPosition = mPosition;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=ViewHolder.get(mContext, R.layout.rank_type_xml, convertView, parent);
		TextView tv_bang=(TextView)holder.getView(R.id.rank_type_bang_tv);
		tv_bang.setText(mDatas.get(position).get("name"));
		if(mPosition==position){
			tv_bang.setBackgroundColor(Color.WHITE);
			tv_bang.setTextColor(getColor(gender));
		}else{
			tv_bang.setBackgroundColor(Color.parseColor("#cdcdcd"));
			tv_bang.setTextColor(Color.WHITE);
		}
		return holder.getContentView();
	}



	/**
	 * "male" gives green and any other value gives pink. A null gender throws at equals.
	 */
	private int getColor(String gender2) {
		int color;
		if(gender2.equals("male")){
			color=Color.parseColor("#6FBA68");
		}else{
			color=Color.parseColor("#f87c8a");
		}
		return color;
	}



}
