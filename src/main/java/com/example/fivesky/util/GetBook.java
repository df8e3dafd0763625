/*
 * Loads one book chapter into the reading screen. getBookUrl sends a GET to readChapter. On code
 * 1000, onSucceed stores the chapter details and queues a download of the chapter text into the
 * app's private directory; codes 1004 and 1003 instead show a toast and a dialog leading to login
 * or top-up. When the download finishes, the listener strips paragraph tags from the file and
 * showContent opens it in the page widget through PageFactory. The steps pass data only through
 * instance fields such as bookId, chapterId, readUrl, title and bookpage, so a new request started
 * before the last finishes overwrites them.
 */
package com.example.fivesky.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.fivesky.R;
import com.example.fivesky.bean.PayChapterBean;
import com.example.fivesky.nohttp.CallServer;
import com.example.fivesky.nohttp.HttpListener;
import com.example.fivesky.reader.BookList;
import com.example.fivesky.reader.Config;
import com.example.fivesky.reader.PageFactory;
import com.example.fivesky.reader.PageWidget;
import com.example.fivesky.ui.LoginActivity;
import com.example.fivesky.ui.TopUpActivity;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.http.util.EncodingUtils;

public class GetBook implements HttpListener<String> {
	private String TAG = "GetBook";
	private Context context;	
	private String readUrl;
	private String previousChapterId;
	private String nextChapterId;
	String title;
	private String chapterId;
	private String headUrl;
	private String chapterUrl;
	private PayChapterBean payChapterBean;
	/**
	 * Shared instance; getInstance returns null until creatGetBook has run.
	 */
	private static GetBook getBook;
	private DownloadRequest mDownloadRequest;
	String txtDir;
	private Config config;
	private PageWidget bookpage;
	private PageFactory pageFactory;
	private BookList bookList;
	private String userName;
	private String payUrl;
	private String bookId;

	RelativeLayout rl_top;
	RelativeLayout rl_bottom;
	RelativeLayout rl_listen;
	TextView tv_directory;
	TextView tv_dayornight;
	String title1;
	String title2;
	SeekBar sb_progress;
	LinearLayout gallery;
	private WindowManager.LayoutParams lp;
	String txtPath;
	private String code;

	public GetBook(Context context) {
		this.context = context;
		pageFactory = PageFactory.createPageFactory(context);
		config = Config.createConfig(context);
	}

	public static synchronized GetBook getInstance() {
		return getBook;

	}

	/**
	 * Only the first context is kept: a later call with another context returns the same instance
	 * and ignores its argument.
	 */
	public static synchronized GetBook creatGetBook(Context context) {
		if (getBook == null) {
			getBook = new GetBook(context);
		}
		return getBook;
	}

	/**
	 * The what value tags the request; onSucceed acts only on 0.
	 */
	private void getBookUrl(Activity activity, String userName,
			String bookId, String chapterId, int what) {
		payUrl = "https://app.reader.example:8443/app/book/readChapter";
		Log.e(TAG, "请求网络获取txt地址，写入阅读记录");
		// Kept in a field because download builds the file name from it later.
		this.bookId = bookId;
		// The chapter opens on the reading screen's page widget.
		bookpage = (PageWidget) activity.findViewById(R.id.bookpage);
		Request<String> request = NoHttp.createStringRequest(payUrl,
				RequestMethod.GET);
		request.add("userName", userName);
		request.add("bookId", bookId);
		request.add("chapterId", chapterId);
		CallServer.getInstance()
				.add(activity, what, request, this, true, false);
	}

	@Override
	public void onSucceed(int what, Response<String> response) {
		Gson gson = new Gson();
		switch (what) {
		case 0:
			payChapterBean = gson.fromJson(response.get(), PayChapterBean.class);
			code = payChapterBean.getCode();
			if (code.equals("1000")) {
				headUrl = payChapterBean.getImageUrl();
				chapterUrl = payChapterBean.getBookChapterInfo().getChapterUrl();
				chapterId = payChapterBean.getBookChapterInfo().getChapterId();
				previousChapterId = payChapterBean.getBookChapterInfo().getPreviousChapterId();
				nextChapterId = payChapterBean.getBookChapterInfo().getNextChapterId();
				title = payChapterBean.getBookChapterInfo().getChapterTitle();
				readUrl = headUrl + chapterUrl;
				Log.e(TAG, "readUrl---->" + readUrl + "previousChapterId--->"
						+ previousChapterId + "||nextChapterId--->" + nextChapterId);
				// what 0 marks the first download attempt for this chapter.
				download(readUrl, 0, chapterId);
			} else if (code.equals("1004")) {
				// 请先登录
				AndroidTool.getToast(context, "请先登录！");
				getDiaog(1);
			} else if (code.equals("1003")) {
				// 星币不足，请先充值
				AndroidTool.getToast(context, "星币不足，请先充值！");
				getDiaog(2);
			} else if (code.endsWith("1002")) {
				// 该章节为付费章节
			}
			break;
		}
	}

