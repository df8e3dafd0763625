/*
 * Builds the featured bookstore page from a single index request that carries the reader's gender
 * code. The request runs on the first visible creation and on each pull-to-refresh. The JSON reply
 * is parsed with Gson and fills an ad carousel, a notice marquee, a hot list, a recommend grid, a
 * new-book grid, a second list and a recently-updated list. Each adapter is built once over a list
 * field, and every reply clears and refills those same list objects before notifying, so those
 * fields must keep their instances after init. Taps on items, banners or notices open a detail
 * screen with an id read from the backing lists.
 */
package com.example.fivesky.bookstore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.common.BaseFragment;
import com.example.fivesky.R;
import com.example.fivesky.adapter.BookDetailListAdpter;
import com.example.fivesky.adapter.LatelyUpdateListAdapter;
import com.example.fivesky.adapter.LibraryAdapter;
import com.example.fivesky.adapter.OffGridAdapter;
import com.example.fivesky.bean.ADInfo;
import com.example.fivesky.bean.Notices;
import com.example.fivesky.bean.OffGridBean;
import com.example.fivesky.bean.SelectBookBean;
import com.example.fivesky.guide.activity.GenderTools;
import com.example.fivesky.nohttp.CallServer;
import com.example.fivesky.nohttp.HttpListener;
import com.example.fivesky.ui.BookDetailActivity;
import com.example.fivesky.ui.NoticeActivity;
import com.example.fivesky.util.AutoUtils;
import com.example.swiprefreshviewdemo.Utils.SwipyRefreshLayout;
import com.example.swiprefreshviewdemo.Utils.SwipyRefreshLayoutDirection;
import com.example.view.ImageCycleView;
import com.example.view.MarqueeView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 精选
 */
