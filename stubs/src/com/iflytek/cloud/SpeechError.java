package com.iflytek.cloud;

/** Skeleton, filled in by issue 6. */
public class SpeechError extends Exception {
}
