/*
 * Runs the update flow. checkAppUpdate decides from the server's UpdataBean whether to offer a new
 * version, showNoticeDialog asks the user, and download fetches the apk behind a progress dialog
 * and hands the finished file to the installer. The context, the progress dialog and its views are
 * fields because the download callbacks fire later and reach them there.
 */
package com.example.fivesky.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.fivesky.R;
import com.example.fivesky.bean.UpdataBean;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;

import java.io.File;

/**
 * 版本更新：弹框提示新版本，确认后下载apk并显示进度，下载完成后调起安装
 * mode 1 = 手动检查（版本更新页），2 = 启动时自动检查
 */
public class UpdateManager {

	private Context mContext;
	private Dialog progressDialog;
	private ProgressBar progressBar;
	private TextView progressText;

	/**
	 * Only the manual check (mode 1) tells the user why no dialog appears; the startup check stays
	 * silent when the bean is missing or isUpdate is anything but 1.
	 */
	public void checkAppUpdate(Context context, UpdataBean bean, int mode) {
		mContext = context;
		if (bean == null) {
			if (mode == 1) AndroidTool.getToast(context, "正在获取版本信息，请稍候");
			return;
		}
		if (bean.getIsUpdate() != 1) {
			if (mode == 1) AndroidTool.getToast(context, "已是最新版本");
			return;
		}
		showNoticeDialog(bean);
	}

	private void showNoticeDialog(final UpdataBean bean) {
		final Dialog dialog = newDialog(R.layout.updata_laster);
		((TextView) dialog.findViewById(R.id.updata_laster_version_tv)).setText("发现新版本：V" + bean.getNewVersionId());
		((TextView) dialog.findViewById(R.id.updata_laster_content)).setText(bean.getNote());
		dialog.findViewById(R.id.updata_laster_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				download(bean.getApkUrl());
			}
		});
		dialog.findViewById(R.id.updata_laster_no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private Dialog newDialog(int layout) {
		Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		return dialog;
	}

	private void download(String apkUrl) {
		progressDialog = newDialog(R.layout.update_progress);
		// Not cancelable, so the dialog stays up until the download finishes or fails.
		progressDialog.setCancelable(false);
		progressBar = (ProgressBar) progressDialog.findViewById(R.id.update_progress);
		progressText = (TextView) progressDialog.findViewById(R.id.update_progress_text);
		progressDialog.show();
		// getExternalFilesDir returns null when shared storage is unavailable, and the app's
		// internal files directory is used then.
		File folder = mContext.getExternalFilesDir(null);
		DownloadRequest request = NoHttp.createDownloadRequest(apkUrl, RequestMethod.GET,
				(folder != null ? folder : mContext.getFilesDir()).getAbsolutePath(),
				apkUrl.substring(apkUrl.lastIndexOf('/') + 1), true, true);
		NoHttp.getDownloadQueueInstance().add(0, request, new DownloadListener() {
			@Override
			public void onStart(int what, boolean isResume, long rangeSize, Headers headers, long allCount) {
			}

			@Override
			public void onProgress(int what, int progress, long fileCount, long speed) {
				// progress is a percentage, shown on the bar and as text.
				progressBar.setProgress(progress);
				progressText.setText(progress + "%");
			}

			@Override
			public void onFinish(int what, String filePath) {
				progressDialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
				// mContext may not be an Activity, and starting an activity from any other context
				// needs a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}

			@Override
			public void onDownloadError(int what, Exception exception) {
				progressDialog.dismiss();
				AndroidTool.getToast(mContext, "下载失败，请稍后重试");
			}

			@Override
			public void onCancel(int what) {
			}
		});
	}
}
