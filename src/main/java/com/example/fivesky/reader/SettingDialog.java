/*
 * Bottom dialog for brightness, font size, typeface and background. Each control writes its new
 * value into Config first, then tells the optional SettingListener, and showSettings rereads
 * Config to mark the chosen controls. The brightness slider and the follow-system toggle are
 * looked up by view tag, the rest by id.
 */
package com.example.fivesky.reader;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.fivesky.R;

/**
 * 阅读设置对话框：亮度、字号、字体、背景，改动保存在Config中并通过SettingListener通知
 */
public class SettingDialog extends Dialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	/**
	 * The BG_IDS position is the background type saved in Config; FONT_IDS positions match
	 * Config.TYPEFACES.
	 */
	private static final int[] BG_IDS = {R.id.iv_bg_default, R.id.iv_bg_1, R.id.iv_bg_2, R.id.iv_bg_3, R.id.iv_bg_4};
	private static final int[] FONT_IDS = {R.id.tv_default, R.id.tv_qihei, R.id.tv_fzkatong, R.id.tv_bysong};

	private Config config;
	private SettingListener listener;
	private TextView tv_size, tv_system;
	private SeekBar sb_brightness;

	public SettingDialog(Context context) {
		super(context, R.style.setting_dialog);
		config = Config.createConfig(context);
	}

	public interface SettingListener {
		void changeSystemBright(Boolean isSystem, float brightness);

		void changeFontSize(int fontSize);

		void changeBookBg(int type);

		void changeTypeFace(Typeface typeface);
	}

	public void setSettingListener(SettingListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setGravity(Gravity.BOTTOM);
		setContentView(R.layout.dialog_setting);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 亮度控件在R中没有id，用tag找
		View root = getWindow().getDecorView();
		// The layout must carry the tags "brightness" and "system"; a missing tag gives null and
		// the listener calls below throw.
		sb_brightness = (SeekBar) root.findViewWithTag("brightness");
		tv_system = (TextView) root.findViewWithTag("system");
		tv_size = (TextView) findViewById(R.id.tv_size);
		sb_brightness.setOnSeekBarChangeListener(this);
		tv_system.setOnClickListener(this);
		int[] ids = {R.id.tv_subtract, R.id.tv_add, R.id.tv_size_default};
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		for (int id : FONT_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		for (int id : BG_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		// Saved brightness is a 0 to 1 fraction shown as 0 to 100; this setProgress passes
		// fromUser false, so onProgressChanged reports nothing.
		sb_brightness.setProgress((int) (config.getLight() * 100));
		showSettings();
	}

	/** 显示当前设置：字号、所选字体与背景、是否跟随系统亮度 */
	private void showSettings() {
		tv_size.setText(String.valueOf(config.getFontSize()));
		tv_system.setSelected(config.isSystemLight());
		for (int i = 0; i < FONT_IDS.length; i++) {
			// A font view is selected when its TYPEFACES entry equals the saved name.
			findViewById(FONT_IDS[i]).setSelected(Config.TYPEFACES[i].equals(config.getTypefaceName()));
		}
		for (int i = 0; i < BG_IDS.length; i++) {
			findViewById(BG_IDS[i]).setSelected(i == config.getBookBg());
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		int size = config.getFontSize();
		if (v == tv_system) {
			// Flips follow-system and reports it together with the stored manual brightness.
			config.setSystemLight(!config.isSystemLight());
			if (listener != null) {
				listener.changeSystemBright(config.isSystemLight(), config.getLight());
			}
		} else if (id == R.id.tv_subtract || id == R.id.tv_add || id == R.id.tv_size_default) {
			if (id == R.id.tv_subtract) {
				// Size steps by 2 and stops at FONT_SIZE_MIN or FONT_SIZE_MAX.
				size = Math.max(Config.FONT_SIZE_MIN, size - 2);
			} else if (id == R.id.tv_add) {
				size = Math.min(Config.FONT_SIZE_MAX, size + 2);
			} else {
				size = Config.FONT_SIZE_DEFAULT;
			}
			config.setFontSize(size);
			if (listener != null) {
				listener.changeFontSize(size);
			}
		}
		// These loops run on every click; ids not in the arrays match nothing. The listener gets
		// the Typeface Config resolves from the saved name.
		for (int i = 0; i < FONT_IDS.length; i++) {
			if (id == FONT_IDS[i]) {
				config.setTypefaceName(Config.TYPEFACES[i]);
				if (listener != null) {
					listener.changeTypeFace(config.getTypeface());
				}
			}
		}
		for (int i = 0; i < BG_IDS.length; i++) {
			if (id == BG_IDS[i]) {
				config.setBookBg(i);
				if (listener != null) {
					listener.changeBookBg(i);
				}
			}
		}
		// Marks are rebuilt from Config after any click.
		showSettings();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			// Any drag turns follow-system off.
			config.setSystemLight(false);
			// Progress 0 is raised to 1 first, so the saved value never drops below 0.01; e.g.
			// progress 45 saves 0.45.
			config.setLight(Math.max(1, progress) / 100f);
			tv_system.setSelected(false);
			if (listener != null) {
				listener.changeSystemBright(false, config.getLight());
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
