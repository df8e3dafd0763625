/*
 * Bottom dialog listing the four page-turn modes. It marks the view whose position in MODE_IDS
 * equals the mode saved in Config, and a tap saves that position as the new mode, passes it to the
 * optional PageModeListener and refreshes the marks.
 */
package com.example.fivesky.reader;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.example.fivesky.R;

/**
 * 翻页方式对话框：仿真、覆盖、平移、无，所选方式保存在Config中
 */
public class PageModeDialog extends Dialog implements View.OnClickListener {
	/** 下标即Config.PAGE_MODE_*的值 */
	private static final int[] MODE_IDS = {R.id.tv_simulation, R.id.tv_cover, R.id.tv_slide, R.id.tv_none};

	private Config config;
	private PageModeListener listener;

	public PageModeDialog(Context context) {
		super(context, R.style.setting_dialog);
		config = Config.createConfig(context);
	}

	public interface PageModeListener {
		void changePageMode(int pageMode);
	}

	public void setPageModeListener(PageModeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setGravity(Gravity.BOTTOM);
		setContentView(R.layout.dialog_pagemode);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		for (int id : MODE_IDS) {
			// Every mode view shares this dialog as its click listener; onClick tells them apart
			// by their position in MODE_IDS.
			findViewById(id).setOnClickListener(this);
		}
		showMode();
	}

	private void showMode() {
		for (int i = 0; i < MODE_IDS.length; i++) {
			// A saved mode outside 0 to 3 leaves no view selected.
			findViewById(MODE_IDS[i]).setSelected(i == config.getPageMode());
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < MODE_IDS.length; i++) {
			if (v.getId() == MODE_IDS[i]) {
				// The stored value is the array position, so reordering MODE_IDS changes which
				// mode each view saves.
				config.setPageMode(i);
				if (listener != null) {
					listener.changePageMode(i);
				}
			}
		}
		// Marks are read back from Config after any click.
		showMode();
	}
}
