/*
 * Shows one genre page as a grid of recommended books and a list of hit books, both filled from
 * one GET request. TitleTools builds the request URL from the stored gender and the male or female
 * type code. The page title is the TitleTools entry at currentCode, and the two "more" links open
 * TypeMoreActivity with the same type codes plus a sort value. Loading starts from lazyLoad on the
 * first visible creation or from a pull-to-refresh. The reply handler clears and refills the list
 * objects the adapters were built over.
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

/**
 * 军事
 */
public class War extends BaseFragment implements HttpListener<String> {
    private GridView mGridview;
    private ListView mListview;
    private OffGridAdapter grid_adapter;
    private LibraryAdapter list_adapter;
    private TextView qt_text, rm_text;
    private ScrollView mScrollview;
    private SwipyRefreshLayout refresh;
    private TextView remen_more, qiangtui_more;
    /**
     * Category type codes per gender; only the one matching gender goes into URLs, so "male" sends
     * type=2 and any other gender type=4.
     */
    private int typeMale = 2;
    private int typeFemale = 4;
    private List<OffGridBean.recommendBook> mGridDatas;
    private List<OffGridBean.hitsBook> mListDatas;
    /**
     * Index into TitleTools' title arrays; 2 gives 军事 for male readers and 总裁 otherwise.
     */
    private int currentCode = 2;
    /**
     * Captured once in initViews; every later request and both "more" links reuse this value.
     */
    private String gender;
    private String title;
    /**
     * Set in onCreateView before lazyLoad so the first load waits until the views exist.
     */
    private boolean isPrepared;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.romance_xml, null);
        AutoUtils.auto(getActivity());
        isPrepared = true;
        initViews(view);
        lazyLoad();
        return view;
    }

    private void initViews(View view) {
        gender = GenderTools.GENDER;
        // Computed before the labels and listeners below, which all append a suffix to it.
        title = TitleTools.getTitle(gender, currentCode);
        qt_text = (TextView) view.findViewById(R.id.off_qt_tv);
        qt_text.setText(title + "强推");
        rm_text = (TextView) view.findViewById(R.id.off_remen_tv);
        rm_text.setText(title + "热门");
        qiangtui_more = (TextView) view.findViewById(R.id.qiangtui_more);
        qiangtui_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TypeMoreActivity.class);
                intent.putExtra("title", title + "强推");
                // Sort 4 goes with the 强推 link, while the 热门 link below passes sort 2, so both
                // open TypeMoreActivity on the same type in a different order.
                intent.putExtra("url", TitleTools.getUrl(gender, typeMale, typeFemale, 4));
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
        // A pull in any direction reloads the whole page; there is no paging.
        refresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                refresh.setRefreshing(true);
                getNohttp();

            }
        });


        mGridview = (GridView) view.findViewById(R.id.romance_gv);

        mListview = (ListView) view.findViewById(R.id.romance_lv);
        // Handed to the adapters and later refilled in place, so onSucceed must not assign new
        // lists to these fields.
        mGridDatas = new ArrayList<>();
        mListDatas = new ArrayList<>();
        // The selector is fully transparent, so grid presses show no highlight.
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
                // position indexes mGridDatas, the adapter's own list, so the tapped cell and the
                // id sent stay in step.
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
                mScrollview.setVisibility(View.VISIBLE);
                // Clears before refilling so repeated refreshes never stack duplicate books.
                mGridDatas.clear();
                mListDatas.clear();
                Gson gson = new Gson();
                // The grid takes the recommend section and the list the hits section; both
                // adapters share the reply's image base URL.
                OffGridBean bean = gson.fromJson(response.get(), OffGridBean.class);
                List<OffGridBean.hitsBook> hitsBook = bean.getBookhitsList();
                List<OffGridBean.recommendBook> recommendBook = bean.getRecommendSiteBooks_sybz();
                String imageUrl = bean.getImageUrl();
                mGridDatas.addAll(recommendBook);
                mListDatas.addAll(hitsBook);
                grid_adapter.setImageUrl(imageUrl);
                list_adapter.setImageUrl(imageUrl);

                grid_adapter.notifyDataSetChanged();
                list_adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // Only stops the spinner; the previous grid and list stay visible.
        refresh.setRefreshing(false);

    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        // Posting waits until the layout is attached, so the refresh indicator can show before the
        // request goes out.
        refresh.post(new Runnable() {
            @Override
            public void run() {
                refresh.setRefreshing(true);
                getNohttp();
            }
        });
    }

    public void getNohttp() {
        // E.g. "male" gives query sex=1&type=2 and any other gender sex=2&type=4. what = 0 matches
        // the only case onSucceed handles.
        String url = TitleTools.getUrl(gender, typeMale, typeFemale);
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        CallServer.getInstance().add(getActivity(), 0, request, this, true, false);
    }

}
