/*
 * Drives the account page. It shows either a logged-out layout with login and register buttons or
 * a logged-in layout with nickname, coin balance and VIP icon, and it opens the record, help,
 * security and update screens. Each onResume reads cached login data from the LoginStatusInfo
 * preferences; when logged in, it also sends a GET request whose success handler parses the JSON
 * with Gson, rewrites the cache and refreshes the labels. A UserEvent posted on EventBus switches
 * the page to the logged-in state; registration happens in onCreateView and unregistration in
 * onDestroyView. Logging out, confirmed in a dialog, clears the preferences and the global user
 * data.
 */
package com.example.fivesky.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.common.Data;
import com.example.fivesky.R;
import com.example.fivesky.bean.LoginInfoBean;
import com.example.fivesky.bean.UserEvent;
import com.example.fivesky.guide.activity.GenderTools;
import com.example.fivesky.nohttp.CallServer;
import com.example.fivesky.nohttp.HttpListener;
import com.example.fivesky.ui.AboutUsActivity;
import com.example.fivesky.ui.ConsumptionActivity;
import com.example.fivesky.ui.HelpCenterActivity;
import com.example.fivesky.ui.LoginActivity;
import com.example.fivesky.ui.ReadRecordActivity;
import com.example.fivesky.ui.RechargeRecordActivity;
import com.example.fivesky.ui.RegisterActivity;
import com.example.fivesky.ui.SecurityActivity;
import com.example.fivesky.ui.TopUpActivity;
import com.example.fivesky.ui.UpdataActivity;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class MeBook extends Fragment implements View.OnClickListener ,HttpListener<String>{

    private String gender; //男，女生

    private Button mebook_loginout;
    private RelativeLayout mebook_help_center;
    private RelativeLayout mebook_about_us;
    private RelativeLayout mebook_recharge_record;
    private RelativeLayout mebook_read_record;
    private RelativeLayout mebook_consumption_record;
    private RelativeLayout mebook_version_update;
    private RelativeLayout mebook_security_center;
    private TextView mebook_username_tv;
    private TextView mebook_readBi_tv;
    private String nickName;
    private String vip;
    private String readBi;
    private String userName;
    private Button mebook_login;
    private Button mebook_register;
    /**
     * Opened in onCreateView. onResume, onSucceed and loginout all read or write this same file,
     * so it must exist before any of them runs.
     */
    SharedPreferences preferences;
    View view;
    /**
     * The Application object cast to Data, assigned in onResume. onMainEventBus and loginout write
     * the user name and the response into it.
     */
    Data data;
    /**
     * Static, so every MeBook instance shares one value. It is set from loginStatus on each
     * onResume, cleared by loginout, and checked before the read, recharge and consumption record
     * screens open.
     */
    private static boolean isLogin = false;
    private ImageView mebook_VIP;//会员等级对应的图标
    private ImageView mebook_recharge_iv;

    //成功失败时候的布局显示或隐藏
    private LinearLayout login_fail;
    /**
     * Exactly one of these two layouts is visible at a time. onResume, onMainEventBus and loginout
     * each set both of them.
     */
    private LinearLayout login_suceess;

    //获取用户阅毕请求Bi
    private LoginInfoBean loginInfoBean1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //1.设置theme
        gender= GenderTools.GENDER;
        FragmentUtil.setTheme(getActivity(),gender);
        view = inflater.inflate(R.layout.mebook_xml,null);
        // This class reads nickName, vip, readBi, loginStatus and userName from this file, but
        // only ever writes vip, nickName and readBi. loginStatus and userName must be stored
        // elsewhere for the logged-in branch of onResume to run.
        preferences = getActivity().getSharedPreferences("LoginStatusInfo", Context.MODE_PRIVATE);

        //2.初始化 view
        initView(view);

        //注册Event Bus 获取传过来的信息
        EventBus.getDefault().register(this);

        return view;
    }

    //初始化View
    private void initView(View view) {
        //设置--->帮助中心
        mebook_help_center = (RelativeLayout) view.findViewById(R.id.mebook_help_center) ;
        mebook_help_center.setOnClickListener(this);
        //关于我们
        mebook_about_us = (RelativeLayout) view.findViewById(R.id.mebook_about_us) ;
        mebook_about_us.setOnClickListener(this);
        //登出
        mebook_loginout = (Button) view.findViewById(R.id.mebook_loginout_bt) ;
        mebook_loginout.setOnClickListener(this);
        //充值记录
        mebook_recharge_record = (RelativeLayout) view.findViewById(R.id.mebook_recharge_record) ;
        mebook_recharge_record.setOnClickListener(this);
        //阅读记录
        mebook_read_record = (RelativeLayout) view.findViewById(R.id.mebook_read_record) ;
        mebook_read_record.setOnClickListener(this);
        //消费记录
        mebook_consumption_record = (RelativeLayout) view.findViewById(R.id.mebook_consumption_record) ;
        mebook_consumption_record.setOnClickListener(this);
        //版本更新
        mebook_version_update = (RelativeLayout) view.findViewById(R.id.mebook_version_update) ;
        mebook_version_update.setOnClickListener(this);
        //安全中心
        mebook_security_center = (RelativeLayout) view.findViewById(R.id.mebook_security_center_rl) ;
        mebook_security_center.setOnClickListener(this);
        //1.登录
        mebook_login = (Button) view.findViewById(R.id.mebook_login) ;
        mebook_login.setOnClickListener(this);
        //2.注册
        mebook_register = (Button) view.findViewById(R.id.mebook_register) ;
        mebook_register.setOnClickListener(this);
        //3.用户名和星币
        mebook_username_tv = (TextView) view.findViewById(R.id.mebook_username_tv);
        mebook_readBi_tv = (TextView) view.findViewById(R.id.mebook_xingbi_tv);
        //4.vip头像
        mebook_VIP = (ImageView) view.findViewById(R.id.mebook_vip_iv);
        //5.充值
        mebook_recharge_iv = (ImageView) view.findViewById(R.id.mebook_recharge_iv);
        mebook_recharge_iv.setOnClickListener(this);
        //6.成功失败布局的显示或隐藏
        login_fail = (LinearLayout) view.findViewById(R.id.ll_login_fail);
        login_suceess = (LinearLayout) view.findViewById(R.id.ll_login_success);
    }


    //已经登录，设置用户名和 vip等信息
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMainEventBus(UserEvent userEvent) {
        // Delivered on the main thread, so the views can be changed directly. It shows the
        // logged-in layout with the event's nickname, balance and VIP level and copies the event's
        // user name into Data. isLogin is left unchanged; the next onResume sets it from
        // preferences.
        System.out.println("------------->onMainEventBus");
        login_suceess.setVisibility(View.VISIBLE); //显示
        login_fail.setVisibility(View.GONE);//隐藏
        mebook_username_tv.setText(userEvent.getNickName()); //设置用户名
        mebook_readBi_tv.setText(userEvent.getReadBi()+"星币");
        getVip(userEvent.getVIP());
        data.setUserName(userEvent.getUserName());//设置全局变量的用户名
        mebook_loginout.setVisibility(View.VISIBLE);
    }


    //获取Readbi
    public void getReadbi(String username) {
        //请求地址
        String url = "https://api.novels.example:8443/app/user/getInfo";
        //3.创建待请求的Request对像
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        // The user name is sent as the userName query parameter of the GET request.
        request.add("userName",username); //请求参数
        // Passing this as the listener makes the reply arrive in onSucceed or onFailed. onSucceed
        // does not look at its what argument, so the 0 here does not change how the reply is
        // handled.
        CallServer.getInstance().add(getActivity(), 0, request, this, true, false);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Login, register, recharge, security, help, about and update open without checking
        // isLogin. The three record screens show a toast and stop when isLogin is false.
        switch (v.getId()) {
            case R.id.mebook_login:
                intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.mebook_register:
                intent = new Intent(getActivity(), RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.mebook_recharge_iv:
                intent = new Intent(getActivity(), TopUpActivity.class);
                startActivity(intent);
                break;
            case R.id.mebook_read_record://阅读记录
                if (!isLogin) {
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_LONG).show();
                    break;
                }
                intent = new Intent(getActivity(), ReadRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.mebook_recharge_record://充值记录
                if (!isLogin) {
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_LONG).show();
                    break;
                }
                intent = new Intent(getActivity(), RechargeRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.mebook_consumption_record://消费记录
                if (!isLogin) {
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_LONG).show();
                    break;
                }
                intent = new Intent(getActivity(), ConsumptionActivity.class);
                startActivity(intent);
                break;
            case R.id.mebook_security_center_rl://安全中心
                intent = new Intent(getActivity(), SecurityActivity.class);
                startActivity(intent);
                break;
            case R.id.mebook_help_center:
                intent = new Intent(getActivity(), HelpCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.mebook_about_us:
                intent = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.mebook_version_update://版本更新
                intent = new Intent(getActivity(), UpdataActivity.class);
                startActivity(intent);
                break;
            case R.id.mebook_loginout_bt://注销
                // Nothing is logged out here; only the confirm button in the dialog calls
                // loginout.
                getDiaog();  //弹出diaog
                break;
        }
    }


    //注销
    private void loginout() {
        //1.清空用户信息的缓存
        SharedPreferences.Editor editor = preferences.edit();
        // editor.clear() removes every key in LoginStatusInfo, including loginStatus, so the next
        // onResume reads false; isLogin is cleared at once, so the records ask to log in.
        isLogin = false;
        data.setResp(null); //设置Response为null
        data.setUserName(null); //设置 用UserNmame为null
        editor.clear();
        // commit writes synchronously, so the emptied file is already stored when the layouts
        // switch below.
        editor.commit();

        //2.改为未登录的布局
        login_suceess.setVisibility(View.GONE); //隐藏
        login_fail.setVisibility(View.VISIBLE);//显示
        // INVISIBLE keeps the logout button's space in the layout, unlike the GONE used for the
        // success layout.
        mebook_loginout.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onResume() {
        super.onResume();

        // data is assigned here rather than in onCreateView, so loginout and onMainEventBus rely
        // on onResume having run first.
        data = (Data)getActivity().getApplication();

        //1.查看登录状态
        nickName = preferences.getString("nickName","");
        // Missing keys fall back to "" or false, so after loginout every field is empty, isLogin
        // is false and the logged-out branch runs.
        vip = preferences.getString("vip","");
        readBi = preferences.getString("readBi","");
        //loginStatus : false/true
        isLogin = preferences.getBoolean("loginStatus",false);
        userName = preferences.getString("userName","");
        //2.如果不是登录状态，则显示
        if(!isLogin){
            System.out.println("----->login failure");
            //取消登录注册隐藏
            login_suceess.setVisibility(View.GONE); //隐藏
            login_fail.setVisibility(View.VISIBLE);//显示
            mebook_loginout.setVisibility(View.INVISIBLE);
        }else { //已经登录
            System.out.println("----->login suceess");
            login_suceess.setVisibility(View.VISIBLE); //显示
            login_fail.setVisibility(View.GONE);//隐藏
            // The cached balance is shown at once: a readBi of "120" becomes 120星币, and an empty
            // one shows only 星币. The request below may then overwrite it.
            mebook_readBi_tv.setText(readBi+"星币");
            mebook_username_tv.setText(nickName);
            getVip(vip); //取得 是哪个等级
            // This refresh runs on every resume while logged in, so onSucceed runs again and
            // rewrites the cache each time the page returns.
            getReadbi(userName); //重新去请求 readbi用户的星币并显示
            mebook_loginout.setVisibility(View.VISIBLE);
        }
    }

    //销毁
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so a recreated view registers again
        // without being registered twice.
        EventBus.getDefault().unregister(this);
    }


    //diaog
    //登出 与 取消
    private void getDiaog() {
        // Inflated without a parent; the two buttons below are looked up on this layout, not on
        // the dialog.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_loginout, null);
        final Dialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show(); //显示
        // The content is replaced after show(), because AlertDialog installs its own layout when
        // first shown and would cover a layout set earlier.
        dialog.getWindow().setContentView(layout);

        Button btnOK = (Button) layout.findViewById(R.id.loginout_ok_bt);
        btnOK.setOnClickListener(new View.OnClickListener() { //确定

            @Override
            public void onClick(View arg0) {
                // loginout runs before dismiss, so the page already shows the logged-out layout
                // when the dialog closes.
                loginout(); //登出
                dialog.dismiss();
            }
        });
        Button btnCancle = (Button) layout.findViewById(R.id.loginout_cancel_bt);
        btnCancle.setOnClickListener(new View.OnClickListener() { //取消

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
    }



    @Override
    public void onSucceed(int what, Response<String> response) {
        //1.json取得 Readay + VIP等级
        Gson gson = new Gson();
        System.out.println("response" + response.get());
        // The body is parsed as LoginInfoBean, and only vip, nickName and readBi are taken from
        // it.
        loginInfoBean1 = gson.fromJson(response.get(), LoginInfoBean.class);
        Log.i("mebook", response.get());

        //2.保存用户信息
        vip = loginInfoBean1.getVip();
        nickName = loginInfoBean1.getNickName();
        readBi = loginInfoBean1.getReadBi();

        //1.保存用户信息--->信息缓存
        SharedPreferences.Editor editor = preferences.edit();
        // The fresh values replace the cached ones, so the next onResume displays them before its
        // own request returns.
        editor.putString("vip",vip);
        editor.putString("nickName",nickName);
        editor.putString("readBi",readBi);
        editor.commit();

        //3.显示到页面上
        mebook_readBi_tv.setText(readBi+"星币"); //设置星币
        mebook_username_tv.setText(nickName); //设置用户名
        getVip(vip);
    }

    /**
     * On failure nothing changes, and the labels keep the cached values that onResume set.
     */
    @Override
    public void onFailed(int what, Response<String> response) {

    }

    //根据等级来显示相应图标
    private void getVip(String Vip) {
        // Only the strings "0" to "7" set an icon. Any other value, such as the "" default when
        // vip is not cached, leaves the current image in place. The checks are separate ifs, but
        // at most one of them can match.
        if (Vip.equals("0")) {
            mebook_VIP.setImageResource(R.drawable.vip0);
        }
        if (Vip.equals("1")){
            mebook_VIP.setImageResource(R.drawable.vip1);
        }
        if (Vip.equals("2")){
            mebook_VIP.setImageResource(R.drawable.vip2);
        }
        if (Vip.equals("3")){
            mebook_VIP.setImageResource(R.drawable.vip3);
        }
        if (Vip.equals("4")){
            mebook_VIP.setImageResource(R.drawable.vip4);
        }
        if (Vip.equals("5")){
            mebook_VIP.setImageResource(R.drawable.vip5);
        }
        if (Vip.equals("6")){
            mebook_VIP.setImageResource(R.drawable.vip6);
        }
        if (Vip.equals("7")){
            mebook_VIP.setImageResource(R.drawable.vip7);
        }
    }
}
