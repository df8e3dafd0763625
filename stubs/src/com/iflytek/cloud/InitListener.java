package com.iflytek.cloud;

/** Skeleton, filled in by issue 6. */
public interface InitListener {
	void onInit(int code);
}
