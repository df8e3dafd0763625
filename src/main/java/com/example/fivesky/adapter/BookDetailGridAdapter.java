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

/**
 * The recommended books of the book detail screen: cover and name in a grid cell.
 */
public class BookDetailGridAdapter extends CommendAdapter<recommendBook> {

	private List<recommendBook> mDatas;
	private Context mContext;
	private String imageUrl;

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public BookDetailGridAdapter(List<recommendBook> mlists, Context context) {
		super(mlists);
		mDatas = mlists;
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, R.layout.bookdetail_grid_xml, convertView, parent);
		TextView tv_bookname = (TextView) holder.getView(R.id.bookdetail_grid_text);
		ImageView iv_img = (ImageView) holder.getView(R.id.bookdetail_grid_img);
		tv_bookname.setText(mDatas.get(position).getBookName());
		Picasso.with(mContext).load(imageUrl + mDatas.get(position).getBookIco()).error(R.drawable.errorbookimg).into(iv_img);
		return holder.getContentView();
	}

}
