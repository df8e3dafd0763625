package com.iflytek.cloud;

import android.content.Context;

/** Skeleton, filled in by issue 6. */
public class SpeechSynthesizer {

	public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
		return new SpeechSynthesizer();
	}

	public boolean setParameter(String key, String value) {
		return true;
	}

	public int startSpeaking(String text, SynthesizerListener listener) {
		return 0;
	}

	public void pauseSpeaking() {
	}

	public void resumeSpeaking() {
	}

	public void stopSpeaking() {
	}
}
