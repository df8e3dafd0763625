/*
 * Lets the user pick male or female before the main screen opens. The enter button saves the
 * checked choice through GenderTools and starts MainActivity. If neither radio button is checked,
 * nothing is saved, and the stored or default gender stays. Checking or unchecking either button
 * enables the enter button.
 */
package com.example.fivesky.guide.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.example.fivesky.R;

public class SelectGender extends Activity implements
		CompoundButton.OnCheckedChangeListener {

	private RadioButton male;
	private RadioButton female;
	private Button enter;
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectgender_xml);
		preferences = getSharedPreferences("sharedPreferences",
				Context.MODE_PRIVATE);
		initView();
	}

	private void initView() {
		enter = (Button) findViewById(R.id.enter_select);
		male = (RadioButton) findViewById(R.id.radiao_male);
		male.setOnCheckedChangeListener(this);
		female = (RadioButton) findViewById(R.id.radiao_female);
		female.setOnCheckedChangeListener(this);
		enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (male.isChecked()) {
					GenderTools.setMale(getApplicationContext(), "male");
				} else if (female.isChecked()) {
					GenderTools.setMale(getApplicationContext(), "female");
				}
				startActivity(new Intent(SelectGender.this, MainActivity.class));
				// Finishing drops the picker from the back stack, so back from MainActivity does
				// not return here.
				finish();
			}
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		enter.setEnabled(true);

		switch (buttonView.getId()) {
		default:
			break;
		}
	}

}
