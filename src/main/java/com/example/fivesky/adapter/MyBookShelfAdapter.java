/*
 * Shows the user's bookshelf with cover, title, author and latest chapter, and forwards taps on
 * the delete icon and on the latest-chapter text to a DeleteBookListener. Each tappable view
 * carries its row position as a tag, and the adapter itself is the click handler that reads that
 * tag back.
 */
package com.example.fivesky.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.fivesky.R;
import com.example.fivesky.bean.MyBookShelfBean.bookshelfBean;
import com.example.fivesky.nohttp.DeleteBookListener;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyBookShelfAdapter extends CommendAdapter<bookshelfBean> implements View.OnClickListener {

	private Activity mContext;
	private List<bookshelfBean> mData;
	private String imageUrl;
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	private DeleteBookListener listener;
	public MyBookShelfAdapter(List<bookshelfBean> mlists,Activity context,DeleteBookListener listener) {
		super(mlists);
		mContext = context;
		mData = mlists;
		this.listener = listener;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, R.layout.my_bookshelf_item, convertView, parent);
		ImageView iv_bookurl = (ImageView) holder.getView(R.id.my_bookshelf_bookurl_iv);
		TextView tv_bookname = (TextView) holder.getView(R.id.my_bookshelf_bookname_tv);
		TextView tv_author = (TextView) holder.getView(R.id.my_bookshelf_author_tv);
		TextView tv_lastChapter = (TextView) holder.getView(R.id.my_bookshelf_lastchapter_tv);
		ImageView iv_delete = (ImageView) holder.getView(R.id.my_bookshelf_delete_iv);
		Picasso.with(mContext).load(imageUrl+mData.get(position).getBookIco()).error(R.drawable.errorbookimg).into(iv_bookurl);
		tv_bookname.setText(mData.get(position).getBookName());
		tv_author.setText(mData.get(position).getBookAuthor());
		// Chapter 12 titled End shows as 第12章 :End.
		tv_lastChapter.setText("第"+mData.get(position).getChapterNum()+"章 :"+mData.get(position).getLastChapterTitle());
		// The tag is reset on every bind because a recycled view would otherwise report the
		// position of the row it showed before.
		iv_delete.setTag(position);
		iv_delete.setOnClickListener(this);
		tv_lastChapter.setTag(position);
		tv_lastChapter.setOnClickListener(this);
		return holder.getContentView();
	}

	@Override
	public void onClick(View v) {
		// Both cases call the same listener method; the view passed as v lets the listener tell a
		// delete from a chapter tap.
		switch (v.getId()) {
			case R.id.my_bookshelf_lastchapter_tv:
				int position1 = (Integer) v.getTag();
				listener.onDeleteClick(v, position1);
				break;
			case R.id.my_bookshelf_delete_iv:
				int position = (Integer) v.getTag();
				listener.onDeleteClick(v, position);
				break;
		}
	}

}
