/*
 * A two-stage screen that changes the bound phone number. In stage one the user enters the number
 * already bound, which is compared with the userMobile extra. The user requests an SMS code
 * (request id 0) and submits number and code (id 1). A reply with code "1000" swaps the first
 * panel for the second. In stage two the user enters a new number, requests a code (id 2) and
 * submits it (id 3). A "1000" reply to the last step closes the screen. The phone and code fields
 * are shared by both stages and overwritten on each click. getCode reads phone, so callers set
 * phone first.
 */
package com.example.fivesky.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.Button;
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
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换绑定手机页面：
 * 1.第一次进入需要验证绑定手机号
 * 2.第二次进入需要绑定新的手机
 *
 */
public class SolutionActivity extends BaseActivity implements HttpListener<String> {
    private  Button back,home;
    private TextView title;
    private Data data;
    private Button solution_OK_bt,solution_bind_OK_bt;
    private AnimationSet animationset;
    private Button solution_send_code_bt,solution_bind_send_code_bt;
    private LinearLayout solution_danger_ll,solution_bind_danger_ll,solution_bind_phone_show_start,solution_bind_phone_show;
    private TextView solution_wrong_tv,solution_bind_wrong_tv;
    private EditText solution_tel_et,solution_code_et,solution_bind_tel_et,solution_bind_code_et;
    /**
     * Scratch values rewritten from whichever stage's inputs the current click belongs to. getCode
     * sends whatever phone holds at call time.
     */
    private String phone,code;
    private String userName;
    private String userMobile; //传入的已绑定的手机号码
    @Override
    public void initParms(Bundle parms) {
        data = (Data) getApplication();
        userName = data.getUserName();
        // The starting intent must carry extras with a "userMobile" string. The stage-one send
        // click compares the typed number against it with equals.
        userMobile = getIntent().getExtras().getString("userMobile");
        // Built once here and replayed on either warning row when a check fails.
        animationset = AndroidTool.AnimiationMethon();
    }

    @Override
    public int bindLayout() {
        return R.layout.solution_xml;
    }

