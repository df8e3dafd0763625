/*
 * Feeds a ListView with book comments, each row showing the commenter, reply count, text and time,
 * plus a nested block of replies. Rows are recycled through a ViewHolder kept in the view's tag,
 * and the reply block is cleared and rebuilt on every bind. updateListView appends to the list but
 * does not call notifyDataSetChanged, so the caller must refresh the adapter.
 */
package com.example.fivesky.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.fivesky.R;
import com.example.fivesky.bean.BookDetailBean.BookCatalogBean.BookCommentsBean;

import java.util.List;

public class BookDetailCommentListAdapter extends BaseAdapter {

	/**
	 * The caller's list is held by reference, so additions through updateListView also appear in
	 * the caller's list.
	 */
	private List<BookCommentsBean> commentsBeans;
    private BookCommentsBean bean;
	private LayoutInflater inflater;
	private Context mContext;

	public BookDetailCommentListAdapter(Context context,List<BookCommentsBean> commentsBeans) {
		this.mContext = context;
		this.commentsBeans = commentsBeans;
		inflater  = LayoutInflater.from(context);
	}

    public void updateListView(BookCommentsBean bean){
    	commentsBeans.add(bean);
	}

	@Override
	public int getCount() {
		return commentsBeans.size() ;
	}

	@Override
	public Object getItem(int position) {
		return commentsBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    /**
     * Returns the comment at position and also stores it in the shared bean field, which getView
     * overwrites on each bind.
     */
    public BookCommentsBean getBean(int position){
    	bean = commentsBeans.get(position);
    	return bean;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent drops the layout params set on the row's root element.
			convertView = inflater.inflate(R.layout.bookdetail_comment_item,null);
			holder = new ViewHolder();
			holder.head_img = (ImageView) convertView.findViewById(R.id.comment_head_img);
			holder.reply_tv = (TextView) convertView.findViewById(R.id.comment_reply_num);
			holder.userName_tv = (TextView) convertView.findViewById(R.id.comment_username);
			holder.content_tv = (TextView) convertView.findViewById(R.id.comment_content);
			holder.time_tv = (TextView) convertView.findViewById(R.id.comment_time);
			holder.comment_lv = (LinearLayout) convertView.findViewById(R.id.comment_item_comment);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
        bean = commentsBeans.get(position);
			holder.userName_tv.setText(bean.getNikeName());
			holder.reply_tv.setText(bean.getReplySum());
			holder.content_tv.setText(bean.getCommentContent());
			holder.time_tv.setText(bean.getCreateTime());
        // A recycled row still holds the reply views of the comment it showed before; without
        // clearing, replies would pile up.
        holder.comment_lv.removeAllViews();
        // With no replies the block is hidden; otherwise it is shown and one comment_item_data
        // view is inflated per reply, so three replies add three name-and-text rows.
        if (bean.getBookCommentReplys().size()==0) {
			holder.comment_lv.setVisibility(View.GONE);
		}else{
			for (int i = 0; i < bean.getBookCommentReplys().size(); i++) {
				holder.comment_lv.setVisibility(View.VISIBLE);
				View view = LayoutInflater.from(mContext).inflate(R.layout.comment_item_data,null);
				TextView username = (TextView) view.findViewById(R.id.comment_item_username);
				TextView content = (TextView) view.findViewById(R.id.comment_item_content);
				username.setText(bean.getBookCommentReplys().get(i).getNikeName()+" :");
				content.setText(bean.getBookCommentReplys().get(i).getReplyContent());
				holder.comment_lv.addView(view);
			}
		}
		return convertView;
	}

	class ViewHolder{
		ImageView head_img;
		TextView reply_tv;
		TextView userName_tv;
		TextView content_tv;
		TextView time_tv;
		LinearLayout comment_lv;
	}
}
