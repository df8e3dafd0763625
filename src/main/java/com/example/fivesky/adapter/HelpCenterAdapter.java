/*
 * Lists help categories, showing only each helpList entry's type name in a help_item row taken
 * from the shared ViewHolder helper.
 */
package com.example.fivesky.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.fivesky.R;
import com.example.fivesky.bean.HelpBean.helpList;

import java.util.List;

public class HelpCenterAdapter extends CommendAdapter<helpList>{

	/**
	 * The same list that is passed to the superclass; getView reads positions from it.
	 */
	private List<helpList> mDatas;
	private Context mContext;
	
	public HelpCenterAdapter(List<helpList> mlists,Context context) {
		super(mlists);
		mDatas = mlists;
		mContext = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, R.layout.help_item, convertView, parent);
		TextView tv_quesition = (TextView) holder.getView(R.id.help_question_tv);
		tv_quesition.setText(mDatas.get(position).getHelperTypeName());
		return holder.getContentView();
	}

}
