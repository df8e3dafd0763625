/*
 * Binds book category entries to cells showing an icon, a name and a book count. The icon URL is
 * built from the base set by setImageUrl, so that must be called before cells are drawn, or the
 * URL begins with the text null.
 */
package com.example.fivesky.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.fivesky.R;
import com.example.fivesky.bean.ClassifyBean.bookType;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ClassifyAdapter extends CommendAdapter<bookType>{

	private List<bookType> lists;
	private Context context;
	private String imageUrl;
	public void setImageUrl(String url){
		imageUrl = url;
	}
	
	
	public ClassifyAdapter(List<bookType> mlists,Context context) {
		super(mlists);
		this.context = context;
		lists = mlists;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, R.layout.classify_item_xml, convertView, parent);
		ImageView tv_url = (ImageView) holder.getView(R.id.classify_item_url);
		TextView tv_type = (TextView) holder.getView(R.id.classify_item_type);
		TextView tv_number = (TextView) holder.getView(R.id.classify_item_Numbers);
		
		// The address is imageUrl + typeIco + ".png"; a base of base/ and an icon of 7 give
		// base/7.png, and a failed load shows errorbookimg.
		Picasso.with(context).load(imageUrl+lists.get(position).getTypeIco()+".png").error(R.drawable.errorbookimg).into(tv_url);
		tv_type.setText(lists.get(position).getTypeName());
		// The count is followed by the character 本, so 12 books show as 12本.
		tv_number.setText(lists.get(position).getTotleBooks()+"本");
		return holder.getContentView();
	}

}
