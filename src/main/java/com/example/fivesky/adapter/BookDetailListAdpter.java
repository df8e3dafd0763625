package com.example.fivesky.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.fivesky.R;
import com.example.fivesky.bean.OffGridBean;

import java.util.List;

/**
 * A list of recommended books by name. The first four of the list are shown elsewhere (a grid
 * over the same list), so row p is book p + 4.
 */
public class BookDetailListAdpter extends BaseAdapter {
	private static final int SKIP = 4;
	private final Context mContext;
	private final List<OffGridBean.recommendBook> mDatas;

	public BookDetailListAdpter(Context context, List<OffGridBean.recommendBook> list) {
		mContext = context;
		mDatas = list;
	}

	@Override
	public int getCount() {
		return Math.max(0, mDatas.size() - SKIP);
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position + SKIP);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, R.layout.bookdetail_tuijian_list_xml, convertView, parent);
		((TextView) holder.getView(R.id.bookdetail_list_name)).setText(mDatas.get(position + SKIP).getBookName());
		return holder.getContentView();
	}
}
