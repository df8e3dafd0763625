/*
 * Shows one category of help questions as a list whose rows expand and collapse. initParms reads
 * the category id from the launching intent, and doBusiness sends it as helper_type_id in a GET
 * request with id 0. onSucceed parses the reply with Gson, puts the category type in the header
 * and appends the questions to myList, the same list the adapter was built on. Tapping a row flips
 * that question's expand flag and redraws the list.
 */
package com.example.fivesky.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.common.BaseActivity;
import com.example.common.Include;
import com.example.fivesky.R;
import com.example.fivesky.adapter.CommProblemAdapter;
import com.example.fivesky.bean.CommProblemBean;
import com.example.fivesky.nohttp.CallServer;
import com.example.fivesky.nohttp.HttpListener;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class CommonProblemActivity extends BaseActivity implements HttpListener<String>{
    private ListView listView;
    private ArrayList<CommProblemBean.problemBean> myList;
    private Include include;
    private CommProblemAdapter adapter;
    boolean expand;
    private TextView tilte;
    private String id;
    @Override
    public void initParms(Bundle parms) {
        // getExtras() must not be null here. The activity therefore has to be started with an
        // intent that carries an "id" string extra.
        id=getIntent().getExtras().getString("id");
    }

    @Override
    public int bindLayout() {
        return R.layout.me_helpcenter;
    }

    @Override
    public void initView(View view) {
        // Include takes the window's decor view, and cludeClick sets up the responses for the
        // included header section.
        include = new Include(getWindow().getDecorView(),CommonProblemActivity.this);
        //include界面响应事件
        include.cludeClick();
        // myList is created before the adapter and never replaced. Later addAll calls therefore
        // reach the adapter through this same object.
        myList =new ArrayList<>();
        listView = (ListView) findViewById(R.id.me_help_list);
        tilte=(TextView)findViewById(R.id.textView1);
        adapter = new CommProblemAdapter(myList,CommonProblemActivity.this);
        listView.setAdapter(adapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 CommProblemBean.problemBean bean = myList.get(position);
                // The adapter is told which row was tapped before that row's flag changes.
                adapter.setmPosition(position);
                 expand = bean.isExpand();
                // Both branches together toggle the flag: a true flag becomes false and a false
                // flag becomes true.
                if(expand){
                    expand=!expand;
                    bean.setExpand(expand);
                }
                else{
                    bean.setExpand(true);
                }
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void doBusiness(Context mContext) {
        Request<String> commproblem = NoHttp.createStringRequest("https://api.service.example:8443/app/h_two",RequestMethod.GET);
        commproblem.add("helper_type_id",id);
        CallServer.getInstance().add(CommonProblemActivity.this,0,commproblem,this,true,true);

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        switch (what) {
            case 0:
                Log.e("CommonProblemActivity", response.get());
                 Gson gson = new Gson();
                CommProblemBean commProblem= gson.fromJson(response.get(),CommProblemBean.class);
                List<CommProblemBean.problemBean> helpList = commProblem.getHelpList();
                String type = commProblem.getType();
                tilte.setText(type);
                // The new questions are appended after whatever myList already holds.
                // notifyDataSetChanged then makes the adapter show them.
                myList.addAll(helpList);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {

    }
}
