/*
 * A plain BaseAdapter for recharge-history rows showing the amount with a ￥ prefix, the channel,
 * the time and the coins with a 星币 suffix. It inflates record_item_xml only when no view is
 * recycled, and caches the four TextViews in the view's tag for reuse.
 */
package com.example.fivesky.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.fivesky.R;
import com.example.fivesky.bean.RecordRecharge;

import java.util.List;

public class RecordAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<RecordRecharge.rechargeDetail> mList;
	
	public RecordAdapter(Context context,List<RecordRecharge.rechargeDetail> lists) {
		this.mContext = context;
		this.mList = lists;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, boxed as an Integer, rather than the record at that
		// position.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder holder;
		if (converView == null) {
			holder=new ViewHolder();
			converView=mInflater.inflate(R.layout.record_item_xml, null);
			holder.record_money=(TextView)converView.findViewById(R.id.record_item_money);
			holder.record_time=(TextView)converView.findViewById(R.id.record_item_time);
			holder.record_number=(TextView)converView.findViewById(R.id.record_item_number);
			holder.record_methon=(TextView)converView.findViewById(R.id.record_item_methon);
			converView.setTag(holder);
		}else{
			holder=(ViewHolder) converView.getTag();
		}
		// Each toString call requires that field to be non-null, or binding throws.
		holder.record_money.setText("￥"+mList.get(position).getRmbMoney().toString());
		holder.record_methon.setText(mList.get(position).getRechargeChannel().toString());
		holder.record_time.setText(mList.get(position).getRechargeTime().toString());
		holder.record_number.setText(mList.get(position).getReadBi().toString()+"星币");
		
		return converView;
	}
	
	
	/**
	 * Caches the row's four TextViews so that recycled views skip the findViewById lookups.
	 */
	class ViewHolder{
		public TextView record_money;
		public TextView record_methon;
		public TextView record_time;
		public TextView record_number;
	}
}
