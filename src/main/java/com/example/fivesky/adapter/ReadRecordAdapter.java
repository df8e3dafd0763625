/*
 * Shows reading-history rows with a cover, book name, description and last chapter read, and
 * passes taps on the read_chapter_Num area to a DeleteBookListener. getView stores the row
 * position as that view's tag and registers the adapter itself as the click handler. onClick reads
 * the tag back and hands the view and position to onDeleteClick.
 */
package com.example.fivesky.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.fivesky.R;
import com.example.fivesky.bean.ReadRecordBean;
import com.example.fivesky.nohttp.DeleteBookListener;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 阅读记录 适配器
 *
 */
public class ReadRecordAdapter extends CommendAdapter<ReadRecordBean.readBean> implements
View.OnClickListener {
	private Context mContext;
	
	private String imageUrl;
	private List<ReadRecordBean.readBean> mData;
	
	/**
	 * Supplied at construction and called on every tap of read_chapter_Num.
	 */
	private DeleteBookListener listener;
	
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public ReadRecordAdapter(List<ReadRecordBean.readBean> mlists, Context context,DeleteBookListener listener) {
		super(mlists);
		this.mContext = context;
		this.mData = mlists;
		this.listener=listener;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=ViewHolder.get(mContext, R.layout.read_record_item, convertView, parent);
		ImageView iv_bookurl=(ImageView)holder.getView(R.id.read_record_item_bookurl_iv);
		TextView tv_bookname=(TextView)holder.getView(R.id.read_record_item_bookname_tv);
		TextView tv_bookdesc=(TextView)holder.getView(R.id.read_record_item_desc_tv);
		TextView tv_time=(TextView)holder.getView(R.id.read_record_item_time_tv);
		LinearLayout read_chapter_Num=(LinearLayout)holder.getView(R.id.read_chapter_Num);
		
		tv_bookname.setText(mData.get(position).getBookName());
		tv_bookdesc.setText(mData.get(position).getBookDesc());
		// Formats the chapter as 第N章, so chapter 12 shows "第12章".
		tv_time.setText("第"+mData.get(position).getChapterNum()+"章");
		
		// Unlike the ranking adapter, no error drawable is set, so a failed load leaves the
		// ImageView unchanged.
		Picasso.with(mContext).load(imageUrl+mData.get(position).getBookIco()).
				into(iv_bookurl);
		// The tag is reset on every bind, so a recycled row reports its current position rather
		// than the one it was first created for.
		read_chapter_Num.setTag(position);
		read_chapter_Num.setOnClickListener(this);
		return holder.getContentView();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.read_chapter_Num:
			// Relies on the Integer tag set in getView; the value is auto-unboxed to int.
			int position=(Integer) v.getTag();
			listener.onDeleteClick(v,position);
			break;
		default:
			break;
		}
	}

}
