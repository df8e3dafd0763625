/*
 * Binds book entries to library rows showing name, status, type, description, author and a cover
 * image. The cover URL is imageUrl followed by the book's icon path, so setImageUrl must be called
 * before rows are drawn, or the URL begins with the text null.
 */
package com.example.fivesky.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.fivesky.R;
import com.example.fivesky.bean.OffGridBean.hitsBook;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LibraryAdapter extends CommendAdapter<hitsBook>{

	private List<hitsBook> mDatas;
	private Context mContext;
	private String imageUrl;
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public LibraryAdapter(List<hitsBook> mlists,Context context) {
		super(mlists);
		mDatas = mlists;
		mContext = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, R.layout.library_item_xml, convertView, parent);
		TextView tv_bookname = (TextView) holder.getView(R.id.library_item_bookname);
		TextView tv_booktype = (TextView) holder.getView(R.id.library_item_type);
		TextView tv_bookstatus = (TextView) holder.getView(R.id.library_item_status);
		TextView tv_desc = (TextView) holder.getView(R.id.library_item_desc);
		TextView tv_author = (TextView) holder.getView(R.id.library_item_author);
		ImageView iv_img = (ImageView) holder.getView(R.id.library_item_url);
		tv_bookname.setText(mDatas.get(position).getBookName());
		tv_bookstatus.setText(mDatas.get(position).getBookStatus());
		tv_booktype.setText(mDatas.get(position).getBookTypeName());
		tv_desc.setText(mDatas.get(position).getBookDesc());
		tv_author.setText(mDatas.get(position).getBookAuthor());
		// Picasso loads the cover into the reused ImageView, and a failed load shows errorbookimg;
		// a base of base/ plus covers/1.jpg requests base/covers/1.jpg.
		Picasso.with(mContext).load(imageUrl+mDatas.get(position).getBookIco()).error(R.drawable.errorbookimg).into(iv_img);
		return holder.getContentView();
	}

}
