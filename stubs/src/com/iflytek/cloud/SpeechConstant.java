/*
 * Stand-in of iFlytek's speech service (com.iflytek.cloud), which can't be had here: the names of
 * the synthesizer's parameters.
 */
package com.iflytek.cloud;

public class SpeechConstant {
	public static final String VOICE_NAME = "voice_name";
	public static final String SPEED = "speed";
	public static final String VOLUME = "volume";
	public static final String ENGINE_TYPE = "engine_type";
	public static final String TYPE_CLOUD = "cloud";
}
