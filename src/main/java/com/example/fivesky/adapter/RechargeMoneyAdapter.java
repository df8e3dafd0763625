/*
 * Lists recharge options as selectable tiles, each showing its price in yuan plus one of three
 * descriptions. If isVip is "1", it shows yearly-membership text; otherwise a handselReadBi of "0"
 * hides the bonus-coin line, and any other value shows "+N星币". The tile at mPosition gets the
 * selected background, and setmPosition changes which tile that is.
 */
package com.example.fivesky.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.fivesky.R;
import com.example.fivesky.bean.RechargeMyBean;

import java.util.List;

/**
 * 充值金额适配器
 *
 */
public class RechargeMoneyAdapter extends CommendAdapter<RechargeMyBean.MethonBean>  {
	private List<RechargeMyBean.MethonBean> mDatas;
	private Context mContext;	
	private int mPosition = 0;//用于标记当前选择的位置	


	public RechargeMoneyAdapter(List<RechargeMyBean.MethonBean> mlists, Context context) {
		super(mlists);
		this.mDatas = mlists;
		this.mContext = context;
	}
	
	
	public void setmPosition(int mPosition) {
		this.mPosition = mPosition;
	}
	/**
	 * setBackground requires API 16, and the annotation suppresses the lint check for it.
	 */
	@SuppressLint("NewApi") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=ViewHolder.get(mContext, R.layout.rechange_money_item, convertView, parent);
		TextView money=(TextView)holder.getView(R.id.rechange_money_yuan);
		LinearLayout recharge_money_ll=(LinearLayout)holder.getView(R.id.recharge_money_ll);
		TextView xingbi=(TextView)holder.getView(R.id.recharge_money_bi);
		TextView song_bi=(TextView)holder.getView(R.id.recharge_song_mongey_bi);
		TextView song_yuan=(TextView)holder.getView(R.id.rechange_money_duosong);
		
		money.setText(mDatas.get(position).getRmbMoney()+"元");
		// Compares string values, so "1" selects the membership text; a null isVip throws here.
		if(mDatas.get(position).getIsVip().equals("1")){//包年会员
			xingbi.setText("包年会员，免费看书");
			// Visibility is set in every branch because a recycled row may still carry the state
			// left by its previous binding.
			song_bi.setVisibility(View.GONE);
			song_yuan.setText("每天一元钱！");
		}else{
			// For example, "50" shows "+50星币", while "0" hides that view.
			if(mDatas.get(position).getHandselReadBi().equals("0")){//不赠送星币
				song_bi.setVisibility(View.GONE);
				xingbi.setText(mDatas.get(position).getRmbMoneyYuan()+"星币");
				song_yuan.setText("多送"+mDatas.get(position).getHandselProportion()+"元");
			}else{
				song_bi.setVisibility(View.VISIBLE);
				xingbi.setText(mDatas.get(position).getRmbMoneyYuan()+"星币");
				song_bi.setText("+"+mDatas.get(position).getHandselReadBi()+"星币");
				song_yuan.setText("多送"+mDatas.get(position).getHandselProportion()+"元");
			}
		}
		// Only one tile is highlighted, the one whose index equals mPosition, which starts at 0.
		if(mPosition==position){
			recharge_money_ll.setBackground(mContext.getResources().getDrawable(R.drawable.money_button_bg_style));
		}else{			
			recharge_money_ll.setBackground(mContext.getResources().getDrawable(R.drawable.recharge_llbg));
		}
		return holder.getContentView();
	}

}
