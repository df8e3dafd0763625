/*
 * Guides a user through recovering a password across three panels that are shown one at a time. In
 * panel one the user name must pass the mobile-number check and the typed image captcha must
 * match; getNohttp1 then looks the user up. When the lookup reply's code is 1000, its userName and
 * userMobile are shown in panel two, where an SMS code can be sent and getNohttp2 checks the typed
 * one. Panel three sends two matching new passwords through getNohttp3. Each request carries its
 * own id from 0 to 3, which selects the matching branch in onSucceed, and each panel moves forward
 * only when its reply's code is 1000.
 */
package com.example.fivesky.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.common.BaseActivity;
import com.example.common.Data;
import com.example.fivesky.R;
import com.example.fivesky.guide.activity.MainActivity;
import com.example.fivesky.nohttp.CallServer;
import com.example.fivesky.nohttp.HttpListener;
import com.example.fivesky.util.AndroidTool;
import com.example.fivesky.util.Code;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

/*******************************************************
 * @介绍 : 找回密码
 ******************************************************/


public class FindPasswordActivity extends BaseActivity implements View.OnClickListener, HttpListener<String> {

    /**
     * linear1 to linear3 are the three step panels. onSucceed moves forward one panel at a time by
     * hiding the current one and showing the next.
     */
    private LinearLayout linear1, linear2, linear3;
    private Button back,home;
    private TextView title;
    private Button button1, button2, button3;
    /**
     * Filled from the typed text in panel one, then overwritten by the userName in the lookup
     * reply. The SMS, check and reset requests all send this field.
     */
    private String username;
    /**
     * Set only by the lookup reply in onSucceed case 0. The SMS request sends it as sendTo.
     */
    private String userMobile;
    private EditText findpassword_username,findpassword_code_et,findpassword_msg_code,
            findpassword_newpassword,findpassword_newpassword_ok;
    /**
     * Holds the text of the captcha now shown in panel one. It is replaced together with
     * bitmap_code whenever the image is tapped.
     */
    private String start_code;
    private Bitmap bitmap_code;
    private ImageView findpassword_code_iv;
    private EditText findpassword_name,findpassword_phone;
    private Button findpassword_send_msg_code;
    private Data data;

    @Override
    public void initParms(Bundle parms) {
        // Here the Data object is used only to record status before leaving the page.
        data = (Data) getApplication();
    }

    @Override
    public int bindLayout() {
        return R.layout.findpassword;
    }

    @Override
    public void initView(View view) {
        back = (Button) findViewById(R.id.about_return);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.textView1);
        title.setText("找回密码");
        home = (Button) findViewById(R.id.about_imageButton1);
        home.setOnClickListener(this);
        //第一个和第二个linearlayout
        linear1 = (LinearLayout) findViewById(R.id.findpasswprd_linear1);
        linear2 = (LinearLayout) findViewById(R.id.findpassword_linear2);


        //第一个linearlayout中内容
        bitmap_code = Code.getInstance().getBitmap();
        // The captcha text is read right after the bitmap, so the check in widgetClick compares
        // against the image on screen.
        start_code = Code.getInstance().getCode();
        findpassword_username = (EditText) findViewById(R.id.findpassword_username);
        findpassword_code_iv = (ImageView) findViewById(R.id.findpassword_code_iv);
        //第一个linearLayout中的文本
        findpassword_code_et = (EditText) findViewById(R.id.findpassword_code_et);


        //第二个linearlayout中内容
        findpassword_name = (EditText) findViewById(R.id.findpassword_name);
        findpassword_phone = (EditText) findViewById(R.id.findpassword_phone);
        findpassword_send_msg_code = (Button) findViewById(R.id.findpassword_send_msg_code);
        findpassword_msg_code = (EditText) findViewById(R.id.findpassword_msg_code);
        findpassword_send_msg_code.setOnClickListener(this);
        button2 = (Button) findViewById(R.id.findpassword_next2);
        button2.setOnClickListener(this);


