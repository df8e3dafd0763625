package com.example.fivesky.alip.sdk;

/** Skeleton, filled in by issue 9. */
public class PayResult {

	public PayResult(String rawResult) {
	}

	public String getResultStatus() {
		return null;
	}

	public String getResult() {
		return null;
	}
}
