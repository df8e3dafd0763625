/*
 * Builds the bookstore screen: a row of seven tabs bound to a ViewPager of category fragments,
 * plus a search box and a popup for switching between the male and female theme. onCreateView
 * applies the theme and picks the tab titles from GenderTools.GENDER. Every onResume then rebuilds
 * the views and the adapter through initView and jumps to the page held in
 * GenderTools.CURRENT_LOCATION. onSaveInstanceState writes the current page into that static field
 * and onCreateView resets it to 0, so a fresh view starts on the first tab while a resumed one
 * returns to the saved tab. Picking a gender in the popup saves it, finishes the activity and
 * starts MainActivity.
 */
package com.example.fivesky.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.common.Data;
import com.example.fivesky.R;
import com.example.fivesky.bookstore.fragment.Classify;
import com.example.fivesky.bookstore.fragment.Metropolis;
import com.example.fivesky.bookstore.fragment.Officialdom;
import com.example.fivesky.bookstore.fragment.President;
import com.example.fivesky.bookstore.fragment.Romance;
import com.example.fivesky.bookstore.fragment.Select;
import com.example.fivesky.bookstore.fragment.War;
import com.example.fivesky.guide.activity.GenderTools;
import com.example.fivesky.guide.activity.MainActivity;
import com.example.fivesky.ui.BookSearchActivity;
import com.example.fivesky.util.AutoUtils;
import com.example.fivesky.util.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 书城
 */

public class Bookstore extends Fragment implements View.OnClickListener{

    private EditText bookstore_search; //搜索按钮
    private TextView genderTitle; //男/女
    private PopupWindow mPop; //Popwindow
    private TextView boy ;
    private TextView girl;
    /**
     * Copied from GenderTools.GENDER in onCreateView; "male" selects the green theme and the male
     * titles, and any other value selects the red theme and the female titles.
     */
    private String gender;//设置 theme
    private ViewPager bookstore_viewpager;
    private PagerSlidingTabStrip bookstore_tab;
    /**
     * Filled in onCreateView from one of the two arrays. Its size is the page count and its
     * entries are the tab labels, so it must be set before initView attaches the adapter.
     */
    private List<String> titles ;
    /**
     * Each category fragment is created lazily by MyAdapter.getItem and then reused for its
     * position, including after the adapter is rebuilt.
     */
    private Select select;
    private Officialdom officialdom;
    private War war;
    private Metropolis metropolis;
    private Romance romance;
    private President president;
    private Classify classify;

    //【书城】 7个tab titleS ,男生用
    private final String[] TITLES_MALE = new String[] {"精选", "官场", "军事", "都市", "悬疑", "穿越","分类"};
    //【书城】 7个tab titleS ,女生用
    private final String[] TITLES_FEMALE = new String[] {"精选", "言情", "总裁", "都市", "灵异", "穿越","分类"};
    private View view; //View,整个页面
    private Data data; //全局变量
    private String userName = null; //当前登录的用户名
    /**
     * Page to show once the adapter is attached; initView loads it from
     * GenderTools.CURRENT_LOCATION.
     */
    private int currentLocation = 0;//当前fragment的位置


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //1.获得theme
        gender= GenderTools.GENDER;
        // The theme is applied to the host activity before the layout is inflated, so views
        // created afterwards from that context pick up the chosen style.
        FragmentUtil.setTheme(getActivity(),gender);
        // Kept in a field because initView runs from onResume, not here, and needs the same
        // inflated tree each time.
        view = inflater.inflate(R.layout.bookstore,null);
        AutoUtils.auto(getActivity()); //分辨率适配
        data = (Data)getActivity().getApplication(); //得到全局变量
        System.out.println("Bookstore.onCreateView()");

        //2. 设置当前位置为0，即onCreate时候自动显示第一个
        GenderTools.CURRENT_LOCATION = 0;

