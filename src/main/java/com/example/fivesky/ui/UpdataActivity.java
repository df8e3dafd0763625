/*
 * Checks with the server whether a newer app version exists and shows one of two panels:
 * updata_old with the release note and new version number when isUpdate is 1, or updata_latest
 * when it is 0. The download button hands the parsed UpdataBean to UpdateManager. The back and
 * home buttons record a status on the shared Data object before leaving.
 */
package com.example.fivesky.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.common.BaseActivity;
import com.example.common.Data;
import com.example.fivesky.R;
import com.example.fivesky.bean.UpdataBean;
import com.example.fivesky.guide.activity.MainActivity;
import com.example.fivesky.nohttp.CallServer;
import com.example.fivesky.nohttp.HttpListener;
import com.example.fivesky.util.AndroidTool;
import com.example.fivesky.util.UpdateManager;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * 版本更新
 */
public class UpdataActivity extends BaseActivity implements HttpListener<String>{
	
	private TextView title;
	private Button back;
	private Button home;
	private TextView updata_content;
	private TextView updata_version_tv;
	private Button updata_download;
	private Data data;
	private LinearLayout updata_latest;
	private LinearLayout updata_old;
	/**
	 * Set by the version response; the download button passes this object to UpdateManager.
	 */
	private UpdataBean bean;
	private String apkUrl;

	@Override
	public void initParms(Bundle parms) {
		data = (Data) getApplication();

	}

	@Override
	public int bindLayout() {

		return R.layout.updata_xml;
	}

	@Override
	public void initView(View view) {
		updata_latest = (LinearLayout) findViewById(R.id.updata_latest);
		updata_old = (LinearLayout) findViewById(R.id.updata_old);
		back = (Button) findViewById(R.id.about_return);
		back.setOnClickListener(this);
		home = (Button) findViewById(R.id.about_imageButton1);
		home.setOnClickListener(this);
		updata_content = (TextView) findViewById(R.id.updata_content);
		updata_version_tv = (TextView) findViewById(R.id.updata_version_tv);
		updata_download = (Button) findViewById(R.id.updata_download);
		updata_download.setOnClickListener(this);
		title = (TextView) findViewById(R.id.textView1);
		title.setText("版本更新");
		
	}


	@Override
	public void doBusiness(Context mContext) {
	
		// Request code 0 is the only code onSucceed handles.
		Request<String> request = NoHttp.createStringRequest("https://app.bookhub.example:8443/appVer/isNewVer", RequestMethod.GET);
		request.add("apkType","D");
		request.add("IMEI","123456");
		request.add("systemType","android.2.2");
		// Sends the installed app's version as AndroidTool reports it.
		request.add("versionID",AndroidTool.getCurrentVersion(this));
		request.add("logChannelId",data.logChannelId);
		CallServer.getInstance().add(this, 0, request,this, true, true);
		}

	@Override
	public void widgetClick(View v) {

		switch (v.getId()) {
		case R.id.about_return:
			// Back records status 0 and home records status 1 on the shared Data object.
			data.setStatus(0);
			finish();
			break;
		case R.id.about_imageButton1:
			data.setStatus(1);
			startActivity(MainActivity.class);
			break;
		case R.id.updata_download:
			//下载更新的apk	
			UpdateManager manager = new UpdateManager();
			// Hands over the bean stored by the last version response, together with the argument
			// 1.
			manager.checkAppUpdate(UpdataActivity.this,bean,1);
			

			break;
			
		}
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Records the same status as the back button.
		data.setStatus(0);
	}

	@Override
	public void onSucceed(int what, Response<String> response) {
		switch (what) {
		case 0:
			Gson gson = new Gson();
			bean = gson.fromJson(response.get(), UpdataBean.class);
		
			Log.e("Update",response.get());
			// Any isUpdate value other than 1 or 0 changes neither panel.
			if(bean.getIsUpdate()==1){
				updata_old.setVisibility(View.VISIBLE);
				updata_content.setText(bean.getNote());
				updata_version_tv.setText(bean.getNewVersionId());
			    apkUrl = bean.getApkUrl();
			}else if(bean.getIsUpdate()==0){
				updata_latest.setVisibility(View.VISIBLE);
			}
			
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onFailed(int what, Response<String> response) {
	
		
	}

	
}
