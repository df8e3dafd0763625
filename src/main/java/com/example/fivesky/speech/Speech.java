/*
 * Drives iFlytek cloud speech synthesis over the reader's current chapter text. The instance is
 * created once by creatSpeech and fetched by getInstance. startSpeak stores the voice and speed in
 * Config, builds a synthesizer and speaks. The shared listener turns the page on each successful
 * completion and calls stopSpeaking on an error. mTts holds the active synthesizer and is null
 * before the first start and after every stop.
 */
package com.example.fivesky.speech;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import com.example.fivesky.R;
import com.example.fivesky.reader.Config;
import com.example.fivesky.reader.PageFactory;
import com.example.fivesky.util.AndroidTool;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

/**
 * 语音朗读实现类
 * 使用单例，实现语音朗读
 * 
 * 朗读完成后通过pagefactory翻页
 * 语音朗读的音色和音速保存在config中
 */
public class Speech {
	private Context context;
	private PageFactory pageFactory;
	/**
	 * Public and static, so any class can see the current synthesizer; startMtfs, pauseSpeaking
	 * and resumeSpeaking act on it.
	 */
	public static SpeechSynthesizer mTts;
	private Handler handler;
	private String readText;
	private Config config;
	private static Speech speech;
	/**
	 * Set true by each start and false by stopSpeaking; callers read it through getIsListening.
	 */
	private Boolean isListening = false; //是否发声
	
	public Speech(Context context) { 
		this.context = context; 
		config = Config.getInstance();
        pageFactory=PageFactory.createPageFactory(context);
        Config.createConfig(context);
	}
	
	/**
	 * 获取语音调用的单例
	 * @return Speech的单例，未创建时为null
	 */
    public synchronized static Speech getInstance() {
        // Returns null until creatSpeech has run at least once.
        return speech;
    }
    
    public synchronized static Speech creatSpeech(Context context) {
        // Only the first context is kept; later calls return the existing instance and ignore
        // their argument.
        if (speech == null) {
        	speech = new Speech(context);
        }
        return speech;
    }
    
	public void startSpeak(String speaker, int speed){
		isListening = true;
		config.setSpeaker(speaker);
		config.setSpeed(speed);
		// A fresh synthesizer is created on every start and replaces the reference in mTts.
		mTts =SpeechSynthesizer.createSynthesizer(context, null);  
		mTts.setParameter(SpeechConstant.VOICE_NAME, speaker);
		// The SDK takes parameters as strings, so a speed of 50 is sent as "50".
		mTts.setParameter(SpeechConstant.SPEED, ""+speed);
		mTts.setParameter(SpeechConstant.VOLUME, "80");
		mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
		// Reads the text of the current page from the page factory; each completion turns the page.
		readText=pageFactory.getChapterText();
		Log.e("Speech", readText);
		mTts.startSpeaking(readText,mSynthesizerListener);  
	}
	public void pageTurn(){
		pageFactory.nextPage();
	}

	/**
	 * 在线合成
	 * @param mtfs
	 * @param speaker
	 * @param speed
	 */
	public void startMtfs(String mtfs, String speaker,int speed){
		// Runs only while a synthesizer exists, that is, after startSpeak and before stopSpeaking;
		// otherwise the call is ignored. Unlike startSpeak, it sets neither volume nor engine type
		// and speaks the given text instead of the chapter.
		if (mTts != null){
			isListening = true;
			config.setSpeaker(speaker);
			config.setSpeed(speed);
			mTts = SpeechSynthesizer.createSynthesizer(context, null);
			mTts.setParameter(SpeechConstant.VOICE_NAME, speaker);
			mTts.setParameter(SpeechConstant.SPEED, ""+speed);
			mTts.startSpeaking(mtfs,mSynthesizerListener);
		}
	}
	

	public SpeechSynthesizer getMtfs(){
		return mTts;
	}
	public Boolean getIsListening() {
		return isListening;
	}
	public void setIsListening(Boolean isListening) {
		this.isListening = isListening;
	}

 	private void setTextViewSelect(TextView textView,boolean is_select){
		if(is_select){
			textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_select_bg));
			textView.setTextColor(context.getResources().getColor(R.color.read_dialog_button_select));
		}else {
			textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_bg));
			textView.setTextColor(context.getResources().getColor(R.color.white));
		}
		
	} 
 	private SynthesizerListener mSynthesizerListener = new SynthesizerListener() {
		@Override
		public void onSpeakBegin() {
		}

		@Override
		public void onSpeakPaused() {
			AndroidTool.getToast(context,"朗读暂停");
		}

		@Override
		public void onSpeakResumed() {
			AndroidTool.getToast(context,"继续朗读");
		}
		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {
		}

		@Override
		public void onCompleted(SpeechError error) {
            // A synthesis error (such as a lost network) stops reading, with its toast, instead of
            // turning the page.
            if (error != null) {
                // stopSpeaking clears mTts, so a later startMtfs does nothing until startSpeak
                // runs again.
                stopSpeaking();
                return;
            }
            pageTurn();
		}


		@Override
		public void onEvent(int arg0, int arg1, int arg2, Bundle obj) {

		}

		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos,
				String info) {
		}
	};
	public void resumeSpeaking() {
		// Before a start or after a stop there is nothing to resume, so this only logs.
		if(mTts==null){
			System.out.println("mTts为空");
			return;
		}
		mTts.resumeSpeaking();
	}
	public void stopSpeaking() {
		// mTts is null before the first start and after a stop: there is nothing to stop then.
		if (mTts != null) mTts.stopSpeaking();
		isListening = false;
		// Clearing the reference marks reading as stopped for startMtfs and resumeSpeaking.
		mTts = null;
		AndroidTool.getToast(context,"停止朗读");
	}
	public void pauseSpeaking() {
		// Unlike resumeSpeaking, pausing with no synthesizer is skipped without a message.
		if (mTts != null) mTts.pauseSpeaking();
	}
}