        //第三个linearlayout中内容
        linear3 = (LinearLayout) findViewById(R.id.findpassword_linear3);
        findpassword_newpassword = (EditText) findViewById(R.id.findpassword_newpassword);
        findpassword_newpassword_ok = (EditText) findViewById(R.id.findpassword_newpassword_ok);
        button3 = (Button) findViewById(R.id.findpassword_next3);
        button3.setOnClickListener(this);


        findpassword_code_iv.setOnClickListener(this);
        // Tapping the captcha image loads a new image and a new expected text.
        findpassword_code_iv.setImageBitmap(bitmap_code);
        //第一个linearlayout中的按钮
        button1 = (Button) findViewById(R.id.findpassword_next1);
        button1.setOnClickListener(this);



    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {

																			 	
																					switch (v.getId()){
																						    case R.id.findpassword_code_iv:
																									bitmap_code = Code.getInstance().getBitmap();
																									// The new image and the new expected text replace
																									// the old pair together, so a code typed for the old
																									// image now fails.
																									start_code = Code.getInstance().getCode();
																									findpassword_code_iv.setImageBitmap(bitmap_code);
                                                                                                    break;
                                                                                                case R.id.findpassword_next1:
                                                                                                    // The typed name is stored in username before
                                                                                                    // validation. getNohttp1 sends it from that field.
                                                                                                    username = findpassword_username.getText().toString();
                                                                                                     if(TextUtils.isEmpty(username)){
                                                                                                         AndroidTool.getToast(this, "请输入你的用户名");
                                                                                                         return;
                                                                                                     }

                                                                                                     // The user name must pass AndroidTool.isMobileNo, so
                                                                                                     // in this step the account name is entered as a
                                                                                                     // phone number.
                                                                                                     if (!AndroidTool.isMobileNo(username)){
                                                                                                            AndroidTool.getToast(this, "请输入正确的手机号码");
                                                                                                            return;
                                                                                                        }

                                                                                                    String  code =  findpassword_code_et.getText().toString();
																					    	        // Exact, case-sensitive match against start_code.
																					    	        // Only a match sends the lookup request.
																					    	        if (!code.equals(start_code)){
                                                                                                         AndroidTool.getToast(this, "验证码错误");
                                                                                                         return;
																					    	        }else{
																					    	            getNohttp1();
																					    	        }

                                                                                                    break;
                                                                                                case R.id.findpassword_send_msg_code:
                                                                                                    // Request id 1 sends the mobile number and name
                                                                                                    // saved from the lookup reply, with sendType set to
                                                                                                    // "2".
                                                                                                    Request<String> sendcode = NoHttp.createStringRequest("https://api.service.example:8443/app/registerSendSms", RequestMethod.GET);
                                                                                                    sendcode.add("sendTo",userMobile);
                                                                                                    sendcode.add("userName",username);
                                                                                                    sendcode.add("sendType","2");
                                                                                                    CallServer.getInstance().add(this,1,sendcode,this,true,true);
                                                                                                    break;

															    								case R.id.findpassword_next2:
   																									// Only emptiness is checked on the device. The
   																									// server decides whether the SMS code is right,
   																									// through getNohttp2 and onSucceed case 2.
   																									String msgcode = findpassword_msg_code.getText().toString();
                                                                                                    if(TextUtils.isEmpty(msgcode)){
                                                                                                        AndroidTool.getToast(this, "请输入验证码");
                                                                                                        return;
                                                                                                    }
                                                                                                    //发送请求校验短信验证码
                                                                                                    getNohttp2(msgcode);
                                                                                                    break;

                                                                                                case R.id.findpassword_next3:
                                                                                                    String newpassword =  findpassword_newpassword.getText().toString();
                                                                                                    String newpassword_ok = findpassword_newpassword_ok.getText().toString();
                                                                                                    if(TextUtils.isEmpty(newpassword)){
                                                                                                        AndroidTool.getToast(this, "请输入你的新密码");
                                                                                                        return;
                                                                                                    }

                                                                                                    // String.equals makes this an exact, case-sensitive
                                                                                                    // comparison. The new password is sent only after
                                                                                                    // both checks pass.
                                                                                                    if(!newpassword.equals(newpassword_ok)){
                                                                                                        AndroidTool.getToast(this, "两次密码不一致");
                                                                                                        return;
                                                                                                    }
                                                                                                    //密码都正确后发送请求修改密码
                                                                                                    getNohttp3(newpassword);
                                                                                                    break;
																					case R.id.about_return:
																						// Return sets status 0 and closes the page. Home
																						// sets status 1 and starts MainActivity with an
																						// explicit intent.
																						data.setStatus(0);
																						finish();
																						break;
																					case R.id.about_imageButton1:
																						data.setStatus(1);
																						Intent  intent = new Intent(this,MainActivity.class);
																						startActivity(intent);
																						break;


																					
																					}
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        switch (what){
            //第一次点击下一步，通过用户名找回手机号
            case 0:
                try {
                    System.out.println(response.get());
                    JSONObject  jsonObject = new JSONObject(response.get());
                    // getInt and getString throw JSONException when code or info is missing, which
                    // skips the panel switch. optString does not throw when userName or userMobile
                    // is absent.
                    int code = jsonObject.getInt("code");
                    String info = jsonObject.getString("info");
                    // Both fields are overwritten before the code is checked, so a failed lookup
                    // also replaces username and userMobile.
                    username = jsonObject.optString("userName");
                    userMobile = jsonObject.optString("userMobile");
                    AndroidTool.getToast(this, info);
                    // Only code 1000 advances to panel two and copies the name and mobile into its
                    // fields for the user to see.
                    if(code == 1000){
                        linear1.setVisibility(View.GONE);
                        linear2.setVisibility(View.VISIBLE);
                        findpassword_name.setText(username);
                        findpassword_phone.setText(userMobile);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //发送验证码
            case 1:
                try {
                    // This branch only shows the info text; no panel changes, whatever the code
                    // is.
                    JSONObject jsonObject = new JSONObject(response.get());
                    jsonObject.getInt("code");
                    String info = jsonObject.getString("info");
                    AndroidTool.getToast(this, info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //判定验证码
            case 2:
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    int code = jsonObject.getInt("code");
                    String info = jsonObject.getString("info");
                    AndroidTool.getToast(this, info);
                    // Code 1000 hides panel two and shows panel three. Any other code leaves panel
                    // two in place for another attempt.
                    if(code == 1000){
                        linear2.setVisibility(View.GONE);
                        linear3.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //修改密码
            case 3:
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    int code = jsonObject.getInt("code");
                    String info = jsonObject.getString("info");
                    AndroidTool.getToast(this, info);
                    // Code 1000 closes the page. Otherwise the info toast is the only feedback and
                    // panel three stays open.
                    if(code == 1000){

                        finish();


                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {

    }


    //点击next后发送请求，通过用户名找回用户手机号，并存放到userMobile，
    // 将返回的userName和userMobile存到相应的EditText栏中
    public void getNohttp1(){
        // GET with only the user name. Id 0 sends the reply to the lookup branch of onSucceed.
        Request<String> nohttp1 = NoHttp.createStringRequest("https://api.service.example:8443/app/pwdfind/pwd_find_one", RequestMethod.GET);
        nohttp1.add("userName",username);
        CallServer.getInstance().add(this,0,nohttp1,this,true,true);
    }

    //点击下一步时判断验证码是否正确
    public void getNohttp2(String code){
        // Sends the user name from the lookup reply together with the typed SMS code. Id 2 sends
        // the reply to the branch that opens panel three.
        Request<String> nohttp2 = NoHttp.createStringRequest("https://api.service.example:8443/app/pwdfind/pwd_find_two", RequestMethod.GET);
        nohttp2.add("userName",username);
        nohttp2.add("code",code);
        CallServer.getInstance().add(this,2,nohttp2,this,true,true);
    }

    //验证码正确后点击下一步修改密码
    public void getNohttp3(String password){
        // This step uses POST, unlike the two before it, and sends the new password as userPwd. Id
        // 3 sends the reply to the branch that closes the page.
        Request<String> nohttp3 = NoHttp.createStringRequest("https://api.service.example:8443/app/pwdfind/pwd_find_three", RequestMethod.POST);
        nohttp3.add("userName",username);
        nohttp3.add("userPwd",password);
        CallServer.getInstance().add(this,3,nohttp3,this,true,true);
    }


}
