/*
 * A security hub screen with two rows that open the bind-phone and change-password screens. It
 * also has the shared header buttons. The return button and the system back button both set the
 * shared Data status to 0 and close the screen. The home button sets the status to 1 and opens the
 * main page.
 */
package com.example.fivesky.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.common.BaseActivity;
import com.example.common.Data;
import com.example.fivesky.R;
import com.example.fivesky.guide.activity.MainActivity;

public class SecurityActivity extends BaseActivity implements View.OnClickListener{
    private Button back,home;
    private TextView title;
    private LinearLayout bind_phone,change_password;
    private Data data;
    @Override
    public void initParms(Bundle parms) {
        // Data is fetched in initParms, so widgetClick and onBackPressed can use it.
        data = (Data) getApplication();
    }

    @Override
    public int bindLayout() {
        return R.layout.security_center_xml;
    }

    @Override
    public void initView(View view) {
        back = (Button)findViewById(R.id.about_return);
        back.setOnClickListener(this);
        home = (Button)findViewById(R.id.about_imageButton1);
        home.setOnClickListener(this);
        title = (TextView)findViewById(R.id.textView1);
        title.setText("安全中心");
        bind_phone = (LinearLayout)findViewById(R.id.bind_phone);
        bind_phone.setOnClickListener(this);
        change_password = (LinearLayout)findViewById(R.id.change_password);
        change_password.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {
        // The two rows open their screens and leave the Data status unchanged.
        switch (v.getId()){
            case R.id.bind_phone:
                startActivity(BindPhoneActivity.class);
                break;
            case R.id.change_password:
                startActivity(ChangePasswordActivity.class);
                break;
            case R.id.about_return:
                // Status 0 is set before finish, the same as onBackPressed does.
                data.setStatus(0);
                finish();
                break;
            case R.id.about_imageButton1:
                data.setStatus(1);
                startActivity(MainActivity.class);  //主页面
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // Runs the default back handling first, then resets status to 0.
        super.onBackPressed();
        data.setStatus(0);
    }

}
