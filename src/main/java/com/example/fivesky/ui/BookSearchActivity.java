/*
 * Searches books by keyword, either typed and sent with the search icon or taken from a grid of
 * preset tags. Both paths call getSearchBook, which sends the word as request 0. onSucceed parses
 * the reply with Gson and, if it has hits, replaces the list contents and the adapter's image URL.
 * Tapping a hit opens BookDetailActivity with that book's id.
 */
package com.example.fivesky.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.common.BaseActivity;
import com.example.fivesky.R;
import com.example.fivesky.adapter.BookgridAdapter;
import com.example.fivesky.adapter.LibraryAdapter;
import com.example.fivesky.bean.OffGridBean;
import com.example.fivesky.bean.SerachBookBean;
import com.example.fivesky.nohttp.CallServer;
import com.example.fivesky.nohttp.HttpListener;
import com.example.fivesky.util.AndroidTool;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class BookSearchActivity extends BaseActivity implements HttpListener<String>{
    private LibraryAdapter adapter;
    private List<OffGridBean.hitsBook> mDatas;
    private Button booksearch_back;
    private ImageView booksearch_search_iv;
    private EditText booksearch_content_et;
    private ListView search_book_lv;
    private GridView mGridView;
    /**
     * Preset tags given to the grid adapter; the grid click reads titles[position], so the grid
     * must show them in array order.
     */
    private String[] titles = {"都市", "官途", "官场", "保镖", "女神", "总裁", "异能", "传奇"};
    private BookgridAdapter gridAdapter;
    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public int bindLayout() {
        return R.layout.booksearch_xml;
    }

    @Override
    public void initView(View view) {
        booksearch_back = (Button) findViewById(R.id.booksearch_back);
        booksearch_back.setOnClickListener(this);   //设置监听
        booksearch_content_et=(EditText) findViewById(R.id.booksearch_content_et);
        booksearch_search_iv=(ImageView) findViewById(R.id.booksearch_search_iv);
        booksearch_search_iv.setOnClickListener(this);
        search_book_lv=(ListView) findViewById(R.id.search_book_lv);
        mGridView = (GridView) findViewById(R.id.bookserach_grid);
        gridAdapter = new BookgridAdapter(titles,this);
        mGridView.setAdapter(gridAdapter);
        // A transparent selector hides the grid's default press highlight.
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        //gridview监听事件
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			/**
			 * @param parent   为适配器视图。
			 * @param view     为表示此列表项的视图。
			 * @param position 为列表项在列表中的位置。( 0到listview中项数之间的整数值减去1  。)
			 */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //都市 官途 官场 保镖 女神 总裁 异能 传奇
                booksearch_content_et.setText(titles[position]);
                // The field is filled first, so the shown text matches the search that is sent.
                getSearchBook(titles[position]);
            }
        });

        //listview
        mDatas = new ArrayList<>();
        // mDatas is given to the adapter here and afterwards only changed in place, never
        // reassigned.
        adapter = new LibraryAdapter(mDatas,this);
        search_book_lv.setAdapter(adapter);

        //search_book_lv的查询结果点击item跳转详情页面
        search_book_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(BookSearchActivity.this,BookDetailActivity.class);
                intent.putExtra("bookId",mDatas.get(i).getBookId());
                startActivity(intent);
            }
        });

    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.booksearch_back:
                finish();
                break;
            case R.id.booksearch_search_iv:
                // TextUtils.isEmpty does not trim, so text made only of spaces passes and is
                // searched.
                String text = booksearch_content_et.getText().toString();
                if (!TextUtils.isEmpty(text)){
                    //搜索的关键字不能为空
                    getSearchBook(text);
                }else {
                    AndroidTool.getToast(this,"请输入要查询的书本");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        switch (what) {
            case 0:
                Gson gson = new Gson();
                // The hits list must be present in the reply, since size() is called on it next.
                SerachBookBean serachBookBean = gson.fromJson(response.get(), SerachBookBean.class);
                String imageUrl = serachBookBean.getImageUrl();
                List<OffGridBean.hitsBook> pageBean = serachBookBean.getPageBean();
                // An empty result only shows a toast and keeps the previous hits on screen.
                if (pageBean.size()==0){
                    AndroidTool.getToast(this,"没有找到资源");
                }else {
                    // Clearing before addAll replaces the old results, so each search shows only
                    // its own hits.
                    mDatas.clear();
                    mDatas.addAll(pageBean);
                    // The image URL from this reply is set before the adapter is invalidated.
                    adapter.setImageUrl(imageUrl);
                    // notifyDataSetInvalidated, rather than notifyDataSetChanged, tells the
                    // ListView the old data is no longer valid, so it rebuilds from the adapter.
                    adapter.notifyDataSetInvalidated();
                }

                break;
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
    }

    public void getSearchBook(String searchWord){
        // Each search, from a tag or from the field, shares request id 0 and so the same branch of
        // onSucceed.
        Request<String> request=NoHttp.createStringRequest("https://app.reader.example:8443/app/all/search", RequestMethod.GET);
        request.add("bookName",searchWord);
        CallServer.getInstance().add(this, 0, request, this, true, true);
    }



}
