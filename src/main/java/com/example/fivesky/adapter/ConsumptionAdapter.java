/*
 * Lists spending records, one row per consumptionSum with its chapter, amount, book title and
 * time. Rows are recycled through a ViewHolder stored in the view's tag.
 */
package com.example.fivesky.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.fivesky.R;
import com.example.fivesky.bean.ConsumptionBean.consumptionSum;

import java.util.List;

public class ConsumptionAdapter extends BaseAdapter {

	private List<consumptionSum> mList;
	private LayoutInflater mInflater;
	private Context mContext;

	public ConsumptionAdapter(Context context,List<consumptionSum> lists) {
		this.mContext = context;
		mList = lists;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position boxed as an Integer, not the record, so a caller reading an item
		// gets the index.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.consumption_item01_xml, null);
			holder.chapterName = (TextView) view.findViewById(R.id.consumption_item_chapter);
			holder.number = (TextView) view.findViewById(R.id.consumption_item_number);
			holder.bookName = (TextView) view.findViewById(R.id.consumption_item_book);
			holder.time = (TextView) view.findViewById(R.id.consumption_item_time);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Text is rebuilt from the record on every bind; chapter 5 titled Start shows as
		// 第5章:Start.
		holder.chapterName.setText("第"+mList.get(position).getChapterNum()+"章:"+mList.get(position).getChapterTitle());
		// The amount gets the suffix 星币, so 20 shows as 20星币.
		holder.number.setText(mList.get(position).getAmount()+"星币");
		// The book name is wrapped in 《 》 title marks.
		holder.bookName.setText("《"+mList.get(position).getBookName()+"》");
		holder.time.setText(mList.get(position).getOrderTime());
		return view;
	}

	
	class ViewHolder {
		public TextView chapterName;
		public TextView number;
		public TextView bookName;
		public TextView time;
	}
}
