/*
 * Stand-in of iFlytek's speech service (com.iflytek.cloud), which can't be had here: an error of
 * synthesis (the stand-in never has one).
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