public class Select extends BaseFragment implements View.OnClickListener,HttpListener<String>,AdapterView.OnItemClickListener {
    private ListView hotList;
    private ADInfo info;
    private ArrayList<ADInfo> infos;
    private ArrayList<Map<String, Object>> list1;
    private ScrollView select_scrollview;
    private SwipyRefreshLayout select_refresh_sl;
    private GridView recommendGrid, newGrid;
    private ListView newList;
    private ListView latelyList;
    private MarqueeView mar;
    private List<SelectBookBean.updateBookBean> updateList;
    /**
     * hotListBean, recommendGridBean and newBookBean are the exact lists their adapters were built
     * over, so onSucceed clears and refills them rather than assigning new lists.
     */
    private List<OffGridBean.hitsBook> hotListBean;
    private List<OffGridBean.recommendBook> recommendGridBean;
    /**
     * Backs both the new-book grid and the list at select_tuijian_list, so both views draw from
     * this one list.
     */
    private List<OffGridBean.recommendBook> newBookBean;
    /**
     * Holds the reply's own hits list from the latest load. Hot-list taps read ids from here,
     * while hotListBean holds the copy the adapter shows.
     */
    private List<OffGridBean.hitsBook> hitsBook;
    private LatelyUpdateListAdapter latelyAdapter;
    /**
     * Notice titles for the marquee, cleared and rebuilt on each reply that has notices.
     */
    private List<String> items = new ArrayList<>();
    /**
     * Id of the most recently tapped book, written and read only inside onItemClick.
     */
    private String bookId;
    private LibraryAdapter list_adapter;
    private OffGridAdapter grid_adapter;
    private OffGridAdapter new_grid_adapter;
    private ImageCycleView mAdView;
    private LinearLayout notice_ll;
    private List<String> notices;
    private BookDetailListAdpter tuijian_adpter;
    /**
     * Gender code from TitleTools.getGender: 1 for "male", 2 for anything else. It is sent as the
     * sex query parameter.
     */
    private int sex;
    /**
     * Set once the view exists; lazyLoad returns early until then, so it never reaches views that
     * are still null.
     */
    private boolean isPrepared;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_xml, container, false);
        AutoUtils.auto(getActivity());
        // Marks views ready before lazyLoad so a fragment already visible starts loading at once.
        // initdata runs before init because init hands the lists it creates to the adapters.
        isPrepared = true;
        initdata();
        init(view);
        lazyLoad();
        return view;
    }

    private void initdata() {
        updateList = new ArrayList<>();
        hotListBean = new ArrayList<>();
        recommendGridBean = new ArrayList<>();
        newBookBean = new ArrayList<>();
        infos = new ArrayList<>();
        // Read only here, so every later refresh sends the gender code captured when the view was
        // created.
        sex = TitleTools.getGender(GenderTools.GENDER);
    }

    private void init(View v) {
        // Replaces the list initdata made before latelyAdapter is built over it, so onSucceed and
        // that adapter share this instance.
        updateList = new ArrayList<>();
        mAdView = (ImageCycleView)v. findViewById(R.id.ad_view);
        select_scrollview = (ScrollView) v.findViewById(R.id.select_scrollview);
        select_refresh_sl = (SwipyRefreshLayout) v.findViewById(R.id.select_refresh_sl);
        notice_ll = (LinearLayout) v.findViewById(R.id.select_notice_ll);
        // A pull in either direction repeats the same full index request; the direction is ignored
        // and there is no paging.
        select_refresh_sl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                select_refresh_sl.setRefreshing(true);
                getNohttp();
            }

        });

        hotList = (ListView) v.findViewById(R.id.select_hot_lv);
        hotList.setOnItemClickListener(this);
        list_adapter = new LibraryAdapter(hotListBean, getActivity());
        hotList.setAdapter(list_adapter);

        recommendGrid = (GridView) v.findViewById(R.id.select_recommend_grid);
        recommendGrid.setOnItemClickListener(this);
        grid_adapter = new OffGridAdapter(recommendGridBean, getActivity());
        recommendGrid.setAdapter(grid_adapter);

        newGrid = (GridView) v.findViewById(R.id.select_newbook_grid);
        newGrid.setOnItemClickListener(this);
        new_grid_adapter = new OffGridAdapter(newBookBean, getActivity());
        newGrid.setAdapter(new_grid_adapter);

        newList = (ListView) v.findViewById(R.id.select_tuijian_list);
        newList.setOnItemClickListener(this);
        tuijian_adpter = new BookDetailListAdpter(getActivity(), newBookBean);
        newList.setAdapter(tuijian_adpter);

        latelyList = (ListView) v.findViewById(R.id.select_lately_list);
        latelyList.setOnItemClickListener(this);
        latelyAdapter = new LatelyUpdateListAdapter(getActivity(), updateList);
        latelyList.setAdapter(latelyAdapter);
        mar = (MarqueeView) v.findViewById(R.id.mv_bar1);


    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes banner rotation; mAdView is assigned in init, so this relies on onCreateView
        // having run first.
        mAdView.startImageCycle();
    }


    @Override
    public void onPause() {
        super.onPause();
//暂停广告栏轮播
        mAdView.pushImageCycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
//停止广告栏轮播
        mAdView.pushImageCycle();
    }

    /**
     * Banner callbacks. position indexes infos, which onSucceed replaces with a fresh list on each
     * load, so a tap resolves against the newest banner order.
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            Intent intent = new Intent(getActivity(), BookDetailActivity.class);
            intent.putExtra("bookId", infos.get(position).getId());
            startActivity(intent);

        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            // Delegates fetching and caching of each banner image to the Universal Image Loader
            // singleton.
            ImageLoader.getInstance().displayImage(imageURL, imageView);
        }
    };

    @Override
    protected void lazyLoad() {
        // Skips until the view exists and the fragment is shown; isVisible comes from
        // BaseFragment.
        if (!isPrepared || !isVisible) {
            return;
        }
        // Posting defers the start to the view's message queue, so setRefreshing runs once the
        // layout is attached and the indicator can show.
        select_refresh_sl.post(new Runnable() {
            @Override
            public void run() {
                select_refresh_sl.setRefreshing(true);
                getNohttp();
            }
        });
    }



    public void getNohttp() {
        String url = "https://app.bookstore.example:8443/appbg/index";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        //添加参数
        request.add("sex", sex);
        // what = 0 tags this request, matching the only case onSucceed handles; this fragment
        // receives both success and failure.
        CallServer.getInstance().add(getActivity(), 0, request, this, true, false);

    }
    @Override
    public void onSucceed(int what, Response<String> response) {
        switch (what) {
            case 0:
                select_refresh_sl.setRefreshing(false);
                select_scrollview.setVisibility(View.VISIBLE);
                // Clears in place so the adapters, which hold these very list objects, see only
                // the new contents after notifyDataSetChanged, and repeated loads never stack
                // duplicates.
                updateList.clear();
                hotListBean.clear();
                recommendGridBean.clear();
                newBookBean.clear();
                Gson gson = new Gson();
                // The whole page comes from one JSON object; each getter below returns one section
                // of it.
                SelectBookBean selectBookBean = gson.fromJson(response.get(), SelectBookBean.class);
                String imageUrl = selectBookBean.getImageUrl();
                String imglb = selectBookBean.getImageUrlLb();
                List<SelectBookBean.updateBookBean> newList = selectBookBean.getNewList();
                // Kept in the field so onItemClick resolves hot-list taps against this reply's
                // list.
                hitsBook = selectBookBean.getBookhitsList();
                final List<Notices> noticeBean = selectBookBean.getNoticeList();
                List<OffGridBean.recommendBook> recommendBook = selectBookBean.getRecommendSiteBooks_sybz();
                List<SelectBookBean.cycleBean> cycleBean1 = selectBookBean.getRecommendSiteBooks_lb();
                List<OffGridBean.recommendBook> newBook = selectBookBean.getRecommendSiteBooks_xs();
                infos = new ArrayList<>();
                // Each carousel URL is the lb prefix joined directly to the entry's relative path;
                // e.g. prefix "img/" and path "a.jpg" give "img/a.jpg". The book id lets a banner
                // tap open that book.
                for (int i = 0; i < cycleBean1.size(); i++) {
                    info = new ADInfo();
                    SelectBookBean.cycleBean bean = cycleBean1.get(i);
                    String url_1 = bean.getPopImgUrl();
                    String url = imglb + url_1;
                    info.setUrl(url);
                    info.setId(bean.getBookId());
                    infos.add(info);
                }


                updateList.addAll(newList);
                hotListBean.addAll(hitsBook);
                recommendGridBean.addAll(recommendBook);
                newBookBean.addAll(newBook);
                // All three book adapters use the same image base URL from the reply to complete
                // their cover paths.
                list_adapter.setImageUrl(imageUrl);
                grid_adapter.setImageUrl(imageUrl);
                new_grid_adapter.setImageUrl(imageUrl);
                latelyAdapter.notifyDataSetChanged();
                list_adapter.notifyDataSetChanged();
                grid_adapter.notifyDataSetChanged();
                new_grid_adapter.notifyDataSetChanged();
                tuijian_adpter.notifyDataSetChanged();
                mAdView.setImageResources(infos, mAdCycleViewListener);

                // With no notices the marquee strip is hidden. Otherwise titles are added in reply
                // order, so a marquee position maps to the same index in noticeBean.
                if (noticeBean.size() == 0) {
                    notice_ll.setVisibility(View.GONE);

                } else {
                    notice_ll.setVisibility(View.VISIBLE);
                    items.clear();
                    for (int i = 0; i < noticeBean.size(); i++) {
                        items.add(noticeBean.get(i).getTitle());
                    }
                    //设置轮播内容
                    mar.startWithList(items);
                    // The listener captures this reply's noticeBean, so a tap opens a notice from
                    // the load that set the marquee. Any exception while launching is caught and
                    // the tap then does nothing.
                    mar.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, TextView textView) {
                            try {
                                Intent intent = new Intent(getActivity(), NoticeActivity.class);
                                intent.putExtra("noticeId", noticeBean.get(position).getNoticeId());
                                startActivity(intent);
                            } catch (Exception e) {
                            }

                        }

                    });
                }
                break;

        }

    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // Only ends the spinner; the lists, grids and carousel keep whatever the last successful
        // load put there.
        select_refresh_sl.setRefreshing(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dispatches on the id of the tapped view. Each branch reads a bookId from the list
        // backing that view and opens the book detail screen with it.
        switch (parent.getId()) {
            case R.id.select_hot_lv:
                bookId = hitsBook.get(position).getBookId();
                Intent intent_hot = new Intent(getActivity(), BookDetailActivity.class);
                intent_hot.putExtra("bookId", bookId);
                startActivity(intent_hot);
                break;

            case R.id.select_recommend_grid:
                bookId = recommendGridBean.get(position).getBookId();
                Intent intent_recommend = new Intent(getActivity(), BookDetailActivity.class);
                intent_recommend.putExtra("bookId", bookId);
                startActivity(intent_recommend);
                break;

            case R.id.select_newbook_grid:
                bookId = newBookBean.get(position).getBookId();
                Intent intent_new = new Intent(getActivity(), BookDetailActivity.class);
                intent_new.putExtra("bookId", bookId);
                startActivity(intent_new);
                break;

            case R.id.select_tuijian_list:
                // Rows of this list are shifted by four into newBookBean: row 0 reads element 4
                // and row 2 reads element 6.
                bookId = newBookBean.get(position + 4).getBookId();
                Intent intent_tuijian = new Intent(getActivity(), BookDetailActivity.class);
                intent_tuijian.putExtra("bookId", bookId);
                startActivity(intent_tuijian);
                break;

            case R.id.select_lately_list:
                bookId = updateList.get(position).getBookId();
                Intent intent_latelyupdate = new Intent(getActivity(), BookDetailActivity.class);
                intent_latelyupdate.putExtra("bookId", bookId);
                startActivity(intent_latelyupdate);
                break;

        }

    }
}
