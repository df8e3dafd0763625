/*
 * Runs a top-up screen: it loads the list of amounts from the server, lets the user pick one in a
 * grid and a pay route with two radio buttons, then asks the server for an order and hands that
 * order to a payment helper. Each order response comes back through onSucceed, keyed by the
 * request code that getPayNohttp chose: 1 starts ExternalPartner with mHandler, 2 starts
 * WxPayUtile. Results arrive as messages on mHandler or on the static handler. Both read the
 * static userName, outTradeNo and price, so a result only reports the right order after a loaded
 * list and a successful order response.
 */
package com.example.fivesky.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.common.BaseActivity;
import com.example.common.Data;
import com.example.fivesky.R;
import com.example.fivesky.adapter.RechargeMoneyAdapter;
import com.example.fivesky.alip.sdk.ExternalPartner;
import com.example.fivesky.alip.sdk.PayResult;
import com.example.fivesky.bean.RechargeMyBean;
import com.example.fivesky.guide.activity.MainActivity;
import com.example.fivesky.nohttp.CallServer;
import com.example.fivesky.nohttp.HttpListener;
import com.example.fivesky.util.UmengCallBack;
import com.example.fivesky.wxpay.WxPayUtile;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TopUpActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,HttpListener<String>{
	
	private TextView title;
	private Button back;
	private Button home;
	private Button rechange_money;
	private Data data;
	private static String userName;
	private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * The "code" value of the latest order response; only 1000 lets a payment start.
     */
    private int code;
	/**
	 * The order number from the latest order response, kept static so the static handler can
	 * report it.
	 */
	private static String outTradeNo;
	/**
	 * 1 picks the wx route (the default) and 0 the zfb route; onCheckedChanged writes it and
	 * widgetClick reads it.
	 */
	private int recharge_meth = 1;
	/**
	 * These fields are static because the static handler below reads userName, outTradeNo, price
	 * and mContext (the application's context, which outlives this screen). A click on an item,
	 * and each order, set price to the chosen item's RMB amount.
	 */
	private static String price="365";
	private static Context mContext;
	/**
	 * Filled only by the response to request 0; the adapter holds this same list, so a notify call
	 * is enough to redraw the grid.
	 */
	private List<RechargeMyBean.MethonBean> mlists = new ArrayList<RechargeMyBean.MethonBean>();
	private RadioButton radioButton_wx;
	private RadioButton radioButton_zfb;
	private GridView mgridview;//显示金额
	/**
	 * Index into mlists; it starts at 0, so the first amount is used until the user taps another.
	 */
	private int mPosition = 0;  //标识选择的Item
	private RechargeMoneyAdapter adapter;
	
	
	//	充值成功币种数-------90 微信  --------91 支付宝
	@Override
	public void initParms(Bundle parms) {
		data = (Data) getApplication();
		// Read once here into the static field that both handlers use when they report a payment.
		userName = data.getUserName();
		mContext = getApplicationContext();
	}
	
	@Override
	public int bindLayout() {

		return R.layout.rechargecenter_xml;
	}

	@Override
	public void initView(View view) {
		back = (Button) findViewById(R.id.about_return);
		back.setOnClickListener(this);
		home = (Button) findViewById(R.id.about_imageButton1);
		home.setOnClickListener(this);
		rechange_money = (Button) findViewById(R.id.rechange_money);
		rechange_money.setOnClickListener(this);
		title = (TextView) findViewById(R.id.textView1);
		title.setText("充    值");
		
		radioButton_wx = (RadioButton)findViewById(R.id.recharge_wx);
		radioButton_wx.setOnCheckedChangeListener(this);
		radioButton_zfb = (RadioButton)findViewById(R.id.recharge_zfb);
		radioButton_zfb.setOnCheckedChangeListener(this);
		adapter = new RechargeMoneyAdapter(mlists,this);
		mgridview = (GridView)findViewById(R.id.rechargecenter_show_gv);
		mgridview.setAdapter(adapter);
		// 点击行内布局时，改变里面选中Item的颜色，都必须用到Adapter
		mgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// 点击某一行时触发的事件
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mPosition = position;
				// The adapter needs the position to draw the chosen item differently, and the
				// redraw shows the change.
				adapter.setmPosition(mPosition);
				adapter.notifyDataSetChanged();
				price = mlists.get(position).getRmbMoney();
				Log.e("Pay", "price--->"+price);
			}
		});
	
		
		
	}

	@Override
	public void doBusiness(Context mContext) {
	    //请求数据
		Request<String>request = NoHttp.createStringRequest("https://app.bookhub.example:8443/app/pay/personalPay", RequestMethod.GET);
		// Request code 0 routes the reply to the branch of onSucceed that fills the amount grid.
		CallServer.getInstance().add(this, 0, request,this, true, true);
		
	
	}

	@Override
	public void widgetClick(View v) {
	
			switch (v.getId()) {
			case R.id.rechange_money:
				// The zfb route asks for its order under request code 1 and the wx route under
				// code 2, which picks the payment helper in onSucceed.
				if (recharge_meth == 0) {
					getPayNohttp(91,1);
				} else if (recharge_meth == 1) {
					getPayNohttp(90,2);
				}
				break;
			case R.id.about_return:
				// The back button records status 0 and the home button status 1 on the shared Data
				// object before leaving.
				data.setStatus(0);
				finish();
				break;
			case R.id.about_imageButton1:
				data.setStatus(1);
				startActivity(MainActivity.class);
				break;
		
			default:
				break;
			}
		}
		
	   

	
	/**
	 * Asks for an order of the chosen amount; does nothing while the amount list is not loaded.
	 */
	private void getPayNohttp(int meth, int what) {
		if (mlists.isEmpty()) {
			return;
		}
		// Reads price again from the same item whose changeNo is sent, so the amount handed to the
		// payment helper matches the order.
		price = mlists.get(mPosition).getRmbMoney();
		Request<String>request=NoHttp.createStringRequest("https://app.bookhub.example:8443/app/apppay/appPrePayent", RequestMethod.GET);
		request.add("userName", userName);
		request.add("changeNo", mlists.get(mPosition).getChangeNo());
		request.add("meth", meth);
		// The request code passed here decides which branch of onSucceed handles the order reply.
		CallServer.getInstance().add(this, what, request, this, true, true);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签
				payResult.getResult();

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// Reports the paid order under the "ZFB" tag, with outTradeNo and price from
					// the last order response.
					UmengCallBack.uMengPay(userName, outTradeNo, "ZFB", price);
					Toast.makeText(TopUpActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					// "8000"代表支付结果还在等待确认
					Toast.makeText(TopUpActivity.this, "支付结果确认中",
							Toast.LENGTH_SHORT).show();

				} else {
					// 其他值就判断为支付失败
					Toast.makeText(TopUpActivity.this, "支付失败",
							Toast.LENGTH_SHORT).show();

				}
				break;
			}
			case SDK_CHECK_FLAG: {
				// Shows msg.obj as it comes, joined to the label text.
				Toast.makeText(TopUpActivity.this, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};
		
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Records the same status as the back button.
		data.setStatus(0);
	}
	
	//充值方式的监听
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the button that became checked acts, so the uncheck event of the other button is
		// ignored.
		if(isChecked){
			switch (buttonView.getId()) {
			case R.id.recharge_wx:
				recharge_meth = 1;
				break;
            case R.id.recharge_zfb:
            	recharge_meth = 0;

				break;
			default:
				break;
			}
		}
		
	}

	
	

	@Override
	public void onSucceed(int what, Response<String> response) {
		switch (what) {
		case 0:
			Gson gson = new Gson();
	        RechargeMyBean bean = gson.fromJson(response.get(), RechargeMyBean.class);
	        Log.e("Pay", response.get());
	        List<RechargeMyBean.MethonBean> list = bean.getCpList();
	        // Appends to the list the adapter already holds; nothing is cleared first.
	        mlists.addAll(list);
	        adapter.notifyDataSetChanged();
			
			break;
			
        //---------------------------微信支付和支付宝支付回调---------------------
		case 1:
			System.out.println(response.get());
		
		    try {
				JSONObject object = new JSONObject(response.get());
				// getInt and getString throw JSONException when a key is missing; the catch below
				// then prints it and no payment starts.
				code = object.getInt("code");
				outTradeNo = object.getString("outTradeNo");
				
				// Any code other than 1000 ends here with no message to the user.
				if(code ==1000){
				    String url = "https://app.bookhub.example:8443/app/appPay/aliPayNotify";
			        ExternalPartner.getInstance(this, "书海阅读",outTradeNo ,mHandler,price,url).doOrder();
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
			
     case 2:
			
    	 System.out.println(response.get());
 		
 		    try {
				JSONObject object = new JSONObject(response.get());
				code = object.getInt("code");
				outTradeNo = object.getString("outTradeNo");
				
				if(code ==1000){
					
					String url = "https://app.bookhub.example:8443/app/appPay/weixinPayNotify";
					
					// Appends two zeros to the price string, so "365" is passed as "36500".
					WxPayUtile.getInstance(this,price+"00",url,"书海阅读",outTradeNo).doPay();
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
  
		default:
			break;
		}
		
	}
	
	
	

	@Override
	public void onFailed(int what, Response<String> response) {
		
	}

	//----------------------------支付结果的回调--------------------
	
	
	public static Handler handler =new Handler(){
		// Static handler, so it uses mContext and the static fields instead of this screen. It
		// takes what 0, -1, -2 and 800, shows a toast for each, and only what 0 also reports the
		// order under the "WX" tag.
		public void handleMessage(android.os.Message msg) {
			
			 switch (msg.what) {
			case 0:
				Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
				UmengCallBack.uMengPay(userName, outTradeNo, "WX",price);
				break;
			case -1:
				Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
				break;
			
			case -2:
				Toast.makeText(mContext, "取消支付", Toast.LENGTH_SHORT).show();
				break;
			case 800:
				Toast.makeText(mContext, "生成了相同的订单号，请重新进入", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
		
		
	}
