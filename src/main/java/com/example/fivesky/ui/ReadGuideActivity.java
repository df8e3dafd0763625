/*
 * Static page titled "free listening" that shows one remote image through Universal Image Loader.
 * initParms configures the global ImageLoader singleton and then keeps its instance, and initView
 * starts downloading the image into the ImageView. Back finishes; home sets status 1 on Data,
 * opens MainActivity and finishes.
 */
package com.example.fivesky.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.common.BaseActivity;
import com.example.common.Data;
import com.example.fivesky.R;
import com.example.fivesky.guide.activity.MainActivity;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class ReadGuideActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView img;
	private TextView title;
	private Button back, home;
	private DisplayImageOptions mOptions;
	private ImageLoader imageLoader;
	private Data data;
	/**
	 * Relative directory name that StorageUtils.getOwnCacheDirectory resolves into the disk-cache
	 * folder.
	 */
	private static String IMAGE_CACHE_PATH = "imageloader/Cache"; // 图片缓存路径
	
	@Override
	public void initParms(Bundle parms) {
		// The loader is configured before its instance is stored, and initView uses that instance,
		// so initParms has to run before initView.
		initImageLoader();
		imageLoader = ImageLoader.getInstance();
		data=(Data) getApplication();
	}

	@Override
	public int bindLayout() {
		return R.layout.read_guide;
	}

	@Override
	public void initView(View view) {
		title = (TextView) findViewById(R.id.textView1);
		title.setText("免费听书");
		back = (Button) findViewById(R.id.about_return);
		back.setOnClickListener(this);
		home = (Button) findViewById(R.id.about_imageButton1);
		home.setOnClickListener(this);

		img = (ImageView) findViewById(R.id.read_guide_img);
		// CENTER draws the image at its own size, centred, without scaling it to fit the view.
		img.setScaleType(ImageView.ScaleType.CENTER);
		imageLoader.displayImage("http://bookserver.example:80/dist/images/bz1212.jpg",
				img, mOptions);
	}


	@Override
	public void doBusiness(Context mContext) {

	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.about_return:
			finish();
			break;
		case R.id.about_imageButton1:
			data.setStatus(1);
			startActivity(MainActivity.class);
			finish();
			break;
		}
	}
	private void initImageLoader() {
		// 获取缓存路径
		File cacheDir = StorageUtils.getOwnCacheDirectory(this,
				IMAGE_CACHE_PATH);
		// 默认配置
		DisplayImageOptions defaultOption = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).build();
		// The disk cache is an UnlimitedDiscCache on cacheDir; limits of 50 * 1024 * 1024 =
		// 52,428,800 bytes and 100 files are also set, and LIFO order runs the most recently
		// queued load first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(defaultOption)
				.discCacheSize(50 * 1024 * 1024).discCacheFileCount(100)
				.discCache(new UnlimitedDiscCache(cacheDir)).threadPriority(3)
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}
}
