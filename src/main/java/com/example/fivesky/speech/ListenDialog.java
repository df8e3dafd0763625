/*
 * Bottom-anchored dialog for choosing among ten voices and a reading speed for text-to-speech.
 * init wires the ten voice labels, the stop button and the seek bar to this dialog, then
 * highlights the voice stored in Config. Picking a voice or releasing the seek bar writes the
 * choice to Config and restarts reading through the Speech singleton. The stop button ends reading
 * and closes the dialog.
 */
package com.example.fivesky.speech;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.fivesky.R;
import com.example.fivesky.reader.Config;
import com.example.fivesky.util.AndroidTool;
import com.iflytek.cloud.SpeechSynthesizer;

/**
 * 朗读界面对话框，
 */
public class ListenDialog extends Dialog  implements android.view.View.OnClickListener , SeekBar.OnSeekBarChangeListener{
	/**
	 * Static, so its value is shared by every instance of this dialog; init reloads it from Config
	 * each time.
	 */
	private static String speaker;
	private SeekBar seekBar;
	private TextView nvpu,nanpu,meinv,xiaopu,yueyu,hunan,dongbei,henan,sichuan,shanxi;
	private Button stopSpeak;
	/**
	 * Read from Config once in init; later seek bar changes go to Config, not to this field.
	 */
	private int speed;
	private Speech speech;
	private Config config;
	private SpeechSynthesizer mTts;
	private String[] speakers;
	/**
	 * Passed to setBack as color_type: DEFAULT_COLOR only highlights a label, while SET_COLOR also
	 * starts reading.
	 */
	private static final int DEFAULT_COLOR = 1;//默认颜色
	private static final int SET_COLOR = 2;//设置颜色

	
	public ListenDialog (Context context){
		this(context, R.style.setting_dialog);
	}
	
