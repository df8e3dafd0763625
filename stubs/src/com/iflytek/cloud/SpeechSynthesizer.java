/*
 * Stand-in of iFlytek's speech service (com.iflytek.cloud), which can't be had here. It makes no
 * sound: "speaking" a text takes a time that grows with its length and falls with the speed
 * parameter (0-100), and begin, progress and completion are reported through the
 * SynthesizerListener on the main looper. Pause holds the remaining time, resume goes on with it,
 * stop ends without completion.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<String, String> params = new HashMap<>();
	private SynthesizerListener listener;
	private String text;
	private long remaining, endAt;
	private boolean speaking;

	private final Runnable done = new Runnable() {
		@Override
		public void run() {
			speaking = false;
			listener.onSpeakProgress(100, 0, text.length());
			listener.onCompleted(null);
		}
	};

	public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
		return new SpeechSynthesizer();
	}

	public boolean setParameter(String key, String value) {
		params.put(key, value);
		return true;
	}

	public int startSpeaking(final String text, final SynthesizerListener listener) {
		stopSpeaking();
		this.text = text;
		this.listener = listener;
		int speed = 50;
		try {
			speed = Integer.parseInt(params.get(SpeechConstant.SPEED));
		} catch (NumberFormatException e) {
			// no speed set: the middle one
		}
		// About five characters a second at speed 50, twice as fast at 100.
		remaining = text.length() * 20000L / (50 + Math.max(0, Math.min(100, speed)));
		speaking = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onSpeakBegin();
				listener.onSpeakProgress(0, 0, 0);
			}
		});
		schedule();
		return 0;
	}

	private void schedule() {
		endAt = SystemClock.uptimeMillis() + remaining;
		handler.postDelayed(done, remaining);
	}

	public void pauseSpeaking() {
		if (speaking && handler.hasCallbacks(done)) {
			handler.removeCallbacks(done);
			remaining = Math.max(0, endAt - SystemClock.uptimeMillis());
			handler.post(() -> listener.onSpeakPaused());
		}
	}

	public void resumeSpeaking() {
		if (speaking && !handler.hasCallbacks(done)) {
			handler.post(() -> listener.onSpeakResumed());
			schedule();
		}
	}

	public void stopSpeaking() {
		speaking = false;
		handler.removeCallbacksAndMessages(null);
	}
}
