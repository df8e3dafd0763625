/*
 * Shows a three-page intro pager with three dot indicators and an enter button that appears only
 * on the last page. onCreate wires the views in init, builds the pages through getPager, hands
 * them to the adapter, then attaches the enter listener. Dot clicks jump the pager, and page
 * changes by swipe repaint the dots in onPageSelected. The enter button sets the application's
 * status to 1, which MainActivity reads on its next fragment resume to show the first tab. It then
 * opens SelectGender and closes this screen.
 */
package com.example.fivesky.guide.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.example.common.Data;
import com.example.fivesky.R;
import com.example.fivesky.adapter.MyGuideAdapter;
import com.example.fivesky.bean.BookListBean;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements
		android.support.v4.view.ViewPager.OnPageChangeListener {
	private List<View> list;
	private View view1, view2, view3;
	private ViewPager pager;
	private LayoutInflater inflater;
	private ImageView imageView, imageView1, imageView2, imageView3;
	private MyGuideAdapter adaper;
	private List<BookListBean> rackList = new ArrayList<BookListBean>();
	private String inform;
	SQLiteDatabase sDatabase = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_xml);
		PushAgent.getInstance(this).onAppStart();
		// init must run first: getPager calls pager.setCurrentItem, and setEnter uses imageView,
		// and both are null until init finds them.
		init();
		adaper = new MyGuideAdapter(getApplicationContext(), getPager());
		pager.setAdapter(adaper);
		setEnter();
	}

	private void init() {
		imageView = (ImageView) findViewById(R.id.butEnter);
		pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setOnPageChangeListener(this);
		imageView1 = (ImageView) findViewById(R.id.point1);
		imageView2 = (ImageView) findViewById(R.id.point2);
		imageView3 = (ImageView) findViewById(R.id.point3);
		imageView1.setOnClickListener(new OnMyClickListener(0));
		imageView2.setOnClickListener(new OnMyClickListener(1));
		imageView3.setOnClickListener(new OnMyClickListener(2));
	}

	/**
	 * Each dot carries a fixed page index from 0 to 2. A click moves the pager and repaints the
	 * dots itself, so the dots stay right even when the page does not change.
	 */
	private class OnMyClickListener implements android.view.View.OnClickListener {
		private int index;

		public OnMyClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			pager.setCurrentItem(index);
			// An index outside 0 to 2 matches no case and leaves the dots and button as they are.
			switch (index) {
			case 0:
				imageView1.setImageResource(R.drawable.pointed);
				imageView2.setImageResource(R.drawable.point);
				imageView3.setImageResource(R.drawable.point);
				// The enter button stays hidden on every page but the last one (index 2).
				imageView.setVisibility(View.GONE);
				break;
			case 1:
				imageView1.setImageResource(R.drawable.point);
				imageView2.setImageResource(R.drawable.pointed);
				imageView3.setImageResource(R.drawable.point);
				imageView.setVisibility(View.GONE);
				break;
			case 2:
				imageView1.setImageResource(R.drawable.point);
				imageView2.setImageResource(R.drawable.point);
				imageView3.setImageResource(R.drawable.pointed);
				imageView.setVisibility(View.VISIBLE);
				break;
			}
		}

	}

	/**
	 * 设置进入按钮的监听事件
	 */
	public void setEnter() {
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent= new Intent(GuideActivity.this, SelectGender.class);
				Data data = (Data) getApplication();
				// Status 1 tells MainActivity to select the first tab once and then reset the
				// status to 0.
				data.setStatus(1);
	        	 startActivity(intent);
				// Finishing removes the guide from the back stack, so pressing back later cannot
				// return to it.
				finish();
					
				
			}
		});
	}

	/**
	 * 生成引导页的三个视图
	 * 
	 * @return 引导页视图列表
	 */
	public List<View> getPager() {

		// A new list is built on each call, and its order sets the page order: index 0, 1 and 2
		// match the three dots.
		list = new ArrayList<View>();
		inflater = getLayoutInflater();
		view1 = inflater.inflate(R.layout.guide_item01, null);
		view2 = inflater.inflate(R.layout.guide_item02, null);
		view3 = inflater.inflate(R.layout.guide_item03, null);
		list.add(view1);
		list.add(view2);
		list.add(view3);
		pager.setCurrentItem(0);
		return list;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		
		// arg0 is the newly selected page. The cases mirror the dot listener, so swiping and
		// tapping give the same indicator state.
		switch (arg0) {
		case 0:
			imageView1.setImageResource(R.drawable.pointed);
			imageView2.setImageResource(R.drawable.point);
			imageView3.setImageResource(R.drawable.point);
			imageView.setVisibility(View.GONE);
			break;
		case 1:
			imageView1.setImageResource(R.drawable.point);
			imageView2.setImageResource(R.drawable.pointed);
			imageView3.setImageResource(R.drawable.point);
			imageView.setVisibility(View.GONE);
			break;
		case 2:
			imageView1.setImageResource(R.drawable.point);
			imageView2.setImageResource(R.drawable.point);
			imageView3.setImageResource(R.drawable.pointed);
			imageView.setVisibility(View.VISIBLE);
			break;


		}

	}
}