    @Override
    public void initView(View view) {
        back = (Button) findViewById(R.id.about_return);
        back.setOnClickListener(this);
        home = (Button) findViewById(R.id.about_imageButton1);
        home.setOnClickListener(this);
        title = (TextView) findViewById(R.id.textView1);
        title.setText("修改绑定手机");
        /*第一次接收输入输入*/
        solution_tel_et = (EditText) findViewById(R.id.solution_tel_et);
        // The watcher is registered before solution_send_code_bt is assigned below. It only runs
        // on text changes after initView has finished, so by then the field is set.
        solution_tel_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing the eleventh character enables the send button. Going below eleven
                // characters does not disable it again here.
                if(s.length() == 11){
                    solution_send_code_bt.setEnabled(true);
                }
            }
        });
        solution_code_et = (EditText)findViewById(R.id.solution_code_et);
        solution_send_code_bt = (Button)findViewById(R.id.solution_send_code_bt);
        solution_send_code_bt.setOnClickListener(this);
        solution_OK_bt = (Button)findViewById(R.id.solution_OK_bt);
        solution_OK_bt.setOnClickListener(this);
        solution_danger_ll  = (LinearLayout)findViewById(R.id.solution_danger_ll);
        solution_wrong_tv = (TextView)findViewById(R.id.solution_wrong_tv);

        /*第二次接收输入*/
        //验证绑定手机成功之后显示第二次操作界面
        solution_bind_phone_show_start = (LinearLayout)findViewById(R.id.solution_bind_phone_show_start);
        solution_bind_phone_show = (LinearLayout)findViewById(R.id.solution_bind_phone_show);
        solution_bind_danger_ll = (LinearLayout)findViewById(R.id.solution_bind_danger_ll);
        solution_bind_wrong_tv = (TextView)findViewById(R.id.solution_bind_wrong_tv);
        solution_bind_tel_et = (EditText)findViewById(R.id.solution_bind_tel_et);
        solution_bind_code_et = (EditText)findViewById(R.id.solution_bind_code_et);

        solution_bind_send_code_bt = (Button)findViewById(R.id.solution_bind_send_code_bt);
        solution_bind_send_code_bt.setOnClickListener(this);
        solution_bind_OK_bt = (Button)findViewById(R.id.solution_bind_OK_bt);
        solution_bind_OK_bt.setOnClickListener(this);

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.solution_send_code_bt :               //发验证码给原手机号码
                phone = solution_tel_et.getText().toString();   //输入的手机号码
                // The match must be exact, so "13812345678 " with a trailing space is rejected. On
                // a match, getCode(0) sends to phone, and the button is disabled while the reply
                // is pending.
                if(!userMobile.equals(phone)){
                    solution_wrong_tv.setText("请输入您已绑定的手机号码");
                    solution_danger_ll.startAnimation(animationset);
                }else {
                    getCode(0);
                    solution_send_code_bt.setEnabled(false);
                }
                break;
            case R.id.solution_OK_bt:                      //验证码提交
                phone = solution_tel_et.getText().toString();
                code = solution_code_et.getText().toString();//输入什么验证码
                // Only emptiness is checked here. The typed number is not compared with userMobile
                // on this click.
                if(TextUtils.isEmpty(phone)){
                    solution_wrong_tv.setText("请输入您绑定的手机号码");
                    solution_danger_ll.startAnimation(animationset);
                }else if(TextUtils.isEmpty(code)){
                    solution_wrong_tv.setText("请输入验证码");
                    solution_danger_ll.startAnimation(animationset);
                }else {
                    //发送验证码验证成功之后 ，网络请求确定是否验证通过或者验证码过期
                    Request<String> request = NoHttp.createStringRequest("https://app.service.example:8443/app/user/pwd_submit_sms_1", RequestMethod.GET);
                    request.add("sendTo", phone);
                    request.add("userName", userName);
                    request.add("code", code);
                    // Request id 1 routes the reply to case 1 of onSucceed, which opens stage two.
                    CallServer.getInstance().add(this,1,request,this,true,true);
                }
                break;
            case R.id.solution_bind_send_code_bt : //获取要绑定的新手机的验证码
                phone = solution_bind_tel_et.getText().toString();//输入手机号码
                // Before asking for a code, this branch only checks that the new number is not
                // empty. The format check with AndroidTool.isMobileNo runs only on the submit
                // branch.
                if(TextUtils.isEmpty(phone)){
                    solution_bind_wrong_tv.setText("请输入您要绑定的手机号码");
                    solution_bind_danger_ll.startAnimation(animationset);
                }else{
                    getCode(2);
                }
                break;
            case R.id.solution_bind_OK_bt  : //输入新手机验证码提交进而修改手机号
                phone = solution_bind_tel_et.getText().toString();
                code = solution_bind_code_et.getText().toString();
                // Checks run in order: empty number, then number format, then empty code. Only the
                // first failure is shown.
                if(TextUtils.isEmpty(phone)){
                    solution_bind_wrong_tv.setText("请输入手机号码");
                    solution_bind_danger_ll.startAnimation(animationset);
                }else if(!AndroidTool.isMobileNo(phone)){
                    solution_bind_wrong_tv.setText("请输入正确的手机号码");
                    solution_bind_danger_ll.startAnimation(animationset);
                }
                else if(TextUtils.isEmpty(code)){
                    solution_bind_wrong_tv.setText("请输入验证码");
                    solution_bind_danger_ll.startAnimation(animationset);
                }else {
                    Request<String> request = NoHttp.createStringRequest("https://app.service.example:8443/app/user/pwd_submit_sms", RequestMethod.GET);
                    request.add("userName", userName);
                    request.add("sendTo", phone);
                    request.add("code", code);
                    // Request id 3 routes the reply to case 3 of onSucceed, which closes the
                    // screen on success.
                    CallServer.getInstance().add(this,3,request,this,true,true);
                }
                break;
            case R.id.about_return:
                // Unlike the home button, this leaves the Data status unchanged.
                finish();
                break;
            case R.id.about_imageButton1:
                data.setStatus(1);
                startActivity(MainActivity.class);
                break;
        }
    }

    /*
   * 發送验证码
   * */
    public void getCode(int what) {
        Request<String> request = NoHttp.createStringRequest("https://app.service.example:8443/app/registerSendSms",RequestMethod.GET);
        request.add("sendTo",phone);
        request.add("userName",userName);
        request.add("sendType","3"); //3：修改手机号
        CallServer.getInstance().add(this,what,request,this,true,true);
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // Cases 0 and 2 read the message from "info", and cases 1 and 3 read it from "msg_txt". A
        // reply without the key being read throws JSONException, which is caught, so no toast
        // appears and the screen does not change.
        switch (what){
            case 0: //修改原手机号验证码
                try {
                    JSONObject object = new JSONObject(response.get());
                    String msg_txt = object.getString("info");
                    String code = object.getString("code");
                    AndroidTool.getToast(this,msg_txt);
                    if (code.equals("1000")){
                        // Counts down 60000 ms in 1000 ms ticks on the stage-one send button.
                        TimeCountUtil countUtil = new TimeCountUtil(this,solution_send_code_bt,60000,1000);
                        countUtil.start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try{
                    JSONObject object = new JSONObject(response.get());
                    String msg_txt = object.getString("msg_txt");
                    String code = object.getString("code");
                    AndroidTool.getToast(this,msg_txt);
                    if (code.equals("1000")){
                        // Hides the stage-one panel and shows stage two. The stage-two inputs are
                        // only usable from this point.
                        solution_bind_phone_show_start.setVisibility(View.GONE);
                        solution_bind_phone_show.setVisibility(View.VISIBLE);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
                break;
            case 2: //修改新手机号验证码
                try {
                    JSONObject object = new JSONObject(response.get());
                    String msg_txt = object.getString("info");
                    String code = object.getString("code");
                    AndroidTool.getToast(this,msg_txt);
                    if (code.equals("1000")){
                        // Runs the same 60-second countdown, this time on the stage-two send
                        // button.
                        TimeCountUtil countUtil = new TimeCountUtil(this,solution_bind_send_code_bt,60000,1000);
                        countUtil.start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try{
                    JSONObject object = new JSONObject(response.get());
                    String msg_txt = object.getString("msg_txt");
                    String code = object.getString("code");
                    AndroidTool.getToast(this,msg_txt);
                    if (code.equals("1000")){
                       // A successful change closes this screen without touching the Data status.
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
