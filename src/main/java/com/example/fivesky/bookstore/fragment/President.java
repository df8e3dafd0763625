/*
 * Builds a bookstore page whose grid shows recommended books and whose list shows hits, both taken
 * from one JSON reply. After onCreateView sets isPrepared and runs initViews, lazyLoad starts a
 * load only if the inherited isVisible flag is also true. A swipe on refresh starts the same load.
 * getNohttp queues a GET request with id 0, and onSucceed parses the reply with Gson and refills
 * the two lists the adapters were created with. Tapping a row opens BookDetailActivity with that
 * row's book id. The two more labels open TypeMoreActivity with a title and a URL.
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
import com.example.fivesky.util.AndroidTool;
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

public class President extends BaseFragment implements HttpListener<String> {
    private ListView mListview;
    private GridView mGridview;
    private ScrollView mScrollview;
    private boolean isPrepared;
    private SwipyRefreshLayout refresh;
    private List<OffGridBean.recommendBook> mGridDatas;
    private List<OffGridBean.hitsBook> mListDatas;
    private OffGridAdapter grid_adapter;
    private LibraryAdapter list_adapter;
    private TextView qt_text, rm_text, qiangtui_more, remen_more;
    private String gender;
    /**
     * Both codes are 12, so these two getUrl arguments are the same whichever gender is cached.
     * currentCode is used only for the title.
     */
    private int typeMale = 12;
    private int typeFemale = 12;
    private int currentCode = 5;// 男女频分类代码
    private String title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.romance_xml, null);
        AutoUtils.auto(getActivity());
        isPrepared = true;
        initViews(view);
        // lazyLoad runs last, after isPrepared is true and refresh exists. Its guard also handles
        // calls that arrive before this method.
        lazyLoad();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes a marker string to AndroidTool.Log each time the fragment resumes.
        AndroidTool.Log(getActivity(), "President  onResume");
    }

    private void initViews(View view) {

        gender = GenderTools.GENDER;
        // title is fixed once from the cached gender and currentCode 5. It prefixes both headers
        // and both more-screen titles.
        title = TitleTools.getTitle(gender, currentCode);
        qt_text = (TextView) view.findViewById(R.id.off_qt_tv);
        qt_text.setText(title + "强推");
        rm_text = (TextView) view.findViewById(R.id.off_remen_tv);
        rm_text.setText(title + "热门");
        qiangtui_more = (TextView) view.findViewById(R.id.qiangtui_more);
        qiangtui_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        TypeMoreActivity.class);
                intent.putExtra("title", title + "强推");
                // This button asks getUrl with 4 and the other button with 2. Both pass the cached
                // gender and codes, so a gender change after creation is not reflected.
                intent.putExtra("url",TitleTools.getUrl(gender, typeMale, typeFemale,4));
                startActivity(intent);
            }
        });
        remen_more = (TextView) view.findViewById(R.id.remen_more);
        remen_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        TypeMoreActivity.class);
                intent.putExtra("url",TitleTools.getUrl(gender, typeMale, typeFemale,2));
                intent.putExtra("title", title + "热门");
                startActivity(intent);
            }
        });
        refresh = (SwipyRefreshLayout) view
                .findViewById(R.id.romance_item_refresh);
        refresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Turning the spinner on here keeps it showing until onSucceed or onFailed turns
                // it off.
                refresh.setRefreshing(true);
                getNohttp();
            }

        });
        mGridview = (GridView) view.findViewById(R.id.romance_gv);
        mListview = (ListView) view.findViewById(R.id.romance_lv);
        mGridDatas = new ArrayList<>();
        mListDatas = new ArrayList<>();

        mGridview.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 取消GridView选中时的背景
        grid_adapter = new OffGridAdapter(mGridDatas, getActivity());
        mGridview.setAdapter(grid_adapter);

        mScrollview = (ScrollView) view.findViewById(R.id.romance_scrollview);

        list_adapter = new LibraryAdapter(mListDatas, getActivity());

        mListview.setAdapter(list_adapter);

        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                Intent intent = new Intent(getActivity(),
                        BookDetailActivity.class);
                // The tapped position is used as an index into mGridDatas. This is valid because
                // the adapter renders from that same list.
                intent.putExtra("bookId", mGridDatas.get(position).getBookId());
                startActivity(intent);
            }
        });
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                Intent intent = new Intent(getActivity(),
                        BookDetailActivity.class);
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
                // The scroll view is made visible on success. Nothing in this class hides it
                // again.
                mScrollview.setVisibility(View.VISIBLE);
                // Clearing and then calling addAll keeps the list objects the adapters hold. Each
                // reload therefore replaces rows instead of appending to them.
                mGridDatas.clear();
                mListDatas.clear();
                Gson gson = new Gson();
                OffGridBean bean = gson.fromJson(response.get(), OffGridBean.class);
                List<OffGridBean.hitsBook> hitsBook = bean.getBookhitsList();
                List<OffGridBean.recommendBook> recommendBook = bean.getRecommendSiteBooks_sybz();
                String imageUrl = bean.getImageUrl();
                mGridDatas.addAll(recommendBook);
                mListDatas.addAll(hitsBook);
                // The image URL from the reply is given to both adapters before they are notified,
                // so redrawn rows use the latest value.
                grid_adapter.setImageUrl(imageUrl);
                list_adapter.setImageUrl(imageUrl);
                grid_adapter.notifyDataSetChanged();
                list_adapter.notifyDataSetChanged();

                break;
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // Failure only ends the spinner. The lists keep their previous contents and no retry is
        // made.
        refresh.setRefreshing(false);
    }

    @Override
    protected void lazyLoad() {
        // Both conditions must hold: isPrepared shows that initViews ran, and isVisible comes from
        // BaseFragment.
        if (!isPrepared || !isVisible) {
            return;
        }
        // Posting to refresh delays setRefreshing and the request until the view's queue runs,
        // after onCreateView has returned.
        refresh.post(new Runnable() {
            @Override
            public void run() {
                refresh.setRefreshing(true);
                getNohttp();
            }
        });
    }

    public void getNohttp() {
        String url = TitleTools.getUrl(gender,typeMale,typeFemale);
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        // Id 0 ties the reply to the single case in onSucceed. This fragment is the listener for
        // both outcomes.
        CallServer.getInstance().add(getActivity(), 0, request, this, true, false);
    }

}
