/*
 * Binds each ranked book to a rank_number_item row, setting author, name and description text and
 * loading the cover with Picasso. The cover address is imageUrl joined directly to the book's icon
 * path, so setImageUrl has to be called before rows are bound, because getView reads that prefix
 * every time it binds a row.
 */
package com.example.fivesky.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.fivesky.R;
import com.example.fivesky.bean.RankBean;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 连载 完结 适配器
 *
 */
public class RankNumberAdapter extends CommendAdapter<RankBean.book> {
	public String imageUrl;
	/**
	 * Holds the same list reference passed to super, and getView indexes it directly by position.
	 */
	private List<RankBean.book> mData;
	private Context mContext;

	
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public RankNumberAdapter(List<RankBean.book> mlists, Context context) {
		super(mlists);
		this.mData = mlists;
		this.mContext = context;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=ViewHolder.get(mContext, R.layout.rank_number_item, convertView, parent);
		TextView tv_bookname=(TextView)holder.getView(R.id.rank_number_item_bookname);
		TextView tv_author=(TextView)holder.getView(R.id.rank_number_item_author);
		TextView tv_desc=(TextView)holder.getView(R.id.rank_number_item_desc);
		ImageView iv_ico=(ImageView)holder.getView(R.id.rank_number_item_url);
		
		tv_author.setText(mData.get(position).getBookAuthor());
		tv_bookname.setText(mData.get(position).getBookName());
		tv_desc.setText(mData.get(position).getBookDesc());
		
		// The prefix and icon path are joined with no separator, so a prefix "P" and icon "a.jpg"
		// give "Pa.jpg". If loading fails, errorbookimg is shown instead.
		Picasso.with(mContext).load(imageUrl+mData.get(position).getBookIco()).
		error(R.drawable.errorbookimg).into(iv_ico);
		return holder.getContentView();
	}

}