	private ListenDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public ListenDialog(Context cxt, int i) {
		super(cxt, i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setGravity(Gravity.BOTTOM);
		setContentView(R.layout.dialog_listen);
		// init looks up views in the inflated layout, so it must run after setContentView.
		init();
	}
	
	private void init() {
		config = Config.getInstance();
		Config.createConfig(getContext());
		speech = Speech.getInstance();
		Speech.creatSpeech(getContext());
		// The stored voice and speed set the initial highlight and the seek bar position.
		speaker = config.getSpeaker();
		speed   = config.getSpeed();
		
		Log.e("ListenDialog", speed+"");
		seekBar =(SeekBar)findViewById(R.id.listen_seekbar);
		seekBar.setOnSeekBarChangeListener(this);
		// Only onStopTrackingTouch acts on seek bar changes, so this programmatic setProgress does
		// not restart reading.
		seekBar.setProgress(speed);
		
		
        stopSpeak=(Button)findViewById(R.id.stop_speak);
        stopSpeak.setOnClickListener(this);
        
		// Field names and view ids differ; onClick matches each label to its voice by id, and
		// setDefalutBack matches it by field.
		nvpu=(TextView)findViewById(R.id.xiaoyan);
		nvpu.setOnClickListener(this);
		
		nanpu=(TextView)findViewById(R.id.xiaoyu);
		nanpu.setOnClickListener(this);

		meinv=(TextView)findViewById(R.id.xiaoqi);
		meinv.setOnClickListener(this);

		xiaopu=(TextView)findViewById(R.id.nannan);
		xiaopu.setOnClickListener(this);

        yueyu=(TextView)findViewById(R.id.xiaomei);
        yueyu.setOnClickListener(this);
        
        hunan=(TextView)findViewById(R.id.xiaoqiang);
        hunan.setOnClickListener(this);
        
        dongbei=(TextView)findViewById(R.id.xiaoqian);
        dongbei.setOnClickListener(this);
		
        henan=(TextView)findViewById(R.id.xiaokun);
        henan.setOnClickListener(this);
        
        sichuan=(TextView)findViewById(R.id.xiaorong);
        sichuan.setOnClickListener(this);
        
        shanxi=(TextView)findViewById(R.id.vixying);
        shanxi.setOnClickListener(this);
        setDefalutBack();
	}

	
	/**
	 * Each voice label calls setBack with SET_COLOR, so a tap both stores the voice and restarts
	 * reading with it.
	 */
	public void onClick(View v) {
		if (v.getId()==R.id.xiaoyan){
			setBack(nvpu, "xiaoyan", speed,SET_COLOR);
		}else if (v.getId()==R.id.xiaoyu){

			setBack(nanpu, "xiaoyu", speed,SET_COLOR);
		}else if (v.getId()==R.id.xiaoqi){
			setBack(meinv, "xiaoqi", speed,SET_COLOR);
		}else if (v.getId()==R.id.nannan){
			setBack(xiaopu, "nannan", speed,SET_COLOR);
		}else if (v.getId()==R.id.xiaomei){
			setBack(yueyu, "xiaomei", speed,SET_COLOR);
		}else if (v.getId()==R.id.xiaoqiang){
			setBack(hunan, "xiaoqiang", speed,SET_COLOR);
		}else if (v.getId()==R.id.xiaoqian){
			setBack(dongbei, "xiaoqian", speed,SET_COLOR);
		}else if (v.getId()==R.id.xiaokun){
		    setBack(henan, "xiaokun", speed,SET_COLOR);
		}else if (v.getId()==R.id.xiaorong){
			setBack(sichuan, "xiaorong", speed,SET_COLOR);
		}else if (v.getId()==R.id.vixying){
			setBack(shanxi, "vixying", speed,SET_COLOR);
		}else if (v.getId()==R.id.stop_speak) { 
			// Reading is stopped before the dialog closes, because the Speech singleton runs apart
			// from this dialog.
			speech.stopSpeaking();
			cancel();
        }
	}

	/**
	 *  设置默认选中的语音
	 */
	public void setDefalutBack() {
		// A stored name that matches none of the ten voices leaves every label unselected and
		// starts nothing.
		if (speaker.equals("xiaoyan")) {
			setBack(nvpu, "xiaoyan", speed, DEFAULT_COLOR);
		} else if (speaker.equals("xiaoyu")) {
			setBack(nanpu, "xiaoyu", speed, DEFAULT_COLOR);
		} else if (speaker.equals("xiaoqi")) {
			setBack(meinv, "xiaoqi", speed, DEFAULT_COLOR);
		} else if (speaker.equals("nannan")) {
			setBack(xiaopu, "nannan", speed, DEFAULT_COLOR);
		} else if (speaker.equals("xiaomei")) {
			setBack(yueyu, "xiaomei", speed, DEFAULT_COLOR);
		} else if (speaker.equals("xiaoqiang")) {
			setBack(hunan, "xiaoqiang", speed, DEFAULT_COLOR);
		} else if (speaker.equals("xiaoqian")) {
			setBack(dongbei, "xiaoqian", speed, DEFAULT_COLOR);
		} else if (speaker.equals("xiaokun")) {
			setBack(henan, "xiaokun", speed, DEFAULT_COLOR);
		} else if (speaker.equals("xiaorong")) {
			setBack(sichuan, "xiaorong", speed, DEFAULT_COLOR);
		} else if (speaker.equals("vixying")) {
			setBack(shanxi, "vixying", speed, DEFAULT_COLOR);
		}
	}
	/**
	 * Stores speaker in Config, then walks all ten labels, comparing by reference so that only the
	 * passed view is highlighted. Reading restarts at config.getSpeed(), not at the speed
	 * argument. For example, after the seek bar is released at 70 and a voice is tapped,
	 * startSpeak receives 70 even though the field still holds the speed read in init.
	 */
	public void setBack(TextView textView,String speaker,int speed,int color_type){
		config.setSpeaker(speaker);
		TextView[] TextViews = new TextView[]{
				nvpu,nanpu,meinv,xiaopu,yueyu,hunan,dongbei,henan,sichuan,shanxi
		};
		for(int i=0;i<TextViews.length;i++){
			TextView tv=TextViews[i];
			if(tv == textView){
				setTextViewSelect(textView,true);
			}else{
				setTextViewSelect(tv,false);
			}
		}
		if(color_type == SET_COLOR){
			speech.startSpeak(speaker,config.getSpeed());
		}
	}
	private void setTextViewSelect(TextView textView,boolean is_select){
		if(is_select){
			textView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.button_select_bg));
			textView.setTextColor(getContext().getResources().getColor(R.color.read_dialog_button_select));
		}else {
			textView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.button_bg));
			textView.setTextColor(getContext().getResources().getColor(R.color.read_dialog_gray));
		}
	}
	/**
	 * Left empty, so dragging does nothing; the speed is applied once the finger lifts.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Shows the chosen value, stores it as the speed, then restarts reading at that speed with
		// the current voice.
		AndroidTool.getToast(getContext(), seekBar.getProgress()+"");
		config.setSpeed(seekBar.getProgress());
		speech.startSpeak(config.getSpeaker(), seekBar.getProgress());
	}
}
