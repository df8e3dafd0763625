/*
 * Binds recommended books to grid cells showing a name and a cover. getBookId returns the id at a
 * position from the same list the cells are drawn from.
 */
package com.example.fivesky.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.fivesky.R;
import com.example.fivesky.bean.OffGridBean.recommendBook;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OffGridAdapter extends CommendAdapter<recommendBook> {
	
	private List<recommendBook> mDatas;
	private Context mContext;
	private String imageUrl;
	
	
	/**
	 * The base address put before each book's icon path; it must be set before cells are drawn, or
	 * the cover URL begins with the text null.
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public OffGridAdapter(List<recommendBook> mlists,Context context) {
		super(mlists);
		mDatas = mlists;
		mContext = context;
	}
	
	/**
	 * location is a list index, and an index out of range throws from List.get.
	 */
	public String getBookId(int location){
		return mDatas.get(location).getBookId();
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, R.layout.off_grid_item, convertView, parent);
		TextView tv_bookname = (TextView) holder.getView(R.id.off_grid_item_bookname);
		ImageView iv_img = (ImageView) holder.getView(R.id.off_grid_item_iv);
		tv_bookname.setText(mDatas.get(position).getBookName());
		Picasso.with(mContext).load(imageUrl+mDatas.get(position).getBookIco()).error(R.drawable.errorbookimg).into(iv_img);
		return holder.getContentView();
	}

}
