/*
 * Shows FAQ entries whose answer panel is visible only while the entry's expand flag is set.
 * setmPosition marks the one row whose toggle should animate. Only that row plays the arrow and
 * fade animations; every other row just takes its visible or hidden state.
 */
package com.example.fivesky.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.fivesky.R;
import com.example.fivesky.bean.CommProblemBean.problemBean;
import com.example.fivesky.util.AndroidTool;

import java.util.List;

public class CommProblemAdapter extends CommendAdapter<problemBean>{

	private List<problemBean> mData;
	/**
	 * -1 matches no row, so no animation runs until setmPosition is called.
	 */
	private int mPosition=-1;
	private Context mContext;
	
	public CommProblemAdapter(List<problemBean> mlist,Context context) {
		super(mlist);
		this.mData = mlist;
		this.mContext= context;
	}
	
	public void setmPosition(int mPosition) {
		this.mPosition = mPosition;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, R.layout.commonproblem_listitem, convertView, parent);
		problemBean bean =mData.get(position);
		TextView tv_title = (TextView) holder.getView(R.id.comm_problem_item_title_tv);
		TextView tv_content = (TextView) holder.getView(R.id.comm_problem_item_content_tv);
		RelativeLayout layout = (RelativeLayout) holder.getView(R.id.problem_listitem2_rl);
		ImageView iv_arrow = (ImageView) holder.getView(R.id.me_help_arrow);
		// The expand flag tells whether the marked row is opening or closing.
		if (mPosition == position) {
            if (bean.isExpand()) {
                //箭头向上,显示问题的答案
                iv_arrow.startAnimation(AndroidTool.RotateMethon());
                layout.startAnimation(AndroidTool.AnimiationAlphoMethon());
            }else {
                //箭头向下动画
                iv_arrow.startAnimation(AndroidTool.RotateMethon2());
            }
        }
        // Visibility is set on every bind, not only for the marked row, so that a recycled row
        // does not keep another entry's panel state.
        if (bean.isExpand()) {
            layout.setVisibility(View.VISIBLE);
        }else {
            layout.setVisibility(View.GONE);
        }
		tv_title.setText(bean.getProblem());
		tv_content.setText(bean.getContent());
		return holder.getContentView();
	}

}