	@Override
	public void onFailed(int what, Response<String> response) {
	}

	/**
	 * One listener serves every download; what tells the first attempt (0) from the retry (1).
	 */
	private DownloadListener downloadListener = new DownloadListener() {
		@Override
		public void onStart(int what, boolean isResume, long rangeSize,
				Headers headers, long allCount) {
		}

		@Override
		public void onProgress(int what, int progress, long fileCount,
				long speed) {
		}

		@Override
		public void onFinish(int what, String filePath) {
			// 去掉段落标签后写回文件
			try{
			File file = new File(filePath);	
			FileInputStream fin = new FileInputStream(file);
			// The whole file is read into one buffer sized by available(), then decoded as UTF-8.
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			// Example: "<p>Hello</p>" becomes "    Hello", so each paragraph opening turns into a
			// four-space indent.
			String res = EncodingUtils.getString(buffer, "UTF-8").replace("<p>", "    ").replace("</p>", "");
			fin.close();
			File file2 = new File(filePath);
			FileOutputStream fout = new FileOutputStream(file2);
			// getBytes uses the platform default charset, which on Android is UTF-8, so the
			// rewritten file keeps the encoding it was read in.
			byte[] bytes = res.getBytes();
			fout.write(bytes);
			fout.close();	
			// The chapter opens only after the rewrite succeeds. Any exception is printed and
			// the user is told.
			showContent(filePath);} catch (Exception e)
			{
				e.printStackTrace();
				AndroidTool.getToast(context, "打开电子书失败");
			}

		}

		@Override
		public void onDownloadError(int what, Exception exception) {
			Log.e("Down", "onDownloadError--" + exception.toString());
			// The first download error (what 0) queues the same chapter URL once more, as what 1.
			if (what == 0) download(readUrl, 1, chapterId);
		}

		@Override
		public void onCancel(int what) {
		}
	};

	private void download(String url, int what, String chapterId) {

		// Example: bookId 12 and chapterId 3 give 12_3.txt, so the same chapter always maps to the
		// same path in the private directory.
		String fileName = bookId+"_"+chapterId+".txt";
		txtDir = StoreUtil.getPrivatepath(context) + "/";
		mDownloadRequest = NoHttp.createDownloadRequest(url, RequestMethod.GET,
				txtDir, fileName, true, true);
		Log.e("Down", "url--" + url + "***" + txtDir);
		NoHttp.getDownloadQueueInstance().add(what, mDownloadRequest,
				downloadListener);
	}

	private void showContent(String filePath) {
		bookList = new BookList();
		// Reading starts at offset 0 with the charset left null; nextChapterId is handed to the
		// reader along with the file.
		bookList.setBegin(0L);
		bookList.setBookname(title);
		bookList.setBookpath(filePath);
		bookList.setId(0);
		bookList.setCharset(null);
		bookList.setNextChapterId(nextChapterId);
		// The page mode from Config is applied to the widget before PageFactory takes it over.
		bookpage.setPageMode(config.getPageMode());
		pageFactory.setPageWidget(bookpage);
		try {
		// An open failure is logged, and the user is told.
		pageFactory.openBook(bookList);
		} catch (Exception e ){Log.e("GetBook","打开失败"); AndroidTool.getToast(context, "打开电子书失败");}
	}
	
	/**
	 * status 1 offers login and 2 offers top-up; any other value shows the layout's default texts,
	 * and the OK button then does nothing.
	 */
	private void getDiaog(final int status) {
		
		System.out.println("dialog");
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.dialog_login, null);
		final AlertDialog dialog = new AlertDialog.Builder(context).create();

		dialog.show();

		// The content view is set only after show(), because AlertDialog installs its own layout
		// when first shown and would replace one set earlier.
		dialog.getWindow().setContentView(layout);
		Button btnOK = (Button) layout.findViewById(R.id.gologin_ok_bt);
		TextView gologin_content = (TextView) layout.findViewById(R.id.gologin_dialog_content);
		if (status == 1) {
			gologin_content.setText("确定去登录吗？");
			btnOK.setText("去登陆");
		} else if (status == 2) {
			gologin_content.setText("确定去充值吗？");
			btnOK.setText("去充值");
		}
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (status == 1) {
					Intent intent = new Intent(context,
							LoginActivity.class);
					context.startActivity(intent);
					dialog.dismiss();
				} else if (status == 2) {
					Intent intent = new Intent(context, TopUpActivity.class);
					context.startActivity(intent);
					dialog.dismiss();
				}

			}
		});
		Button btnCancle = (Button) layout
				.findViewById(R.id.gologin_cancel_bt);
		// Cancel only dismisses the dialog.
		btnCancle.setText("不用了");

		btnCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}
}
