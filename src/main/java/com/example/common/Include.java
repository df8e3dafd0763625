/*
 * Wires the back and home buttons and the title of a shared header view inside an activity.
 * Construct it with the header's root view, then call cludeClick to register this object as the
 * click handler; each click records a status on the application object before finishing or
 * navigating.
 */
package com.example.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.fivesky.R;
import com.example.fivesky.guide.activity.MainActivity;

public class Include implements View.OnClickListener{

	private Button back;
	private Button home;
	private TextView title;
	
	private Data data;
	private Context context;
	private Activity activity;
	
	public Include(View view,Activity activity){
		this.activity = activity;
		// The cast assumes the activity's Application is a Data instance.
		data=(Data)activity.getApplication();
		context=activity.getApplicationContext();
		back = (Button)view.findViewById(R.id.about_return);
		home = (Button)view.findViewById(R.id.about_imageButton1);
		title = (TextView)view.findViewById(R.id.textView1);
	}
	
	public void  cludeClick(){
		back.setOnClickListener(this);
		home.setOnClickListener(this);
	}
	
	public void changeTitle(String s){
		title.setText(s);
	}

	@Override
	public void onClick(View v) {		
		switch(v.getId()){
			case R.id.about_return:
				// Records status 0 on the application, then finishes this activity.
				data.setStatus(0);
				activity.finish();
				break;
			case R.id.about_imageButton1:
				data.setStatus(1);
				Intent intent =new Intent(context,MainActivity.class);
				activity.startActivity(intent);
				break;
		}
	}
	
}
