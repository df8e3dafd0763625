/*
 * Stand-in of iFlytek's speech service (com.iflytek.cloud), which can't be had here: what a
 * synthesizer reports while it speaks.
 */
package com.iflytek.cloud;

import android.os.Bundle;

public interface SynthesizerListener {
	void onSpeakBegin();

	void onSpeakPaused();

	void onSpeakResumed();

	void onSpeakProgress(int percent, int beginPos, int endPos);

	void onCompleted(SpeechError error);

	void onEvent(int eventType, int arg1, int arg2, Bundle obj);

	void onBufferProgress(int percent, int beginPos, int endPos, String info);
}
