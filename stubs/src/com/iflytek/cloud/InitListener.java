/*
 * Stand-in of iFlytek's speech service (com.iflytek.cloud), which can't be had here: the listener
 * told when a synthesizer is ready.
 */
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
