/*
 * Fills a two-part book page, a grid of recommended books and a list of hit books, from one GET
 * request. The request URL and the section titles are both built by the same-package TitleTools
 * from the gender read at view creation and the fixed codes in this class. onCreateView builds the
 * views and calls lazyLoad, which sends the request only when isPrepared and the inherited
 * isVisible flag are both set; pull-to-refresh sends it again. A successful reply with what 0
 * refills both lists, passes one image URL to both adapters and shows the scroll view, while a
 * failure only stops the spinner. Taps open BookDetailActivity, and the two "more" labels open
 * TypeMoreActivity with their own title and URL.
 */
package com.example.fivesky.bookstore.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.common.BaseFragment;
import com.example.fivesky.R;
import com.example.fivesky.adapter.LibraryAdapter;
import com.example.fivesky.adapter.OffGridAdapter;
import com.example.fivesky.bean.OffGridBean;
import com.example.fivesky.guide.activity.GenderTools;
import com.example.fivesky.nohttp.CallServer;
import com.example.fivesky.nohttp.HttpListener;
import com.example.fivesky.ui.BookDetailActivity;
import com.example.fivesky.ui.TypeMoreActivity;
import com.example.fivesky.util.AutoUtils;
import com.example.swiprefreshviewdemo.Utils.SwipyRefreshLayout;
import com.example.swiprefreshviewdemo.Utils.SwipyRefreshLayoutDirection;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class Metropolis extends BaseFragment implements HttpListener<String> {
    private ScrollView mScrollview;
    private GridView mGridview;
    private OffGridAdapter grid_adapter;
    private List<OffGridBean.recommendBook> mGridDatas;
    private TextView qt_text;
    private String title;
    private TextView rm_text;
    private LibraryAdapter list_adapter;
    private List<OffGridBean.hitsBook> mListDatas;
    private ListView mListview;
    private TextView qiangtui_more;
    private TextView remen_more;


    private SwipyRefreshLayout refresh;
    private int typeMale = 5;
    private int typeFemale = 5;
    private String gender;
    private boolean isPrepared;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.romance_xml, null);
        AutoUtils.auto(getActivity());
        isPrepared = true;
        initViews(view);
        // lazyLoad must run after initViews: it posts through refresh, and getNohttp reads gender,
        // and both are assigned there.
        lazyLoad();
        return view;
    }

    /**
     * currentCode is passed only to TitleTools.getTitle; the request URLs are built from typeMale
     * and typeFemale instead.
     */
    private int currentCode = 3;//默认3分类

    private void initViews(View view) {
        // gender is read from GenderTools.GENDER once per view creation, so a later change to that
        // value reaches the titles, the more links and refreshes only when the view is created
        // again.
        gender = GenderTools.GENDER;
        title = TitleTools.getTitle(gender, currentCode);
        qt_text = (TextView) view.findViewById(R.id.off_qt_tv);
        // One title prefix serves both headings and both TypeMoreActivity titles, which differ
        // only by the 强推 or 热门 suffix.
        qt_text.setText(title + "强推");
        rm_text = (TextView) view.findViewById(R.id.off_remen_tv);
        rm_text.setText(title + "热门");

        qiangtui_more = (TextView) view.findViewById(R.id.qiangtui_more);
        qiangtui_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent = new Intent(getActivity(),TypeMoreActivity.class);
                intent.putExtra("title",title + "强推");
                System.out.println("Click gender--->" + gender);
                // This four-argument overload gets 4 here and 2 for the 热门 link, while the page's
                // own request in getNohttp uses the three-argument getUrl.
                intent.putExtra("url",TitleTools.getUrl(gender, typeMale, typeFemale, 4));
                startActivity(intent);
            }
        });
        remen_more = (TextView) view.findViewById(R.id.remen_more);
        remen_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TypeMoreActivity.class);
                intent.putExtra("url", TitleTools.getUrl(gender, typeMale, typeFemale, 2));
                intent.putExtra("title", title + "热门");
                startActivity(intent);
            }
        });

        refresh = (SwipyRefreshLayout) view.findViewById(R.id.romance_item_refresh);
        refresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                refresh.setRefreshing(true);
                getNohttp();

            }
        });
        mGridview = (GridView) view.findViewById(R.id.romance_gv);
        mListview = (ListView) view.findViewById(R.id.romance_lv);
        mGridDatas = new ArrayList<>();
        mListDatas = new ArrayList<>();
        // The selector is fully transparent, so tapped grid cells show no highlight.
        mGridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        grid_adapter = new OffGridAdapter(mGridDatas, getActivity());
        mGridview.setAdapter(grid_adapter);
        mScrollview = (ScrollView) view.findViewById(R.id.romance_scrollview);
        list_adapter = new LibraryAdapter(mListDatas, getActivity());
        mListview.setAdapter(list_adapter);
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                // position indexes mGridDatas here and mListDatas in the list handler, so each
                // list must keep the order its view displays.
                intent.putExtra("bookId", mGridDatas.get(position).getBookId());
                startActivity(intent);
            }
        });
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                intent.putExtra("bookId", mListDatas.get(position).getBookId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        switch (what) {
            case 0:
                refresh.setRefreshing(false);
                // The scroll view is made visible only here, so a failed load leaves its
                // visibility unchanged.
                mScrollview.setVisibility(View.VISIBLE);
                // Both lists are cleared before the reply is parsed, so a reply that fails to
                // parse leaves them empty.
                mGridDatas.clear();
                mListDatas.clear();
                Gson gson = new Gson();
                OffGridBean bean = gson.fromJson(response.get(), OffGridBean.class);
                List<OffGridBean.hitsBook> hitsBook = bean.getBookhitsList();
                List<OffGridBean.recommendBook> recommendBook = bean.getRecommendSiteBooks_sybz();
                String imageUrl = bean.getImageUrl();
                // addAll needs non-null lists, so the reply must include both bookhitsList and
                // recommendSiteBooks_sybz.
                mGridDatas.addAll(recommendBook);
                mListDatas.addAll(hitsBook);
                // Both adapters get the same imageUrl from the reply, set before the
                // notifyDataSetChanged calls that trigger the redraw.
                grid_adapter.setImageUrl(imageUrl);
                list_adapter.setImageUrl(imageUrl);
                grid_adapter.notifyDataSetChanged();
                list_adapter.notifyDataSetChanged();
                break;

        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        refresh.setRefreshing(false);
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        refresh.post(new Runnable() {
            @Override
            public void run() {
                refresh.setRefreshing(true);
                getNohttp();
            }
        });
    }

    public void getNohttp() {
        String url = TitleTools.getUrl(gender, typeMale, typeFemale);
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        // The request id 0 matches the only case handled in onSucceed.
        CallServer.getInstance().add(getActivity(), 0, request, this, true, false);
    }
}
