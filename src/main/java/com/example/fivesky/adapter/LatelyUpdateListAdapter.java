/*
 * Lists recently updated books with their type, title and author. Rows are inflated once and then
 * recycled, with their three TextViews cached in a ViewHolder stored as the view's tag, so later
 * binds skip findViewById.
 */
package com.example.fivesky.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.fivesky.R;
import com.example.fivesky.bean.SelectBookBean.updateBookBean;

import java.util.List;

public class LatelyUpdateListAdapter extends BaseAdapter {

    private List<updateBookBean> marrayList;
    private LayoutInflater inflater ;
    private Context mContext;
    public LatelyUpdateListAdapter(Context context,List<updateBookBean> marrayList) {
        this.mContext = context;
        // The caller's list is kept by reference, so changes to it show once notifyDataSetChanged
        // is called.
        this.marrayList = marrayList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return marrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return marrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.latelyupdate,null);
            holder.typeText = (TextView) convertView.findViewById(R.id.lately_type_tv);
            holder.titleText = (TextView) convertView.findViewById(R.id.lately_title_tv);
            holder.authorText = (TextView) convertView.findViewById(R.id.lately_author_tv);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        updateBookBean bean = marrayList.get(position);
        // The type is shown in brackets and the author gets the suffix 著; type Fantasy and author
        // A show as [Fantasy] and A 著.
        holder.typeText.setText("["+bean.getBookTypeName()+"]");
        holder.titleText.setText(bean.getBookName());
        holder.authorText.setText(bean.getBookAuthor()+" 著");
        return convertView;
    }
    class ViewHolder {
        TextView typeText;
        TextView titleText;
        TextView authorText;
    }
}
