/*
 * Reads a book one chapter at a time. A readChapter request returns the chapter's text location
 * and its neighbour chapter ids, and download() caches the text under the app's private path. The
 * downloaded file has its paragraph tags rewritten and is then opened in PageFactory through a
 * BookList. Page turns past either end of a chapter, and speech reaching the end, request the
 * neighbouring chapter using the ids stored from the last response. onPause saves the user, book,
 * chapter and page position through DatabaseService, and onPostResume uses that record to resume
 * when way is 1. The isShow and isListening flags decide whether taps, page turns and the back key
 * act on the menu, the dialogs or the speech.
 */
package com.example.fivesky.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.common.Data;
import com.example.fivesky.R;
import com.example.fivesky.bean.PayChapterBean;
import com.example.fivesky.bean.RecordBean;
import com.example.fivesky.nohttp.CallServer;
import com.example.fivesky.nohttp.HttpListener;
import com.example.fivesky.reader.BookList;
import com.example.fivesky.reader.BrightnessUtil;
import com.example.fivesky.reader.Config;
import com.example.fivesky.reader.PageFactory;
import com.example.fivesky.reader.PageModeDialog;
import com.example.fivesky.reader.PageWidget;
import com.example.fivesky.reader.SettingDialog;
import com.example.fivesky.speech.ListenDialog;
import com.example.fivesky.speech.Speech;
import com.example.fivesky.util.AndroidTool;
import com.example.fivesky.util.DatabaseHelper;
import com.example.fivesky.util.DatabaseService;
import com.example.fivesky.util.StoreUtil;
import com.google.gson.Gson;
import com.iflytek.cloud.SpeechSynthesizer;
import com.jauker.widget.BadgeView;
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
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

/**
 * 阅读电子书Activity
 */
public class BookReadActivity extends Activity implements View.OnClickListener,HttpListener<String> {
	
	private static final String TAG = "ReadActivity";
	
	private static final String DOWN ="DownLoad";
	
	private Data data;
	
	private static final String EXTRA_BOOK = "bookList";
	
	/**
	 * Passed to both DatabaseHelper and DatabaseService, so both open the database at the same
	 * version.
	 */
	private static int dbVersion =1;
	
	private BookList bookList;
	
	private Config config;
	
	private PageFactory pageFactory;
	
	private PageWidget bookpage;

	RelativeLayout rl_bottom, rl_top;

	/**
	 * True while the top and bottom menu bars are visible. Page turns are refused while it is set,
	 * and the back key hides the bars first.
	 */
	private Boolean isShow = false;
	
	/**
	 * Refreshed from speech.getIsListening() right before each use rather than kept in step with
	 * the speech.
	 */
	private Boolean isListening = false;

	public static SpeechSynthesizer mTts;
	
	private int screenWidth;
	
	private int screenHeight;
	
	private ImageView back;

	private LayoutInflater mInflater;

	private SettingDialog mSettingDialog;
	
	private ListenDialog mListenDialog;

	private PageModeDialog mPageModeDialog;
	
	private WindowManager.LayoutParams lp;
	
	TextView tv_pagemode,tv_dayornight,tv_setting,tv_directory;
	
	private Speech speech;
	
	/**
	 * Read by center() and onKeyDown to choose between resuming and pausing the speech.
	 */
	private Boolean isListeningShow = false;

	private Boolean mDayOrNight;
	
	private ImageView listen;
	
	private BadgeView badgeView;
	
	private SharedPreferences preferences;
	
	/**
	 * chapterId starts from the intent and is overwritten with the server's id on each successful
	 * readChapter response. An empty next or previous id marks the end of the book in that
	 * direction.
	 */
	private String bookId,chapterId,nextChapterId,userName,chapterId1,nextChapterId1;
	
	private String headUrl,chapterUrl;
	
	private String previousChapterId,previousChapterId1,payUrl,readUrl,payUrl1,readUrl1;
	
	private String speaker,code,code1;
	