        //3.初始化ViewPager里的7个文章分类
        titles = new ArrayList<String>();
        // Only the exact string "male" picks the male titles; every other value falls through to
        // the female list. Both arrays hold seven entries, which matches the seven cases in
        // MyAdapter.getItem.
        if(gender.equals("male")){
            for(int i = 0 ; i < TITLES_MALE.length;i++){
                titles.add(TITLES_MALE[i]);
            }
        }else {
            for(int i = 0 ;i < TITLES_FEMALE.length ;i++){
                titles.add(TITLES_FEMALE[i]);
            }
        }
        return view;
    }


    //页面跳转 返回原页面
    @Override
    public void onResume() {
        super.onResume();
        System.out.println("Bookstore.onResume()");
        // initView runs on every resume, not once, so the tabs, the adapter and the gender popup
        // are rebuilt each time the page comes back, and the saved page index is applied again.
        initView(view);//初始化 View
    }

    //保存状态时记录当前位置
    @Override
    public void onSaveInstanceState(Bundle outState) {
        //记录当前fragment的位置
        GenderTools.CURRENT_LOCATION = bookstore_viewpager.getCurrentItem();
        // The index goes into a static field, not into outState, and the next initView reads it
        // back. For example, leaving from the third tab stores 2, so returning reopens that tab.
        super.onSaveInstanceState(outState);
    }


    private void initView(View view) {
        //1.返回当前fragment的位置
        currentLocation = GenderTools.CURRENT_LOCATION;

        //2.搜索按钮设置
        bookstore_search = (EditText) view.findViewById(R.id.bookstore_search);
        bookstore_search.setHintTextColor(Color.parseColor("#D3D3D3"));
        bookstore_search.setCompoundDrawablePadding(15); //textview里面图片和文字之间的间隔
        // A tap goes to the bookstore_search case in onClick, which opens BookSearchActivity
        // instead of editing text here.
        bookstore_search.setOnClickListener(this);

        //3.tab
        bookstore_tab = (PagerSlidingTabStrip) view.findViewById(R.id.bookstore_tab);
        bookstore_viewpager = (ViewPager) view.findViewById(R.id.bookstore_viewpager);

        //设置boy girl
        initspinner(view);


        // dm turns the dp and sp values below into pixels. At density 3.0, 2dp becomes 6px; at
        // 2.25 it becomes 4.5, and the int cast cuts that to 4.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        //设置Tab分隔线颜色
        bookstore_tab.setDividerColor(Color.TRANSPARENT);
        //设置Tab底部线的高度
        bookstore_tab.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        //设置Tab指示器Indicator的高度
        bookstore_tab.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        //设置Tab标题文字的大小
        bookstore_tab.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
        //tab背景色
        bookstore_tab.setTabBackground(0);

        // A new adapter on the child fragment manager is made on each resume. getItem hands back
        // the fragments already cached in this class's fields, so the same instances survive the
        // rebuild.
        bookstore_viewpager.setAdapter(new MyAdapter(getChildFragmentManager()));
        //预加载多少页
        bookstore_viewpager.setOffscreenPageLimit(7);
        //绑定tab
        bookstore_tab.setViewPager(bookstore_viewpager);

        System.out.println("currentLocation--------->"+currentLocation);
        bookstore_tab.setShouldExpand(true);
        // Called after setViewPager, so the tab strip is already bound when the pager moves to the
        // restored page. currentLocation is 0 right after onCreateView.
        bookstore_viewpager.setCurrentItem(currentLocation);
    }

    private void initspinner(View view) {
        // The popup content is inflated once per initspinner call and shared by every PopupWindow
        // that the title click creates below.
        View popinflate = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow,null);
        //1.男生女生的button
        genderTitle = (TextView) view.findViewById(R.id.bookstore_spinner);
        // genderTitle must be found before setTitle, which writes into it.
        setTitle(gender);//显示主页面中的当前是男/女

        //2.boy,girl文字选择
        boy = (TextView) popinflate.findViewById(R.id.bookstore_boy);
        // boy and girl route to onClick, which dismisses mPop. They can only be tapped while the
        // popup built in genderTitle's listener is showing, so mPop is set by then.
        boy.setOnClickListener(this);
        girl = (TextView) popinflate.findViewById(R.id.bookstore_girl);
        girl.setOnClickListener(this);

        //3. popwindow
        genderTitle.setOnClickListener(new View.OnClickListener() {
            // A new PopupWindow is built on each tap around the same content view. The focusable
            // flag lets it take focus so Back and outside taps can close it.
            @Override
            public void onClick(View v) {
                //1、new PopupWindow
                mPop = new PopupWindow(popinflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
                //2、取得测量的宽高
                int Width = popinflate.getMeasuredWidth();
                int high = popinflate.getMeasuredHeight();
                int[] location = new int[2];
                //3、设置
                // 需要设置一下此参数，点击外边可消失(不设置会导致在点击手机的返回键时PopupWindow不消失)
                mPop.setBackgroundDrawable(new BitmapDrawable());
                // 设置点击窗口外边窗口消失:
                mPop.setOutsideTouchable(true);
                // 设置此参数获得焦点
                mPop.setFocusable(true);
                //点击弹出框下面开始弹出
                v.getLocationOnScreen(location);
                mPop.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] );
                mPop.showAsDropDown(v);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //1.男生/女生
            case R.id.bookstore_boy: //男生
                // Switching gender dismisses the popup, finishes the host activity and starts
                // MainActivity again, so the whole screen is rebuilt under the new theme. finish()
                // only schedules the close, so getActivity() still returns the host for the Intent
                // and the setMale call that follow.
                mPop.dismiss();
                getActivity().finish(); //摧毁
                onDestroy();    //摧毁
                Intent intent2 = new Intent(getActivity(),MainActivity.class);
                startActivity(intent2);
                genderTitle.setText("男生");
                //保存主题 theme_male
                GenderTools.setMale(getActivity(),"male");
                break;
            // Same sequence as the boy case, but it saves "female".
            case R.id.bookstore_girl: //女生
                mPop.dismiss();
                getActivity().finish(); //摧毁
                onDestroy();    //摧毁
                Intent intent3 = new Intent(getActivity(),MainActivity.class);
                startActivity(intent3);
                genderTitle.setText("女生");
                //保存主题 theme_female
                GenderTools.setMale(getActivity(),"female");
                break;

            //2.搜索按钮
            case R.id.bookstore_search:
                Intent intent = new Intent(getActivity(),BookSearchActivity.class);
                startActivity(intent);
                break;
        }
    }

    //显示男生还是女生
    private void setTitle(String gender) {
        // Same rule as in onCreateView: only "male" shows 男生, and any other value shows 女生.
        if(gender.equals("male")){
            genderTitle.setText("男生");
        }else {
            genderTitle.setText("女生");
        }
    }

    //ViewPager Adapter
    class MyAdapter extends FragmentStatePagerAdapter {

        /**
         * Given getChildFragmentManager, so the category fragments belong to this fragment rather
         * than to the activity.
         */
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Labels come from the list chosen in onCreateView. A position shows a male or a
            // female title, while getItem returns the same fragment class either way.
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 6 map to fixed fragment classes whatever the gender. Each is built on
            // its first request and kept in a field, so later calls return the same instance. Any
            // other position returns null, and getCount's seven titles keep such positions from
            // being asked for.
            switch (position) {

                case 0:

                    if (select == null) {
                        select = new Select();
                    }
                    return select;
                case 1:
                    if (officialdom == null) {
                        officialdom = new Officialdom();
                    }
                    return officialdom;
                case 2:
                    if (war == null) {
                        war = new War();
                    }
                    return war;
                case 3:
                    if (metropolis == null) {
                        metropolis = new Metropolis();
                    }
                    return metropolis;
                case 4:
                    if (romance == null) {
                        romance = new Romance();
                    }
                    return romance;
                case 5:
                    if (president == null) {
                        president = new President();
                    }
                    return president;
                case 6:
                    if (classify == null) {
                        classify = new Classify();
                    }
                    return classify;
            }
            return null;
        }

        @Override
        public int getCount() {
            // Seven for either gender, since both title arrays have seven entries.
            return titles.size();
        }
    }

}
