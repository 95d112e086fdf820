/*
 * Builds the home screen from four parts: a two-page carousel of icon grids filled from a JSON
 * feed, a paged list of locally stored history rows, a banner ad, and analytics hits. NetUtils
 * fetches the feed and reports through success or failed, and each of these posts a message to
 * handler. A what=2 message runs initWebUrl, which parses the text with initList and then builds
 * the pages and dots in initHomeData. The same handler drives the carousel: onResume queues a
 * what=1 tick every 3 seconds and onPause clears the queue. History rows are read from the
 * database in pages of 20 by startLoad and getMoreData, which share mBeans, currentPage and
 * isNoData with the scroll listener. The first grid cell opens system casting settings through
 * dpHudong, and the other cells open BrowserActivity with the cell's fields as extras.
 */
package com.obsanix.sjtpsq.app.screencast.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obsanix.sjtpsq.app.screencast.R;
import com.obsanix.sjtpsq.app.screencast.TTAdManagerHolder;
import com.obsanix.sjtpsq.app.screencast.VApplication;
import com.obsanix.sjtpsq.app.screencast.base.BaseFragment;
import com.obsanix.sjtpsq.app.screencast.csj.view.DislikeDialog;
import com.obsanix.sjtpsq.app.screencast.database.HistoryData;
import com.obsanix.sjtpsq.app.screencast.ui.adapter.EndLessRecyclerOnScrollListener;
import com.obsanix.sjtpsq.app.screencast.ui.adapter.LoadMoreWrapper;
import com.obsanix.sjtpsq.app.screencast.ui.adapter.RecyclerHistroyAdapter;
import com.obsanix.sjtpsq.app.screencast.ui.provider.MiracastWidgetProvider;
import com.obsanix.sjtpsq.app.screencast.utils.NetUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Implements NetUtils.MyNetCall so that it receives the feed result; both fetch calls pass
 * HomeFragment.this as the callback.
 */
public class HomeFragment extends BaseFragment implements NetUtils.MyNetCall {

