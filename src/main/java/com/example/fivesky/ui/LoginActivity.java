/*
 * Login screen whose button posts the typed name and password. A reply whose code is not "1000"
 * shows its "info" text in an animated warning and keeps the screen open. Any other reply is read
 * into LoginInfoBean, saved to the "LoginStatusInfo" preferences, copied into the shared Data
 * object, posted on EventBus as a UserEvent, and the screen closes. The other two buttons open
 * password recovery and registration.
 */
package com.example.fivesky.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.common.Data;
import com.example.fivesky.R;
import com.example.fivesky.bean.LoginInfoBean;
import com.example.fivesky.bean.UserEvent;
import com.example.fivesky.nohttp.CallServer;
import com.example.fivesky.nohttp.HttpListener;
import com.example.fivesky.util.AndroidTool;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 登录：用户名和密码交给服务器，成功后把登录信息存入 "LoginStatusInfo"，通知“我的”页面并关闭。
 */
public class LoginActivity extends Activity implements View.OnClickListener, HttpListener<String> {

    private EditText login_userName_ed, login_passWord_ed;
    private TextView login_danger;
    /**
     * Application object shared with other screens; this screen writes the user name, login bean
     * and status into it.
     */
    private Data data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_login_xml);
        data = (Data) getApplication();
        login_danger = (TextView) findViewById(R.id.login_danger_ll);
        login_userName_ed = (EditText) findViewById(R.id.login_userName_ed);
        login_passWord_ed = (EditText) findViewById(R.id.login_passWord_ed);
        AndroidTool.setEdittext(login_passWord_ed, this);
        findViewById(R.id.login_bt).setOnClickListener(this);
        findViewById(R.id.login_forget_tv).setOnClickListener(this);
        findViewById(R.id.register_bt).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_bt:
                Request<String> request = NoHttp.createStringRequest("https://app.service.example:8443/app/userLogin", RequestMethod.POST);
                // Both fields are sent as typed, with no trimming or empty check.
                request.add("userName", login_userName_ed.getText().toString());
                request.add("userPwd", login_passWord_ed.getText().toString());
                // onSucceed does not check the tag; every reply goes through the same handling.
                CallServer.getInstance().add(this, 0, request, this, true, true);
                break;
            case R.id.login_forget_tv:
                startActivity(new Intent(this, FindPasswordActivity.class));
                break;
            case R.id.register_bt:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Backing out sets the shared status to 0, the same value a successful login sets before
        // finishing.
        data.setStatus(0);
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        try {
            // The body is parsed twice: once here to read the code, once by Gson into
            // LoginInfoBean.
            JSONObject object = new JSONObject(response.get());
            // A missing "code" or "info" throws JSONException, which is only logged, leaving the
            // screen unchanged.
            if (!object.getString("code").equals("1000")) {
                login_danger.setText(object.getString("info"));
                login_danger.setVisibility(View.VISIBLE);
                login_danger.startAnimation(AndroidTool.AnimiationMethon());
                return;
            }
            LoginInfoBean bean = new Gson().fromJson(response.get(), LoginInfoBean.class);
            bean.setLoginStatus(true);
            SharedPreferences.Editor editor = getSharedPreferences("LoginStatusInfo", Context.MODE_PRIVATE).edit();
            // commit writes synchronously, so the values are stored before the event below is
            // posted.
            editor.putBoolean("loginStatus", true);
            editor.putString("userName", bean.getUserName());
            editor.putString("nickName", bean.getNickName());
            editor.putString("readBi", bean.getReadBi());
            editor.putString("vip", bean.getVip());
            editor.commit();
            data.setUserName(bean.getUserName());
            data.setResp(bean);
            // The event carries the same four values written to the preferences.
            EventBus.getDefault().post(new UserEvent(bean.getUserName(), bean.getNickName(), bean.getReadBi(), bean.getVip()));
            data.setStatus(0);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
    }
}
