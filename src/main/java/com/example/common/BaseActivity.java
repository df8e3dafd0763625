package com.example.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Template of the app's screens: onCreate reads the extras (initParms), inflates bindLayout(),
 * looks up the views (initView) and then starts the screen's work (doBusiness). Every click that
 * a subclass sends here with setOnClickListener(this) reaches widgetClick.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initParms(getIntent().getExtras());
		View view = getLayoutInflater().inflate(bindLayout(), null);
		setContentView(view);
		initView(view);
		doBusiness(this);
	}

	public abstract void initParms(Bundle parms);

	public abstract int bindLayout();

	public abstract void initView(View view);

	public abstract void doBusiness(Context mContext);

	public abstract void widgetClick(View v);

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}
}