    @BindView(R.id.et_goodsname)
    EditText et_goodsname;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.rv_history)
    RecyclerView rv_history;
    @BindView(R.id.swipeRefreshView)
    SwipeRefreshLayout swipeRefreshView;
    @BindView(R.id.tv_title)
    TextView tv_title;

    LinearLayoutManager linearLayoutManager;

    NetUtils netUtils;

    /**
     * Holds one GridView per carousel page, built by initHomeData; its size sets the pager's page
     * count and the point where the auto-advance wraps.
     */
    private ArrayList<GridView> imgList;
    /**
     * Index of the dot that is currently disabled (grey); it starts at 0 to match the first dot,
     * which is built disabled.
     */
    private int lastPointPosition;

    /**
     * Only the length is read: two entries give two carousel pages, page 0 for oneList and page 1
     * for twoList.
     */
    private int[] imageArr = {R.mipmap.video_brightness_bg, R.mipmap.video_volumn_bg};

    @BindView(R.id.point_group)
    LinearLayout pointGroup;

    /**
     * Grid data per page; each map holds name, img, weburl, pingbi, isllq, ifram and ggtag, except
     * the leading mirror entry, which has only name and img.
     */
    private List<HashMap<String, String>> oneList;
    private List<HashMap<String, String>> twoList;

    //轮播是否运行
    private boolean isRuning = true;

    //网络结果消息
    Message msg;

    /**
     * Main-thread dispatcher. what=1 advances the carousel and sends the next tick, but only while
     * isRuning is set. what=2 carries the feed text under key "result", and what=3 means the fetch
     * failed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A message (a feed reply or a carousel tick) that arrives after the views are gone is
            // dropped.
            if (getView() == null) {
                return;
            }
            if (msg.what == 1 && isRuning) {
                // The next tick is scheduled before the page check, so the chain keeps running
                // while no pages exist yet; it stops only when isRuning is false and onPause has
                // cleared the queue.
                sendEmptyMessageDelayed(1, 3000);
                if (imgList == null || imgList.size() < 1) {
                    return;
                }
                int currentItem = viewPager.getCurrentItem();
                // Wraps to the first page after the last one: with two pages, index 1 goes to 0
                // and index 0 goes to 1.
                if (currentItem == imgList.size() - 1) {
                    viewPager.setCurrentItem(0);
                } else {
                    viewPager.setCurrentItem(currentItem + 1);
                }
            } else if (msg.what == 2) {
                // Reads the feed text that success stored under the same key.
                String result = msg.getData().getString("result");
                initWebUrl(result);
            } else if (msg.what == 3) {
                // Posted by failed; shows the retry area and hides the carousel and dots, the same
                // state initWebUrl uses for an unreadable feed.
                Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
                ll_error.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
                pointGroup.setVisibility(View.GONE);
            }
        }
    };

    @BindView(R.id.ll_error)
    LinearLayout ll_error;

    @BindView(R.id.bannerContainer)
    FrameLayout mExpressContainer;

    private Context mContext;

    /**
     * Attaches an empty arguments bundle so that getArguments returns a bundle, not null.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }


    // 广告handler
    private TTAdNative mTTAdNative;

    // 广告渲染计时
    private long startTime = 0;
    /**
     * The currently loaded banner; each onNativeExpressAdLoad replaces it and onDestroy destroys
     * it.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Set on the first onDownloadActive callback and not reset anywhere in this class.
     */
    private boolean mHasShowDownloadActive = false;

    /**
     * 初始化数据
     *
     * @param rootView
     */
    @Override
    protected void initData(View rootView) {
        mContext = getActivity().getApplicationContext();
        tv_title.setText("首页");
        netUtils = NetUtils.getInstance();
        /** 这里准备先从网络获取数据  **/
        et_goodsname.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The fetch starts 500 ms after setup, posted on the search field; success or
                // failed then report back to this fragment.
                netUtils.getDataAsynFromNet(VApplication.TJ_URL, HomeFragment.this);
            }
        }, 500);

        // With no key listener, the field can take focus and clicks but accepts no typing; a click
        // goes to onClick, which opens the search page.
        et_goodsname.setKeyListener(null);
        et_goodsname.setEnabled(true);
        et_goodsname.setFocusable(true);
        et_goodsname.setFocusableInTouchMode(true);
        et_goodsname.requestFocus();

        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 设置下拉圆圈上的颜色
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent,
                R.color.colorPrimary,
                R.color.colorPrimaryDark);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // Starts empty; startLoad, which onResume calls, fills the list from the database.
        mBeans = new ArrayList<>();
        recyclerHistroyAdapter = new RecyclerHistroyAdapter(getActivity(), mBeans);
        rv_history.setLayoutManager(linearLayoutManager);
        //检测数据,判断是否显示
        if (recyclerHistroyAdapter.getItemCount() == 0) {
            rv_history.setAdapter(recyclerHistroyAdapter);
        }
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from page 1 and rebuilds the adapters.
                startLoad();
            }
        });

        //这里就是显示广告
        if (VApplication.isShowAd) {
            // The ad loader must exist before loadExpressAd runs, because that method calls it.
            mTTAdNative = TTAdManagerHolder.get().createAdNative(getActivity());
            // Requests one banner with an accepted size of 600 by 60.
            loadExpressAd(Constants.CSJBannerId, 600, 60);
        }
        if (!VApplication.isShowXM) {
            //不允许点击小米
            et_goodsname.setEnabled(false);
        }

        // Obtain the shared Tracker instance.
        mTracker = ((VMApp) getActivity().getApplication()).getDefaultTracker();
        // [START screen_view_hit]
        mTracker.setScreenName(SCREEN_NAME);
        // Tags the screen view as launched from the widget when the host activity's intent carries
        // the widget_launch extra.
        boolean launchedFromWidget = getActivity().getIntent().hasExtra("widget_launch");
        recordScreenView(launchedFromWidget);
        // [END screen_view_hit]
        //更新桌面小部件
        updateWidget();

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initListener() {

    }

    private TTAdDislike mTTAdDislike;

    private ArrayList<HistoryData> mBeans;
    /**
     * Number of history rows per database page.
     */
    public final static int mPageSize = 20;
    /**
     * 1-based page index; startLoad resets it to 1 and getMoreData increments it before each
     * query.
     */
    int currentPage = 1;
    /**
     * Set when startLoad gets fewer rows than a page or getMoreData gets none; while it is set,
     * the scroll listener shows the end state instead of loading.
     */
    boolean isNoData = false;
    /**
     * Wraps recyclerHistroyAdapter with a load-more footer; a new one is built on each startLoad
     * that finds rows.
     */
    LoadMoreWrapper mAdapter;
    RecyclerHistroyAdapter recyclerHistroyAdapter;
    /**
     * 上下拉刷新数据
     */
    private void startLoad() {

        currentPage = 1;
        // Newest rows come first. With currentPage 1 the clause reads limit 0,20, which returns
        // the first 20 rows by descending id.
        mBeans = (ArrayList<HistoryData>) DataSupport
                .where("1=1 order by id desc limit " + ((currentPage - 1) * mPageSize) + ","
                        + (currentPage * mPageSize)).find(HistoryData.class);

        // A short first page, for example 7 rows, marks the list as complete, so scrolling never
        // asks for page 2.
        if (mBeans.size() < mPageSize) {
            isNoData = true;
        } else {
            isNoData = false;
        }

        // Stops the refresh spinner whether or not rows were found.
        swipeRefreshView.setRefreshing(false);

        if (mBeans == null || mBeans.size() <= 0) {
            // With no rows, shows the empty-state view; a click on that view calls startLoad
            // again.
            failLoadData();
        } else {

            ll_nodata.setVisibility(View.GONE);
            rv_history.setVisibility(View.VISIBLE);
            // Builds a fresh adapter and wrapper over the new mBeans list, so later addAll calls
            // on mBeans reach the list on screen.
            recyclerHistroyAdapter = new RecyclerHistroyAdapter(getActivity(), mBeans);
            mAdapter = new LoadMoreWrapper(recyclerHistroyAdapter);
            rv_history.setAdapter(mAdapter);

            //添加点击事件
            recyclerHistroyAdapter.setItemClickListener(new RecyclerHistroyAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    //选中当前的数据项
                    HistoryData data = mBeans.get(position);
                    // Positions index mBeans directly because the adapter was built over that
                    // list; each stored field goes to BrowserActivity under the matching key
                    // constant.
                    Intent intent = new Intent(getActivity(), BrowserActivity.class);
                    intent.putExtra(WEBURL, data.getUrl());
                    intent.putExtra(NAME, data.getName());
                    intent.putExtra(PINGBI, data.getPingbi());
                    intent.putExtra(IFRAM, data.getIframe());
                    intent.putExtra(IMG,data.getImg());
                    intent.putExtra(GGTAG,data.getGgtag());
                    intent.putExtra(ISLLQ,data.getIsllq());
                    startActivity(intent);
                }

                @Override
                public void onItemLongClick(int position) {
                    // 删除列表
                    final HistoryData bean = mBeans.get(position);
                    // A long press asks for confirmation before deleting a single row.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("删除提示").setMessage("删除后无法恢复，是否删除？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Deletes the row by id in the database, then removes it from
                                    // the in-memory list, then refreshes the wrapper so the row
                                    // disappears without a reload.
                                    DataSupport.delete(HistoryData.class, bean.getId());
                                    mBeans.remove(bean);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }).setNegativeButton("取消", null).create().show();


                }
            });

            // Removes the listener left by an earlier startLoad, so repeated refreshes leave only
            // the one added here.
            rv_history.clearOnScrollListeners();
            rv_history.addOnScrollListener(new EndLessRecyclerOnScrollListener() {

                @Override
                public void onLoadMore() {
                    // 1: 加载中
                    mAdapter.setLoadState(LoadMoreWrapper.LOADING);
                    // Once the end has been reached, the footer switches straight to the end state
                    // and no query runs.
                    if (isNoData) {
                        // 3: 已无更多
                        mAdapter.setLoadState(LoadMoreWrapper.LOADING_END);
                    } else {
                        //-----500毫秒后执行------------
                        final Timer timer = new Timer();
                        // Waits 500 ms on a timer thread, then hands the query and footer update
                        // back to the UI thread; the timer cancels itself after its single run.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                timer.cancel();
                                Activity activity = getActivity();
                                // If the fragment has been detached by then, the load is dropped.
                                if (activity == null) {
                                    return;
                                }
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Appends the next page to mBeans; the footer is then set
                                        // to complete whatever came back, and isNoData decides
                                        // what the next scroll does.
                                        getMoreData();
                                        // 2: 加载完成
                                        mAdapter.setLoadState(LoadMoreWrapper.LOADING_COMPLETE);
                                    }
                                });
                            }
                        }, 500);
                    }
                }
            });
        }
    }

    /**
     * 加载更多
     */
    public void getMoreData() {
        // Page 2 queries limit 20,20 (offset (2-1)*20, count 20), page 3 queries limit 40,20, and
        // so on.
        currentPage++;
        ArrayList<HistoryData> mMoretBeans = (ArrayList<HistoryData>) DataSupport
                .where(" 1=1 order by id desc limit " + ((currentPage - 1) * mPageSize) + ","
                        + mPageSize).find(HistoryData.class);
        // An empty page marks the end. A non-empty page, even one shorter than 20, keeps loading
        // allowed, so the next scroll runs one more query that comes back empty.
        if (mMoretBeans != null && mMoretBeans.size() > 0) {
            mBeans.addAll(mMoretBeans);
            isNoData = false;
        } else {
            isNoData = true;
        }

    }

    /**
     * 显示无数据
     */
    public void failLoadData() {
        // Swaps the list for the empty-state view; mBeans and the adapters stay as they are.
        ll_nodata.setVisibility(View.VISIBLE);
        rv_history.setVisibility(View.GONE);
    }


    @BindView(R.id.ll_nodata)
    LinearLayout ll_nodata;

    /**
     * One handler serves four views, told apart by id.
     */
    @OnClick({R.id.et_goodsname, R.id.iv_delete, R.id.ll_nodata,R.id.ll_error})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_goodsname:
                // Opens a fixed search page only when isShowXM is set; otherwise initData has
                // already disabled the field.
                if (VApplication.isShowXM) {
                    Intent intent = new Intent(getActivity(), BrowserActivity.class);
                    intent.putExtra(WEBURL, "https://m.baidu.com/");
                    intent.putExtra(NAME, "搜索");
                    intent.putExtra(PINGBI, "0");
                    startActivity(intent);
                }
                break;
            case R.id.iv_delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("删除提示").setMessage("删除后无法恢复，是否删除？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // After confirmation, clears every history row and shows the empty
                                // state without querying again.
                                DataSupport.deleteAll(HistoryData.class);
                                failLoadData();//显示无数据
                            }
                        }).setNegativeButton("取消", null).create().show();
                break;
            case R.id.ll_nodata:
                // Tapping the empty-state view retries the database load.
                startLoad();
                break;
            case R.id.ll_error:
                //重新加载数据
                ll_error.setVisibility(View.INVISIBLE);
                netUtils.getDataAsynFromNet(VApplication.TJ_URL, HomeFragment.this);
                break;
        }
    }

    /**
     * 设置Viewpager实现轮播
     */
    private void initWebUrl(String result) {
        //开始数据转换
        // An empty feed, or one that initList cannot read, shows the retry area.
        if(result.isEmpty() || !initList(result)){
            //显示重新加载按区
           ll_error.setVisibility(View.VISIBLE);
           viewPager.setVisibility(View.GONE);
           pointGroup.setVisibility(View.GONE);
           return;
        }else{
            //隐藏显示重新加载按区
            ll_error.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            pointGroup.setVisibility(View.VISIBLE);
         }

        // Pages and dots are built only after a successful parse, because initHomeData reads
        // oneList and twoList.
        initHomeData();

        // The adapter reads imgList, so it is set only after initHomeData has filled it; page 0 is
        // shown first, matching the dot left disabled.
        viewPager.setAdapter(new MyPagerAdapter());
        viewPager.setCurrentItem(0);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // Disables the new page's dot and re-enables the previous one; for example, moving
                // from page 0 to page 1 disables dot 1 and enables dot 0.
                pointGroup.getChildAt(position).setEnabled(false);//点灰色
                pointGroup.getChildAt(lastPointPosition).setEnabled(true);//点天蓝色

                //重新计算当前点的位置
                lastPointPosition = position;

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });
    }

    /**
     * Parses the feed into oneList and twoList and records the URLs from "three" through
     * VApplication.setPBWeb. Any JSON error is caught and printed, parsing stops at that point,
     * and false is returned so the caller shows the retry area.
     */
    private boolean initList(String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);
            //把序列化内容解析放进map里面
            JSONArray one = jsonObject.getJSONArray("one");

            // Both lists are rebuilt on each parse, so a retry replaces the entries rather than
            // adding to them.
            oneList = new ArrayList<>();
            twoList = new ArrayList<>();
            //第一个加上镜像投屏
            HashMap<String, String> yzMap = new HashMap<>();
            // The mirror entry is always first in oneList, so cell 0 of page 0 is the casting
            // shortcut that dpHudong handles.
            yzMap.put("name", "镜像投屏");
            yzMap.put("img", "https://assets.example/img/icon_dphd.png");
            oneList.add(yzMap);

            // When isShowHW is off, oneList keeps only the mirror entry and twoList stays empty,
            // but "one" must still be present because it is read above.
            if (VApplication.isShowHW) {
                for (int i = 0; i < one.length(); i++) {
                    JSONObject member = one.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<>();
                    // Every field is read with getString, so an item missing any of the seven keys
                    // throws and the whole parse returns false; the feed's url is stored under
                    // weburl.
                    map.put("name", member.getString("name"));
                    map.put("img", member.getString("img"));
                    map.put("weburl", member.getString("url"));
                    map.put("pingbi", member.getString("pingbi"));
                    map.put("isllq", member.getString("isllq"));
                    map.put("ifram", member.getString("ifram"));
                    map.put("ggtag", member.getString("ggtag"));
                    oneList.add(map);
                }

                //之后项目
                JSONArray two = jsonObject.getJSONArray("two");
                for (int i = 0; i < two.length(); i++) {
                    JSONObject member = two.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("name", member.getString("name"));
                    map.put("img", member.getString("img"));
                    map.put("weburl", member.getString("url"));
                    map.put("pingbi", member.getString("pingbi"));
                    map.put("isllq", member.getString("isllq"));
                    map.put("ifram", member.getString("ifram"));
                    map.put("ggtag", member.getString("ggtag"));
                    twoList.add(map);
                }
            }

            //处理第三个的项目
            JSONArray three = jsonObject.getJSONArray("three");
            if (three == null) return true;
            // Passes each URL in "three" to VApplication.setPBWeb. A missing "three" key throws
            // JSONException and returns false, even though oneList and twoList are already filled
            // by then.
            for (int i = 0; i < three.length(); i++) {
                JSONObject member = three.getJSONObject(i);
                VApplication.setPBWeb(getActivity(), member.getString("url"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Builds one 5-column GridView and one indicator dot per entry of imageArr, gives each grid
     * its page's list, and appends the dots to pointGroup.
     */
    private void initHomeData() {
        //填充数据
        imgList = new ArrayList<>();

        for (int i = 0; i < imageArr.length; i++) {//准备图片数据，GridView对象，点对象

            //viewpager在展示的时候，会将当前item的左边和右边的item也初始化，这样看起来是连续的效果。
            GridView gridView = new GridView(getActivity());
            gridView.setNumColumns(5);
            // Captured so the click handler knows which page it belongs to, since the callback's
            // own i is the cell index.
            final int finalI = i;
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    //配置点击事件
                    if (i == 0) {
                        //打开投屏---- 第一个
                        if (finalI == 0) {
                            // Page 0, cell 0 is the mirror entry, which has no weburl; it opens
                            // the casting settings instead.
                            dpHudong();
                        } else {
                            // 获取数据
                            if (!VApplication.isShowXM) {
                                // With isShowXM off, every cell except the casting shortcut does
                                // nothing.
                                return;
                            }
                            // The clicked cell's map, taken from the grid's adapter, supplies the
                            // extras under keys that match the constants below.
                            HashMap<String, String> dataSave = (HashMap<String, String>) adapterView.getAdapter().getItem(i);
                            Intent intent = new Intent(getActivity(), BrowserActivity.class);
                            intent.putExtra(WEBURL, dataSave.get("weburl"));
                            intent.putExtra(NAME, dataSave.get("name"));
                            intent.putExtra(PINGBI, dataSave.get("pingbi"));
                            intent.putExtra(IFRAM, dataSave.get("ifram"));
                            intent.putExtra(IMG,dataSave.get("img"));
                            intent.putExtra(GGTAG,dataSave.get("ggtag"));
                            intent.putExtra(ISLLQ,dataSave.get("isllq"));
                            startActivity(intent);
                        }
                    } else {
                        if (!VApplication.isShowXM) {
                            return;
                        }
                        HashMap<String, String> dataSave = (HashMap<String, String>) adapterView.getAdapter().getItem(i);
                        Intent intent = new Intent(getActivity(), BrowserActivity.class);
                        intent.putExtra(WEBURL, dataSave.get("weburl"));
                        intent.putExtra(NAME, dataSave.get("name"));
                        intent.putExtra(PINGBI, dataSave.get("pingbi"));
                        intent.putExtra(IFRAM, dataSave.get("ifram"));
                        intent.putExtra(IMG,dataSave.get("img"));
                        intent.putExtra(GGTAG,dataSave.get("ggtag"));
                        intent.putExtra(ISLLQ,dataSave.get("isllq"));
                        startActivity(intent);
                    }
                }
            });
            if (i == 0) {
                // A page with an empty list keeps a grid with no adapter and shows blank; twoList
                // is empty whenever isShowHW is off.
                if (oneList != null && oneList.size() > 0)
                    gridView.setAdapter(new MyGridViewAdapter(getActivity(), oneList));
            } else if (i == 1) {
                if (twoList != null && twoList.size() > 0)
                    gridView.setAdapter(new MyGridViewAdapter(getActivity(), twoList));

            }

            imgList.add(gridView);

            //初始化GridView的点
            ImageView point = new ImageView(getActivity());
            //以后可以在此动态设置GridView的点之间的距离
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            // Each dot is 20 by 20 pixels with 10 pixels of space to its right.
            params.rightMargin = 10;
            point.setLayoutParams(params);

            point.setBackgroundResource(R.drawable.point_bg);//GridView 的点

            if (i == 0) {
                // The first dot starts disabled, the state that marks the current page.
                point.setEnabled(false);//点灰色
            } else {
                point.setEnabled(true);//点天蓝色
            }

            point.setClickable(true);
            // The tag holds the page index, which the click handler reads back to jump to that
            // page.
            point.setTag(i);
            point.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    int tag = (int) point.getTag();
                    viewPager.setCurrentItem(tag);
                }
            });
            // Dots are appended in page order; onPageSelected finds them by position, so their
            // order must match the pages.
            pointGroup.addView(point);
        }
    }

    /**
     * Backs one carousel page: each cell shows the name and loads the img URL of one map from
     * mList.
     */
    public class MyGridViewAdapter extends BaseAdapter {
        Context mCtx;
        List<HashMap<String, String>> mList;
        RequestOptions requestOptions;

        public MyGridViewAdapter(Context mCtx, List<HashMap<String, String>> mList) {
            this.mCtx = mCtx;
            this.mList = mList;
            requestOptions = new RequestOptions();
            // Shows the launcher icon while an image is loading.
            requestOptions.placeholder(R.mipmap.ic_launcher);
        }

        @Override
        public int getCount() {
            // A null list counts as zero cells.
            if (mList != null) {
                return mList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ContentHolder holder ;
            // Inflates a view only when no recycled one is passed in; recycled views keep their
            // holder in the tag, so binding runs once per cell view.
            if (view == null) {
                view = LayoutInflater.from(mCtx).inflate(R.layout.gridview_item, null);
                holder = new ContentHolder(view);
                view.setTag(holder);
            }else{
                holder = (ContentHolder) view.getTag();
            }

            // 取数据
            HashMap<String, String> data = mList.get(i);
            holder.tv_name.setText(data.get("name"));
            //加载图片
            Glide.with(mCtx).load(data.get("img")).apply(requestOptions).into(holder.iv_icon);

            return view;
        }
        public class ContentHolder {
            @BindView(R.id.tv_name)
            TextView tv_name;
            @BindView(R.id.iv_icon)
            ImageView iv_icon;
            public ContentHolder(View view) {
                // Fills tv_name and iv_icon from this cell view through the generated binding
                // class.
                ButterKnife.bind(this,view);
            }
        }
    }



    //实现数据结果-- ViewPager---PagerAdapter
    private class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The page count follows imgList, so this adapter must only be set after initHomeData.
            return imgList.size();
        }


        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page's key object is its own GridView.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are never recreated: the same GridView from imgList is added back whenever the
            // pager needs that page again.
            container.addView(imgList.get(position));
            return imgList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    /**
     *
     * 获取网上数据
     *      */
    @Override
    public void success(Call call, Response response) throws IOException {
        // Reads the whole body and decodes it as GBK, not as the response's declared charset.
        byte[] result = response.body().bytes();
        String content = new String(result, "gbk");


        // Hands the text to handler instead of touching views here, so initWebUrl runs on the
        // thread that owns handler.
        msg = new Message();
        msg.what = 2;
        Bundle bundle = new Bundle();
        bundle.putString("result", content);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void failed(Call call, IOException e) {
        //通知获取失败
        msg = new Message();
        // A what=3 message shows the retry area; the exception itself is not passed on.
        msg.what = 3;
        handler.sendMessage(msg);
    }

    /**
     * 重写onresume 方法进行数据加载
     */
    @Override
    public void onResume() {
        super.onResume();
        //启动
        isRuning = true;
        // Starts the carousel 3 seconds after each resume; because onPause clears the queue, a
        // pause and resume leave a single tick chain.
        handler.sendEmptyMessageDelayed(1, 3000);
        // Reloads the history list on every resume, so rows added elsewhere appear when the user
        // returns.
        startLoad();
    }

    /**
     * 暂停时停止轮播并清空消息
     */
    @Override
    public void onPause() {
        super.onPause();
        //停止
        isRuning = false;
        //清空handler消息
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending ticks and feed replies, then releases the banner ad if one was loaded.
        handler.removeCallbacksAndMessages(null);
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }


    /**
     * Keys for BrowserActivity extras; GGTAG through NAME are also the map keys used by initList,
     * so a map value is read and forwarded under the same name.
     */
    public static final String GGTAG = "ggtag";
    public static final String PINGBI = "pingbi";
    public static final String ISLLQ = "isllq";
    public static final String IFRAM = "ifram";
    public static final String IMG = "img";
    public static final String WEBURL = "weburl";
    public static final String NAME = "name";
    public static final String SEARCH = "search";
    public static final String URL = "url";


    /**
     * Opens the system wifi-display settings, falls back to the cast settings, and logs an
     * analytics event for each outcome.
     */
    private void dpHudong() {

        // First attempt to launch the action through the official Intent
        final Intent officialCastAction = new Intent("android.settings.WIFI_DISPLAY_SETTINGS");
        final Intent castSettingsAction = new Intent("android.settings.CAST_SETTINGS");

        // Uses only an activity from a system app, and targets its component directly rather than
        // launching by action.
        ResolveInfo rInfo = getSystemResolveInfo(officialCastAction);

        if (rInfo != null) {
            try {
                final Intent directIntent = new Intent();
                directIntent.setClassName(
                        rInfo.activityInfo.applicationInfo.packageName,
                        rInfo.activityInfo.name);

                // Logs success and returns, so the cast-settings fallback runs only if the first
                // action has no system handler or throws ActivityNotFoundException.
                startSettingsActivity(directIntent);
                sendEvent(CATEGORY_CAST_LAUNCH, ACTION_SUCCESS, "wifi_action");
                return;
            } catch (ActivityNotFoundException anfe) {
                mTracker.send(new HitBuilders.ExceptionBuilder()
                        .setDescription("Launching systemResolveInfo for wifi action")
                        .setFatal(false)
                        .build());
                sendEvent(CATEGORY_CAST_LAUNCH, ACTION_ERROR, "wifi_action_ANF_exception");
            }
        }

        // Else, attempt official Cast Settings activity
        rInfo = getSystemResolveInfo(castSettingsAction);

        // Same launch path as above, for the cast settings action.
        if (rInfo != null) {
            try {
                final Intent directIntent = new Intent();
                directIntent.setClassName(
                        rInfo.activityInfo.applicationInfo.packageName,
                        rInfo.activityInfo.name);

                startSettingsActivity(directIntent);
                sendEvent(CATEGORY_CAST_LAUNCH, ACTION_SUCCESS, "cast_action");
                return;
            } catch (ActivityNotFoundException anfe) {
                mTracker.send(new HitBuilders.ExceptionBuilder()
                        .setDescription("Launching systemResolveInfo for cast action")
                        .setFatal(false)
                        .build());
                sendEvent(CATEGORY_CAST_LAUNCH, ACTION_ERROR, "cast_action_ANF_exception");
            }
        }

        // Give up
        sendEvent(CATEGORY_CAST_LAUNCH, ACTION_ERROR, "launch_failure");
    }

    /**
     * Returns the first default-category match whose package has FLAG_SYSTEM set, or null if none
     * does.
     */
    private ResolveInfo getSystemResolveInfo(final Intent intent) {
        final PackageManager packageManager = getActivity().getPackageManager();
        final List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo rInfo : resolveInfos) {
            try {
                // A package that cannot be found is skipped and the loop moves on to the next
                // match.
                ApplicationInfo info = packageManager.getApplicationInfo(rInfo.activityInfo.packageName, 0);

                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    return rInfo;
                }
            } catch (PackageManager.NameNotFoundException nnfe) {
            }
        }

        return null;
    }

    private void startSettingsActivity(final Intent intent) {
        // NEW_TASK together with CLEAR_TOP launches the settings screen in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        try {
            startActivity(intent);
        } catch (SecurityException se) {
            // A denied launch shows a toast and logs both an exception hit and an error event
            // instead of crashing.
            showErrorToast();

            mTracker.send(new HitBuilders.ExceptionBuilder()
                    .setDescription("SecurityException launching intent: " + intent.getAction() + ", " + intent.getComponent())
                    .setFatal(false)
                    .build());
            sendEvent(CATEGORY_CAST_LAUNCH, ACTION_ERROR, "security_exception");
        }
    }


    /**
     * Analytics category and actions used by every cast launch event.
     */
    private static final String CATEGORY_CAST_LAUNCH = "launch_cast";
    private static final String ACTION_SUCCESS = "success";
    private static final String ACTION_ERROR = "error";
    private Tracker mTracker;
    private static final String SCREEN_NAME = "MainActivity";
    private static final String LAUNCH_SOURCE_DIMENSION_LAUNCHER = "launcher";
    private static final String LAUNCH_SOURCE_DIMENSION_WIDGET = "widget";
    /**
     * Custom dimension slot 1, which recordScreenView fills with widget or launcher.
     */
    private static final int LAUNCH_SOURCE_DIMEN_IDX = 1;

    /**
     * Sends a {@link HitBuilders.EventBuilder hit} to Google Analytics with the given category and action.
     */
    private void sendEvent(String category, String action, String label) {
        // [START send_event]
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
        // [END send_event]
    }

    /**
     * Records an Analytics screen view hit
     *
     * @param viaWidget boolean flag indicating if this was launched by the user tapping a widget
     */
    private void recordScreenView(final boolean viaWidget) {
        // [START set_custom_dimension]
        final HitBuilders.ScreenViewBuilder screenViewBuilder = new HitBuilders.ScreenViewBuilder();
        // Dimension 1 gets widget when viaWidget is true and launcher otherwise.
        screenViewBuilder.setCustomDimension(LAUNCH_SOURCE_DIMEN_IDX,
                viaWidget ? LAUNCH_SOURCE_DIMENSION_WIDGET : LAUNCH_SOURCE_DIMENSION_LAUNCHER);
        // [END set_custom_dimension]
        // [START send_screen_view]
        mTracker.send(screenViewBuilder.build());
        // [END send_screen_view]

    }

    /**
     * Notifies all widgets that the data should be refreshed.
     */
    private void updateWidget() {
        // Broadcasts an update to every placed instance of the widget provider, found by its
        // component name.
        final Intent intent = new Intent(getActivity(), MiracastWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids = AppWidgetManager.getInstance(getActivity().getApplication())
                .getAppWidgetIds(new ComponentName(getActivity().getApplication(), MiracastWidgetProvider.class));
        // An empty id array still sends the broadcast; only null skips it.
        if (ids != null) {
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            getActivity().sendBroadcast(intent);
        }
    }


    /**
     * Shows an error toast when launching the wifi/cast settings fails.
     */
    private void showErrorToast() {
        final String msg = getResources().getString(R.string.error_toast);

        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * step6:请求广告，调用NativeExpressAd广告请求接口
     *  @param codeid 广告id
     * @param expressViewWidth 宽
     * @param expressViewHeight 高
     */
    private void loadExpressAd(String codeid, int expressViewWidth, int expressViewHeight) {
        //先移除所有的View
        mExpressContainer.removeAllViews();
        //step4:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeid)
                .setAdCount(1) //请求广告数量为1
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .build();
        //step5:请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed request leaves the container empty.
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // If no ads come back, mTTAd keeps its previous value.
                if (ads == null || ads.size() == 0){
                    return;
                }
                mTTAd = ads.get(0);
                // The banner rotates every 30 seconds (30*1000 ms).
                mTTAd.setSlideIntervalTime(30*1000);
                // Listeners are attached before render is called, and startTime is recorded so the
                // render callbacks can log the elapsed milliseconds.
                bindAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                if (mTTAd != null) {
                    mTTAd.render(); //调用render开始渲染广告
                }
            }
        });
    }
    /**
     * Shows the rendered banner in the container, installs dislike handling, and adds a download
     * listener for download-type ads.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView","render fail:" + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView","render suc:" + (System.currentTimeMillis() - startTime));
                //返回view的宽高 单位 dp
                mExpressContainer.removeAllViews();
                // The container holds only the most recently rendered view.
                mExpressContainer.addView(view);
            }
        });
        //dislike设置
        bindDislike(ad, false);
        // Ads that are not download-type stop here and get no download listener.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
    }
    /**
     * 设置广告的不喜欢, 注意：强烈建议设置该逻辑，如果不设置dislike处理逻辑，则模板广告中的 dislike区域不响应dislike事件。
     * @param ad
     * @param customStyle 是否自定义样式，true:样式自定义
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        // The custom path needs filter words; with none it returns early, and the ad gets no
        // dislike handling from this method.
        if (customStyle) {
            //使用自定义样式
            DislikeInfo dislikeInfo = ad.getDislikeInfo();
            if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
                return;
            }
            DislikeDialog dislikeDialog = new DislikeDialog(getActivity(), dislikeInfo);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //屏蔽广告
                    mExpressContainer.removeAllViews();
                }
            });
            dislikeDialog.setOnPersonalizationPromptClick(new DislikeDialog.OnPersonalizationPromptClick() {
                @Override
                public void onClick(PersonalizationPrompt personalizationPrompt) {
                }
            });
            // The custom dialog replaces the default one, so the default callback below is not
            // set.
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Choosing any dislike reason removes the banner from the container.
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
            }
        });
    }

}
