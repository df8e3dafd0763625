/*
 * A registration screen. It reads the phone number and the two password fields, then checks them
 * in a fixed order. The first failing check puts its message in the warning text and plays the
 * shared animation on the warning row. Only when every check passes does it post a register
 * request through CallServer with request id 1. Replies reach onSucceed keyed by that id. A reply
 * with code "1000" reports a masked phone number, sets the shared Data status to 0 and closes the
 * screen. The back paths set status 0 and the home button sets it to 1.
 */
package com.example.fivesky.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.common.BaseActivity;
import com.example.common.Data;
import com.example.fivesky.R;
import com.example.fivesky.guide.activity.MainActivity;
import com.example.fivesky.nohttp.CallServer;
import com.example.fivesky.nohttp.HttpListener;
import com.example.fivesky.util.AndroidTool;
import com.example.fivesky.util.TimeCountUtil;
import com.example.fivesky.util.UmengCallBack;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements HttpListener<String>{

    private Button back, home;
    private EditText et_phone;
    private EditText et_code;
    private EditText et_password;
    private EditText et_report_password;
    private TextView title;
    private Button code_button;
    private Button register_button;
    private Data data;
    /**
     * Built once in initView and replayed on the warning row each time a check fails, so every
     * failing check reuses the same instance.
     */
    private AnimationSet animationSet;
    private TextView register_wrong;
    private LinearLayout register_danger_ll;
    /**
     * Kept equal to the agreement checkbox by its listener. It starts false, so registering is
     * blocked until the box is ticked.
     */
    private boolean isSelect = false;
    private CheckBox select_box;
    /**
     * These four values are read again from the inputs on each register click. The phone value is
     * reused later for the masked report after success.
     */
    String password;
    String phone;
    String phone_code;
    String report_password;

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public int bindLayout() {
        return R.layout.register_xml;
    }

    @Override
    public void initView(View view) {
        // Created before any click can run the checks that play it.
        animationSet = AndroidTool.AnimiationMethon();
        back = (Button) findViewById(R.id.about_return);
        back.setOnClickListener(this);
        home = (Button) findViewById(R.id.about_imageButton1);
        home.setOnClickListener(this);
        title = (TextView) findViewById(R.id.textView1);
        title.setText("注  册");
        // The application object is cast to Data. It supplies logChannelId and the status flag
        // that each exit path sets.
        data = (Data) getApplication();
        register_danger_ll = (LinearLayout) findViewById(R.id.register_danger_ll);
        register_wrong = (TextView) findViewById(R.id.register_wrong_tv);
        /*手机*/
        et_phone = (EditText) findViewById(R.id.register_tel_et);
        et_password = (EditText) findViewById(R.id.register_password_et);
        AndroidTool.setEdittext(et_password, this);
        et_report_password = (EditText) findViewById(R.id.register_report_password_et);
        AndroidTool.setEdittext(et_report_password, this);
        select_box = (CheckBox) findViewById(R.id.register_checkbox);
        // Copies each checked-state change into isSelect. The register checks read that flag, not
        // the checkbox itself.
        select_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                        isSelect = true;
                    }else{
                        isSelect = false;
                    }
            }
        });

        /*注册*/
        register_button = (Button) findViewById(R.id.register_button);
        // This click is handled by the register_button case of widgetClick.
        register_button.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.about_return:
                // Status 0 is set before finish, the same as onBackPressed does.
                data.setStatus(0);
                finish();
                break;
            case R.id.about_imageButton1:
                // Status 1 is set and MainActivity is started without finishing this screen.
                data.setStatus(1);
                Intent intent = new Intent(this,MainActivity.class);
                startActivity(intent);
                break;
            case R.id.register_button:
                //录入并验证手机号码
                password = et_password.getText().toString();
                report_password = et_report_password .getText().toString();
                phone = et_phone.getText().toString();
                int logChannelId = data.logChannelId;
                System.out.println(logChannelId);
                // Only the first failing check is reported. Example: passwords "abcdef" and
                // "abcdeg" fail the match check before length is tested. Matching "abc" and "abc"
                // pass the match check but fail the length check. A ticked box with the phone
                // "123" and a valid password reaches only the last check.
                if(TextUtils.isEmpty(phone)){
                    register_wrong.setText("请输入手机号码");
                    register_danger_ll.startAnimation(animationSet);
                }else if(TextUtils.isEmpty(password)){
                    register_wrong.setText("请输入密码");
                    register_danger_ll.startAnimation(animationSet);
                }else if(!(password.equals(report_password))){
                    register_wrong.setText("两次输入的密码不一样");
                    register_danger_ll.startAnimation(animationSet);
                }else if(password.length()<6){
                    register_wrong.setText("密码长度不能少于六位");
                    register_danger_ll.startAnimation(animationSet);
                }else if(!isSelect){
                    register_wrong.setText("请同意服务协议");
                    register_danger_ll.startAnimation(animationSet);
                }else if(phone.length()!=11){
                    register_wrong.setText("请输入正确的手机号码");
                    register_danger_ll.startAnimation(animationSet);
                }else{
                    //网络请求
                    Request<String> request = NoHttp.createStringRequest("https://app.service.example:8443/app/userRegister", RequestMethod.POST);
                    request.add("sendTo", phone);
                    request.add("code", phone_code);
                    request.add("userPwd", password);
                    request.add("logChannelId",logChannelId);
                    // Request id 1 routes the reply to case 1 of onSucceed.
                    CallServer.getInstance().add(this,1,request,this,true,true);
                }
                break;
        }
    }

@Override
public void onBackPressed() {
    // Resets status to 0 after the default back handling, matching the return button.
    super.onBackPressed();
    data.setStatus(0);
}

    @Override
    public void onSucceed(int what, Response<String> response) {
        // The request id chooses the branch. Case 1 answers the register request sent above.
        switch (what){
            case 0:
                try {
                    // The body must be JSON with "info" and "code". A missing key throws
                    // JSONException, which is caught and printed, so no toast is shown and nothing
                    // else changes.
                    JSONObject object = new JSONObject(response.get());
                    String info = object.getString("info");
                    String code = object.getString("code");
                    AndroidTool.getToast(this,info);
                    if (code.equals("1000")){
                        // Counts down 60000 ms in 1000 ms ticks on code_button.
                        TimeCountUtil countUtil = new TimeCountUtil(this,code_button,60000,1000);
                        countUtil.start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try{
                    JSONObject object = new JSONObject(response.get());
                    String info = object.getString("info");
                    String code = object.getString("code");
                    AndroidTool.getToast(this,info);
                    if (code.equals("1000")){
                        //友盟统计注册
                        UmengCallBack.uMengRegister(phone.substring(0,7)+"****");
                        data.setStatus(0);
                        finish();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {

    }
}
