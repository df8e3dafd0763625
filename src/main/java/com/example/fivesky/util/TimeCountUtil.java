package com.example.fivesky.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Counts a button down by the second after an SMS code is sent: the button is disabled and shows
 * the seconds left, then comes back with its own text.
 */
public class TimeCountUtil extends CountDownTimer {
	private Activity activity;
	private Button button;
	private CharSequence text;

	public TimeCountUtil(Activity activity, Button button, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
		this.button = button;
		this.text = button.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setEnabled(false);
		button.setText(millisUntilFinished / 1000 + "秒后重发");
	}

	@Override
	public void onFinish() {
		button.setText(text);
		button.setEnabled(true);
	}
}