	private PayChapterBean payChapterBean,payChapterBean1;
	
	private TextView gologin_content;

	private DownloadRequest mDownloadRequest;
	
	private RecordBean dataBean,nowBean;
	
	private DatabaseService service;
	
	/**
	 * 0 means open the intent's chapter from position 0. 1 means look up the saved record first.
	 * onPause sets it to 1, so coming back to this activity resumes from the record written at
	 * that pause.
	 */
	private int way;
	/**
	 * Set whenever the login or top-up dialog is shown.
	 */
	private static boolean noStart = false;
	
	private String headUrl1,chapterUrl1;
	String txtPath;
	//txt路径
	String filePath;
	//返回时删除txt路径
	String txtDir;
	
	private int speed=0;
	String filePath1;
	String filePath2;
	String title,title1,title2;
	int statusBarHeight = -1;//获取不到状态栏高度时为-1
	LinearLayout gallery;
	RelativeLayout rl_listen;
	SeekBar sb_progress;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "onCreate");
		setContentView(R.layout.activity_read);
		// Must run first: it creates pageFactory, the dialogs and bookpage, all of which are used
		// by the next lines and by initListener.
		initData();
		bookId = getIntent().getStringExtra("bookId");
		chapterId = getIntent().getStringExtra("chapterId");
		way = getIntent().getIntExtra("way", 0);
		Log.e(TAG, "oncreat() way--->"+way);
		bookList = new BookList();
		// Only draws the opening state. The chapter itself is requested later, in onPostResume.
		pageFactory.drawNextOpen(bookpage);
		Log.e(TAG, "userName:" + userName + "bookId:" + bookId + "chapterId:" + chapterId);
		initListener();
	}

	/**
	 * Wires the page widget and dialog callbacks. showContent calls this again after each chapter
	 * opens, replacing the earlier listeners with equivalent ones.
	 */
	private void initListener() {
		bookpage.setTouchListener(new PageWidget.TouchListener() {

			@Override
			public void center() {
				// While speech is running, a centre tap toggles between pausing with the listen
				// dialog shown and hiding it to resume. Otherwise it toggles the menu bars.
				isListening = speech.getIsListening();
				if(isListening){
					if (isListeningShow) {
						mListenDialog.hide();
						speech.resumeSpeaking();
					} else {
						speech.pauseSpeaking();
						mListenDialog.show();
					}
				}else{
					if (isShow) {
						hideReadSetting();
						mSettingDialog.hide();
						mPageModeDialog.hide();
					} else {
						showReadSetting();
					}
				}
				
			}
			
			@Override
			public Boolean prePage() {
				isListening = speech.getIsListening();
				
				// Returning false tells the widget not to turn, so the page stays put while the
				// menu or speech is active.
				if (isShow||isListening) {
					return false;
				}
				// The page is moved first and then checked, so reaching the first page of a
				// chapter is what triggers loading the previous chapter.
				pageFactory.prePage();
				
				if (pageFactory.isfirstPage()) {
					if ("".equals(previousChapterId)) {
						Toast.makeText(BookReadActivity.this, "当前已经是第一页了！",
								Toast.LENGTH_SHORT).show();
						return false;
					}
					// The new BookList is marked with setPre(true), unlike the next-chapter path,
					// before the previous chapter's id is requested.
					bookList = new BookList();
					bookList.setPre(true);
					pageFactory.drawPreOpen(bookpage);
					getBookUrl(userName, bookId, previousChapterId,0);
				}
				// Returns true both for a normal turn and after starting the previous-chapter
				// request.
				return true;

			}

			@Override
			public Boolean nextPage() {
				isListening = speech.getIsListening();
				
				if (isShow||isListening) {
					return false;
				}
				pageFactory.nextPage();
				
				// On the last page, a non-empty next id starts the next chapter's request and the
				// turn itself is reported as not done.
				if (pageFactory.islastPage()) {
					
					if ("".equals(nextChapterId)) {
						
						Toast.makeText(BookReadActivity.this, "当前已经是最后一页了！",
								Toast.LENGTH_SHORT).show();
						return false;
					}
					Log.e(TAG, "手动翻页至下一章");
					bookList = new BookList();
					pageFactory.drawNextOpen(bookpage);
					getBookUrl(userName, bookId, nextChapterId,0);
					
					return false;
				}
				return true;
			}

			@Override
			public void cancel() {
				pageFactory.cancelPage();
			}

			@Override
			public void hide() {
				if (isShow) {
					hideReadSetting();
					mSettingDialog.hide();
					mPageModeDialog.hide();
				}
			}
		});
		
		mPageModeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				hideSystemUI();
			}
		});

		mPageModeDialog.setPageModeListener(new PageModeDialog.PageModeListener() {
			
			@Override
			public void changePageMode(int pageMode) {
				bookpage.setPageMode(pageMode);
				
			}
		});
		
		mListenDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				hideSystemUI();
				// Speech resumes only if a synthesizer object exists, so cancelling the dialog
				// with no speech set up does nothing more than hide the bars.
				if(speech.getMtfs()!=null){
					speech.resumeSpeaking();
				}
			}
		});

		mSettingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				hideSystemUI();
			}
		});

		mSettingDialog
				.setSettingListener(new SettingDialog.SettingListener() {

					@Override
					public void changeSystemBright(Boolean isSystem,
							float brightness) {
						// With system brightness off, the slider value is applied. Otherwise the
						// current system brightness is read and applied to the window.
						if (!isSystem) {
							BrightnessUtil.setBrightness(
									BookReadActivity.this, brightness);
						} else {
							int bright = BrightnessUtil
									.getScreenBrightness(BookReadActivity.this);
							BrightnessUtil.setBrightness(
									BookReadActivity.this, bright);
						}
					}

					@Override
					public void changeFontSize(int fontSize) {
						pageFactory.changeFontSize(fontSize);
					}

					@Override
					public void changeBookBg(int type) {
						pageFactory.changeBookBg(type);
					}

					@Override
					public void changeTypeFace(Typeface typeface) {
						pageFactory.changeTypeface(typeface);
					}
		
				});
	}
	private void getSar() {
	}
	/**
	 * Builds the BookList from the fields set by onSucceed and the position held in dataBean, then
	 * opens it in PageFactory. The page mode is taken from Config each time a chapter opens.
	 */
	private void showContent(final String filePath) {
				Log.e(TAG, "进入showContent方法");
				System.out.println("showContent()way:"+way+"  pos"+dataBean.getPos()+"---"+filePath);
				// The begin offset is the saved position when onPostResume found a record, and 0
				// for way 0.
				bookList.setBegin(dataBean.getPos());
				bookList.setBookname(title);
				bookList.setBookpath(filePath);
				bookList.setId(0);
				bookList.setCharset(null);
				bookList.setNextChapterId(nextChapterId);
				bookpage.setPageMode(config.getPageMode());
				pageFactory.setPageWidget(bookpage);
				try {
					pageFactory.openBook(bookList);
				} catch (Exception e1) {
					Toast.makeText(BookReadActivity.this, "打开电子书失败", Toast.LENGTH_SHORT).show();
				}
				initListener();
				// Replaced after opening, so the record found in onPostResume is not reused for
				// chapters opened later.
				dataBean = new RecordBean();
	}
	
	/**
	 * Sends a GET readChapter request with user, book and chapter. Each caller in this class
	 * passes what 0, which is the only case onSucceed handles.
	 */
	private void getBookUrl(String userName, String bookId, String chapterId, int what) {
		payUrl = "https://app.bookstore.example:8443/app/book/readChapter";
		Log.e(TAG, "请求网络获取txt地址，写入阅读记录");
		Request<String> request = NoHttp.createStringRequest(payUrl,RequestMethod.GET);
		request.add("userName", userName);
		request.add("bookId", bookId);
		request.add("chapterId", chapterId);
		CallServer.getInstance().add(BookReadActivity.this, what, request, BookReadActivity.this, true, false);
	}
	/**
	 * Only request 0 (readChapter) is handled. On "1000" the chapter fields are overwritten before
	 * download(), because showContent and writeData read chapterId, title and nextChapterId
	 * from these fields. "1004" opens the login prompt and
	 * "1003" the top-up prompt.
	 */
	@Override
	public void onSucceed(int what,Response<String> response) {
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
				// The server's image base string is prefixed to the relative chapter path to form
				// the download address.
				readUrl = headUrl+chapterUrl;
				Log.e(TAG, "readUrl---->"+readUrl+"previousChapterId--->"+previousChapterId+"||nextChapterId--->"+nextChapterId);
				download(readUrl,0,chapterId);
				
			} else if(code.equals("1004")){
				 getDiaog(1);
			}else if(code.equals("1003")){
				 getDiaog(2);
			}else if(code.endsWith("1002")){
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onFailed(int what,Response<String> response	) {
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// showReadSetting shows the system bars, so they are hidden again on resume only when the
		// menu is closed.
		if (!isShow) {
			hideSystemUI();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		pageFactory.clear();
		// Speech is stopped only if it is running, so nothing keeps speaking after the activity is
		// gone.
		isListening = speech.getIsListening();
		if (isListening) {
			speech.stopSpeaking();
		}
		bookpage = null;
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Marks the next resume as a resume from the record that writeData stores right after.
		way = 1;
		writeData();
	}

	private DownloadListener downloadListener = new DownloadListener() {

		@Override
		public void onStart(int what, boolean resume, long preLength, Headers headers, long allCount) {
		}

		@Override
		public void onProgress(int what, int progress, long fileCount, long speed) {
		}

		@Override
		public void onFinish(int what, String filePath) {
				// Reads the whole file into a buffer sized by available(), decodes it as UTF-8,
				// and turns each paragraph tag into a four-space indent while dropping closing
				// tags. It then overwrites the same file and opens it.
				try {
					File file = new File(filePath);
					FileInputStream fin = new FileInputStream(file);
					int length = fin.available();
					byte[] buffer = new byte[length];		
					fin.read(buffer);
					String res = EncodingUtils.getString(buffer, "UTF-8"); 
					res = res.replace("<p>", "    ");
					res = res.replace("</p>", "");
					// Because the cleaned text replaces the file on disk, a later download() that
					// finds the file cached opens the already cleaned text without downloading
					// again.
					fin.close();
					File file1 = new File(filePath);
					FileOutputStream fout = new FileOutputStream(file1);
					byte[] bytes = res.getBytes();
					fout.write(bytes);
					fout.close();
					// Only reached when reading and rewriting succeed. Any exception is printed
					// and the chapter is not shown.
					showContent(filePath);
				} catch (Exception e) {
					e.printStackTrace();
				}
		}

		// The first download error (what 0) queues the same request once more, as what 1.
		@Override
		public void onDownloadError(int what, Exception exception) {
				Log.e(DOWN, "onDownloadError--"+exception.toString());
				if (what == 0) NoHttp.getDownloadQueueInstance().add(1, mDownloadRequest, downloadListener);
		}

		@Override
		public void onCancel(int what) {
		}
	};
	/**
	 * Applies the same paragraph-tag rewrite as downloadListener but does not open the chapter
	 * afterwards.
	 */
	private  DownloadListener downloadListener1 = new DownloadListener() {

		@Override
		public void onStart(int what, boolean resume, long preLength, Headers headers, long allCount) {
		}

		@Override
		public void onProgress(int what, int progress, long fileCount, long speed) {
		}

		@Override
		public void onFinish(int what, String filePath) {
				try {
					File file = new File(filePath);
					FileInputStream fin = new FileInputStream(file);
					int length = fin.available();
					byte[] buffer = new byte[length];		
					fin.read(buffer);
					String res = EncodingUtils.getString(buffer, "UTF-8"); 
					res = res.replace("<p>", "    ");
					res = res.replace("</p>", "");
					fin.close();
					File file1 = new File(filePath);
					FileOutputStream fout = new FileOutputStream(file1);
					byte[] bytes = res.getBytes();
					fout.write(bytes);
					fout.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		@Override
		public void onDownloadError(int what, Exception exception) {
				Log.e(DOWN, "onDownloadError--"+exception.toString());
				// Calls download() again for the current readUrl and chapterId, which goes through
				// the cache check and downloadListener.
				download(readUrl, 0,chapterId);
		}

		@Override
		public void onCancel(int what) {
		}
	};
	
	
	@SuppressWarnings("deprecation")
	@SuppressLint({ "NewApi", "CutPasteId" })
	private void initData() {
		// Looks up the platform's status bar height resource. When it is not found, the -1 default
		// is kept.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}
		data = (Data) getApplication();
		userName = data.getUserName();
		config = Config.getInstance();
		pageFactory = PageFactory.getInstance();
		speech = Speech.getInstance();
		Config.createConfig(BookReadActivity.this);
		PageFactory.createPageFactory(BookReadActivity.this);
		Speech.creatSpeech(BookReadActivity.this);
		
		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		Point displaysize = new Point();
		display.getSize(displaysize);
		screenWidth = displaysize.x;
		screenHeight = displaysize.y;
		
		// Starting values. returnText reads both again from Config before each utterance, so later
		// setting changes are applied.
		speaker = config.getSpeaker();
	    speed = config.getSpeed();
		
		// startFlow requests the next chapter the way nextPage does, but only while a synthesizer
		// object exists. It stops with a toast when the next id is empty.
		pageFactory.setListenInterface(new PageFactory.listenInterface(){

			@Override
			public void startFlow() {
				if(speech.getMtfs()!=null){
					Log.e(TAG, "回调接口 startFlow");
					if("".equals(nextChapterId)){
						Toast.makeText(BookReadActivity.this, "当前已经是最后一页了！",
								Toast.LENGTH_SHORT).show();
						return;
					}
					Log.e(TAG, "手动翻页至下一章");
					bookList = new BookList();
					pageFactory.drawNextOpen(bookpage);
					getBookUrl(userName, bookId, nextChapterId,0);
				}
			}

			@Override
			public void returnText(String text) {
				speaker = config.getSpeaker();
				speed = config.getSpeed();
				speech.startMtfs(text,speaker,speed);
			}
		});
		
		gologin_content = (TextView) findViewById(R.id.gologin_dialog_content);

		mSettingDialog = new SettingDialog(this);
		
		mPageModeDialog = new PageModeDialog(this);
		
		mListenDialog = new ListenDialog(this);
		
		back = (ImageView) findViewById(R.id.read_back);
		back.setOnClickListener(this);
		listen = (ImageView) findViewById(R.id.read_listen);
		listen.setOnClickListener(this);
		
		preferences=getApplicationContext().getSharedPreferences("sharedPreferences", Context.MODE_PRIVATE);
		// The preference defaults to "yes", so on first use a blank badge marks the listen button.
		// Clicking that button stores "no".
		if(preferences.getString("firstRead", "yes").equals("yes")){
			 badgeView = new BadgeView(this);
		     badgeView.setBadgeMargin(3);
			 badgeView.setTargetView(listen);
			 badgeView.setTextSize(4);
			 badgeView.setText("");
		}
		tv_dayornight = (TextView) findViewById(R.id.tv_dayornight);
		tv_dayornight.setOnClickListener(this);
		tv_directory = (TextView) findViewById(R.id.tv_directory);
		tv_directory.setOnClickListener(this);
		rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
		RelativeLayout.LayoutParams.MATCH_PARENT,
		RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pushes the top bar down by the status bar height so it is not drawn under the status bar
		// when shown.
		layoutParams.setMargins(0, statusBarHeight, 0, 0);
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		rl_top.setLayoutParams(layoutParams);
		
		tv_setting = (TextView) findViewById(R.id.tv_setting);
		tv_setting.setOnClickListener(this);
		tv_pagemode = (TextView) findViewById(R.id.tv_pagemode);
		tv_pagemode.setOnClickListener(this);
		
		// Keeps the screen on while this window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		//读取数据库
		DatabaseHelper helper = new DatabaseHelper(BookReadActivity.this, dbVersion);
		// Opens the database once through the helper before DatabaseService uses it.
		helper.getWritableDatabase();
		service = new DatabaseService(this, dbVersion);
		
		hideSystemUI();
		bookpage = (PageWidget) findViewById(R.id.bookpage);
		
		// Must follow the lookup of tv_dayornight, which it labels.
		initDayOrNight();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes one layer per press: first the menu bars, then the setting dialog,
		// then the speech, then the page-mode dialog. Only when none is active does it clear the
		// cache and finish.
		isListening = speech.getIsListening();
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isShow) {
				hideReadSetting();
				return true;
			}
			if (mSettingDialog.isShowing()) {
				mSettingDialog.hide();
				return true;
			}
			// Both branches stop the speech and consume the key, whether or not the listen dialog
			// is showing.
			if(isListening){
				if(isListeningShow){
					isListening = false;
					speech.stopSpeaking();
					return true;
					
				}else{
					isListening = false;
					speech.stopSpeaking();
					return true;
				}
			}
			if (mPageModeDialog.isShowing()) {
				mPageModeDialog.hide();
				return true;
			}
			// A null or empty txtDir, before any download, leaves deleteFolderFile doing
			// nothing.
			try {
				// deleteThisPath true also removes the directory itself once it is empty.
				deleteFolderFile(txtDir,true);
			} catch (IOException e) {
				e.printStackTrace();
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_dayornight) {
			changeDayOrNight();
		} else if (v.getId() == R.id.tv_setting) {
			hideReadSetting();
			mSettingDialog.show();
		} else if (v.getId() == R.id.tv_pagemode) {
			hideReadSetting();
			mPageModeDialog.show();
		} else if (v.getId() == R.id.tv_directory) {
			Intent intent = new Intent(getApplicationContext(), MoreChapterActivity.class);
			intent.putExtra("bookId", bookId);
			startActivity(intent);
		}else if (v.getId() == R.id.read_back) {
			// Sets the app status to 0 and finishes without clearing the cache directory, unlike
			// the back key.
			data.setStatus(0);
			finish();
		}else if (v.getId() == R.id.read_listen) {
			// Starts speech with the current speaker and speed and records that the listen button
			// has been used. commit() writes synchronously.
			speech.startSpeak(speaker,speed);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("firstRead", "no");
			editor.commit();
			AndroidTool.getToast(getApplicationContext(), "语音技术由科大讯飞提供.");
			hideReadSetting();
		}
	}
	private void download(String url,int what,String chapterId) {
		// Only what 0 does anything. Any other value leaves the download untouched.
		if(what==0){
			String txtname = chapterId;
			// The cache name joins book and chapter, for example bookId 12 and chapterId 345 give
			// 12_345.txt.
			String fileName = bookId + "_" + txtname + ".txt";
			// txtDir is the whole cache directory, not one file. The back key later deletes
			// everything under it.
			txtDir =StoreUtil.getPrivatepath(BookReadActivity.this)+"/";
			mDownloadRequest = NoHttp.createDownloadRequest(url, RequestMethod.GET, txtDir, fileName, true, true);
			BookReadActivity.this.filePath = txtDir + fileName;
			Log.e(DOWN, "url--" + url + "***" + txtDir + fileName);
				// A cached file is opened at once, skipping the network. Otherwise the download is
				// queued as what 0, so onDownloadError retries it once.
				if (isExist(txtDir + fileName)) {
						System.out.println("文件存在");
						showContent(filePath);
				} else {
						System.out.println("開始下載");
						NoHttp.getDownloadQueueInstance().add(0, mDownloadRequest, downloadListener);
				}
		}
	}
	
	private void showReadSetting() {
		// isShow is set before the bars appear, so page turns stop right away.
		isShow = true;
		showSystemUI();
		Animation enterAnim = AnimationUtils.loadAnimation(this,
				R.anim.dialog_enter);
		Animation topAnim = AnimationUtils.loadAnimation(this,
				R.anim.dialog_top_enter);

		rl_bottom.startAnimation(enterAnim);
		rl_top.startAnimation(topAnim);

		rl_bottom.setVisibility(View.VISIBLE);
		rl_top.setVisibility(View.VISIBLE);
	}
	

	protected void hideReadSetting() {
		isShow = false;
		Animation outAnim = AnimationUtils.loadAnimation(this,
				R.anim.dialog_exit);
		Animation topAnim = AnimationUtils.loadAnimation(this,
				R.anim.dialog_top_exit);
		rl_bottom.startAnimation(outAnim);
		rl_top.startAnimation(topAnim);
		// The bars are set to GONE right after their exit animations start, and the system bars
		// are hidden again.
		rl_bottom.setVisibility(View.GONE);
		rl_top.setVisibility(View.GONE);
		hideSystemUI();
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		Log.e(TAG, "页面入口---->onPostResume");
		// Read from the application object again on every resume.
		userName = data.getUserName();
		nowBean = new RecordBean();
		// With way 1, the record for this user and book is looked up. If one matches, its saved
		// chapter is requested; otherwise the intent's chapter is.
		if(way==1){
			nowBean.setUserName(userName+"");
			nowBean.setBookId(bookId);
			dataBean = service.find(nowBean);
			if(nowBean.getUserName().equals(dataBean.getUserName())&&nowBean.getBookId().equals(dataBean.getBookId()) ){
				System.out.println("已阅读，跳到之前章节");
				getBookUrl(userName, bookId, dataBean.getChapterId(),0);
			}else{
				getBookUrl(userName, bookId, chapterId,0);
			}
		}else {
			// Way 0 starts the intent's chapter at position 0.
			dataBean = new RecordBean();
			dataBean.setPos(0);
			getBookUrl(userName, bookId, chapterId,0);
		}
		// Runs on every resume, and each resume also requests the chapter again.
		hideReadSetting();
	}
	public void  writeData (){
		RecordBean nowBean=new RecordBean();
		RecordBean dataBean=new RecordBean();
		Log.e(TAG, "写入数据库：userName："+userName+" bookId:"+bookId
				+" chapterId:"+chapterId+" pos:"+pageFactory.getPos());
		// Appending an empty string turns a null user name into the text "null", so the equals
		// check below cannot throw.
		nowBean.setUserName(userName+"");
		nowBean.setBookId(bookId);
		nowBean.setChapterId(chapterId);
		nowBean.setPos(pageFactory.getPos());
		dataBean=service.find(nowBean);
		System.out.println("查找现有数据库dataBean:---->userName:"+dataBean.getUserName()+
				"  bookId:"+dataBean.getBookId());
		// A record found for the same user and book is updated in place; otherwise a new one is
		// inserted. This keeps one record per user and book as far as find matches them.
		if(nowBean.getUserName().equals(dataBean.getUserName())&&nowBean.getBookId().equals(dataBean.getBookId()) ){
			System.out.println("已阅读，执行更新操作");
			service.update(nowBean);
		}else {
			System.out.println("执行插入操作");
			service.insert(nowBean);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.e(TAG, "onNewIntent");
		super.onNewIntent(intent);
		// Stores the new book, chapter and way, which the following onPostResume uses to request
		// the chapter.
		setIntent(intent);
		bookId = getIntent().getStringExtra("bookId");
		chapterId = getIntent().getStringExtra("chapterId");
		way = getIntent().getIntExtra("way", 0);
	}
	/**
	 * Status 1 asks the user to log in and status 2 asks for a top-up. Other values leave the
	 * layout's default texts.
	 */
	private void getDiaog(final int  status){
		noStart = true;
		System.out.println("dialog");
		 LayoutInflater li = LayoutInflater.from(getApplicationContext());
		 RelativeLayout layout = (RelativeLayout) li.inflate(
					R.layout.dialog_login, null);
		 final AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.show();
			// The custom layout is put into the dialog's window after show().
			dialog.getWindow().setContentView(layout);
			// Cancelling by back or outside tap finishes the reader. dismiss() does not trigger
			// this listener, so the OK path leaves the reader open behind the started activity.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
			Button btnOK = (Button) layout.findViewById(R.id.gologin_ok_bt);
			gologin_content = (TextView) layout.findViewById(R.id.gologin_dialog_content);
		if(status==1){
			gologin_content.setText("您尚未登录，请登录后继续阅读！");
			btnOK.setText("立即登录");
		}else if(status==2){
			gologin_content.setText("您的星币不足，无法查看此章节内容，请充值！");
			btnOK.setText("立即充值");
		}
			btnOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(status==1){
						Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
	                    startActivity(intent);
	                    dialog.dismiss();
	                    
					}else if(status==2){
						Intent intent = new Intent(getApplicationContext(), TopUpActivity.class);
						startActivity(intent);
	                    dialog.dismiss();
					}
					
				}
			});
			Button btnCancle = (Button) layout.findViewById(R.id.gologin_cancel_bt);
			btnCancle.setText("以后再说");
			btnCancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// The cancel button closes both the dialog and the reader.
					finish();
				}
			});
	}
	
	
	/**
	 * 隐藏状态栏
	 */
	@SuppressLint("NewApi")
	private void hideSystemUI(){
		// Hides the status and navigation bars. Immersive sticky mode lets a swipe reveal them
		// only for a short time.
		getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}
	
	/**
	 * 显示状态栏
	 */
	@SuppressLint("NewApi")
	private void showSystemUI(){
		// Keeps the stable fullscreen layout flags, so showing the status bar does not resize the
		// page content.
		getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}
	
	/**
	 * 设置白天和夜间模式
	 */
	public void changeDayOrNight() {
		// Toggles the mode. The label always names the mode the next click switches to, and the
		// choice is stored in Config and applied to PageFactory.
		if (mDayOrNight == true) {
			mDayOrNight = false;
			tv_dayornight.setText("夜间");
		} else {
			mDayOrNight = true;
			tv_dayornight.setText("日间");
		}
		config.setDayOrNight(mDayOrNight);
		pageFactory.setDayOrNight(mDayOrNight);
	}
	public  void deleteFolderFile(String filePath, boolean deleteThisPath) throws IOException { 

        // Files are deleted directly. Directories are emptied recursively first, and then removed
        // only if nothing is left in them.
        if (!TextUtils.isEmpty(filePath)) { 

            File file = new File(filePath); 

            if (file.isDirectory()) { 
                    File[] files = file.listFiles(); 
                    for (int i = 0; i < files.length; i++) { 
                        deleteFolderFile(files[i].getAbsolutePath(), true); 

               } 
            } 

            if (deleteThisPath) { 
                if (!file.isDirectory()) { 
                   file.delete(); 
                } else { 

                    if (file.listFiles().length == 0) { 
                        file.delete(); 
                   } 
               } 
            } 
       } 
    } 
	/**
	 * Returns false when the path does not exist or when checking it throws.
	 */
	public Boolean isExist(String path){
		try{
			File f = new File(path);
			if(!f.exists()){
				return false;
			}
		}catch(Exception e){
			return false;
		}
		return true;
	}
	
	private  void initDayOrNight(){
		// Sets the label from the saved Config mode so it matches what changeDayOrNight toggles
		// from.
		mDayOrNight=config.getDayOrNight();
		if(mDayOrNight){
			tv_dayornight.setText(this.getResources().getString(
					R.string.read_setting_day));
		}else{
			tv_dayornight.setText(this.getResources().getString(
					R.string.read_setting_night));
		}
	}
}
