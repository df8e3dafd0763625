package com.example.fivesky.nohttp;

import android.view.View;

/**
 * Callback for a delete tap on a list row; position is the row index.
 */
public interface DeleteBookListener {
	/**
	 *  删除点击回调
	 * @param position 在listView中的位置
	 * @param view
	 */
	void onDeleteClick(View view, int position);

}
