/*
 * Builds the app's home screen and wires its taps to other screens. onCreateView inflates the
 * layout, sends one POST to Constants.index through the base class's Post, and registers
 * listeners. When Getsuccess receives the reply tagged GET_BASE_DATA, handleBaseData splits the
 * JSON into named sections. Each section is parsed in its own try, so a missing or malformed one
 * is logged and the rest still load. The parsed lists stay in fields that onClick reads later to
 * fill Intents. Each reply with banners rebuilds the top pager, and a worker thread posts messages
 * to a main-thread Handler every 4 seconds to advance it.
 */
package com.fenrebex.hreducation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.fenrebex.hreducation.Adapter.ADsAdapter;
import com.fenrebex.hreducation.MyApplication;
import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.activity.CourseTypeActivity;
import com.fenrebex.hreducation.activity.LoginActivity;
import com.fenrebex.hreducation.activity.MainActivity;
import com.fenrebex.hreducation.activity.NoticeDetailActivity;
import com.fenrebex.hreducation.activity.NoticeListActivity;
import com.fenrebex.hreducation.activity.OnlineTestCourseTypeActivity;
import com.fenrebex.hreducation.activity.PlayAcy;
import com.fenrebex.hreducation.activity.WebviewActivity;
import com.fenrebex.hreducation.bean.Banner;
import com.fenrebex.hreducation.bean.Bulletin;
import com.fenrebex.hreducation.bean.BulletinType;
import com.fenrebex.hreducation.bean.Category;
import com.fenrebex.hreducation.bean.SelfMore;
import com.fenrebex.hreducation.bean.SelfVideos;
import com.fenrebex.hreducation.bean.SystemInfo;
import com.fenrebex.hreducation.bean.VideoType;
import com.fenrebex.hreducation.bean.WebSiteBean;
import com.fenrebex.hreducation.utils.Constants;
import com.fenrebex.hreducation.utils.UuidUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Implements OnClickListener so that one onClick serves every view registered in
 * setClickListeners, choosing the action by view id.
 */
public class MainFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request code passed to Post in fetchData and matched in Getsuccess; a reply with any other
     * code is ignored.
     */
    private final int GET_BASE_DATA = 1;
    private static final int GET_USER_INFOR = 2;
    /**
     * Set by handleBaseData from the "banner" section and read by MyRunnable on the worker thread
     * to wrap currentPage back to the first page.
     */
    private List<Banner> banners;
    /**
     * From the "nav" section; the first six fill the category slots, and onClick uses indices 0 to
     * 2 for the exam, online-test and notes entries.
     */
    private List<Category> categories;
    /**
     * From the "notice" section; the first three fill the upper notice rows and give the no_id
     * sent to NoticeDetailActivity.
     */
    private List<Bulletin> bulletins;
    /**
     * From the "notice_type" section; the first four fill the lower notice rows and give the nt_id
     * sent to NoticeListActivity.
     */
    private List<BulletinType> types;
    /**
     * From the "topic" section; six entries give the image, title and playable file of each
     * self-study slot.
     */
    private List<SelfVideos> selfVideos;
    /**
     * From the "url" section; nothing is drawn from it, but onClick opens index 0, 1 or 2 in
     * WebviewActivity.
     */
    private List<WebSiteBean> sites;
    /**
     * From the "zk" object; it gives the self-study heading and the ty_id that moreTv opens.
     */
    private SelfMore moreSelf;
    /**
     * From the "system" object; handleBaseData uses its content and time for the countdown text.
     */
    private SystemInfo systemInfo;
    /**
     * From the "video_type" object; it gives the ty_id and title that the video_teaching tap
     * opens.
     */
    private VideoType videoType;

    private View rootView;
    private SwipeRefreshLayout swipe;

    /**
     * Fixed holder in the fragment layout; addPagerIntoContainer empties it before adding a newly
     * inflated pager layout.
     */
    private RelativeLayout pagerContainer;
    private RelativeLayout pagerLayout;
    /**
     * Holds one dot per banner; the enabled dot marks the page on screen, and the page-change
     * listener moves it.
     */
    private LinearLayout indicatorLayout;

    private RelativeLayout latest_exam;//最新试卷的布局
    private RelativeLayout online_text;//在线测试的布局
    private RelativeLayout notes;//信息化的布局
    private RelativeLayout grade_query;//成绩查询的布局
    private RelativeLayout score_query;//学分查询的布局
    private RelativeLayout seat_query;//考试座位的布局
    private ImageView video_teaching;//视频教学的布局

    private TextView class1;
    private TextView class2;
    private TextView class3;
    private TextView class4;
    private TextView class5;
    private TextView class6;

    private TextView upperAnnounce1;
    private TextView upperAnnounce2;
    private TextView upperAnnounce3;
    private TextView lowerAnnounce1;
    private TextView lowerAnnounce2;
    private TextView lowerAnnounce3;
    private TextView lowerAnnounce4;

    private ImageView selfVideoImg1;
    private ImageView selfVideoImg2;
    private ImageView selfVideoImg3;
    private ImageView selfVideoImg4;
    private ImageView selfVideoImg5;
    private ImageView selfVideoImg6;
    private TextView selflearningTitile;
    private TextView selfVideoTitle1;
    private TextView selfVideoTitle2;
    private TextView selfVideoTitle3;
    private TextView selfVideoTitle4;
    private TextView selfVideoTitle5;
    private TextView selfVideoTitle6;
    private TextView moreTv;

    private ImageView categIv1;
    private ImageView categIv2;
    private ImageView categIv3;
    private ImageView categIv4;
    private ImageView categIv5;
    private ImageView categIv6;

    private RelativeLayout upperLayout1;
    private RelativeLayout upperLayout2;
    private RelativeLayout upperLayout3;

    private TextView leftTimeTv;
    /**
     * Static, so a single reference belongs to the class rather than to each fragment, and
     * initViews overwrites it on every inflate. It shows the user name when logged in, and a tap
     * goes to the profile page or to login.
     */
    static public TextView logAndRegTv;
    private TextView timeTv1;
    private TextView timeTv2;
    private TextView timeTv3;

    /**
     * The what value of the message MyRunnable sends and the Handler matches; it is 0 because
     * sendEmptyMessage carries only this code.
     */
    private int PAGER_NEXT_PAGE = 0;
    /**
     * Written on the main thread and read in MyRunnable's loop on the worker; false stops the loop
     * at its next check.
     */
    private boolean  isRunning;
    private ViewPager vPager;
    /**
     * The next page the Handler will show. The Handler increments it after each move, and the
     * worker resets it to 0 when it reaches banners.size(). With 3 banners the Handler shows 0, 1,
     * 2, and the worker then sees 3 and wraps to 0. The first tick targets page 0, which is
     * already on screen.
     */
    private int currentPage;
    private Thread pagerThread;
    /**
     * Created on the first showPic call and reused for every later image request from this
     * fragment.
     */
    private RequestQueue mQueue;

    /**
     * Set in onAttach and used only to switch to the profile page when a logged-in user taps the
     * name.
     */
    private MainActivity mainActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast makes MainActivity the only usable host; any other activity throws
        // ClassCastException here.
        mainActivity = (MainActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initViews(inflater);
        fetchData();
        setClickListeners();
        // 已登录时显示用户名
        Log.d("main oncreate=", UuidUtil.checkLoginState()+"");
        // Shows the stored name on first creation; onResume repeats the check so a name set after
        // login appears on return.
        if (UuidUtil.checkLoginState()) {
            Log.d("main oncreate", MyApplication.name);
            setName();
        }
        return rootView;
    }

    /**
     * Copies MyApplication.name into the shared header TextView.
     */
    private void setName() {
        logAndRegTv.setText(MyApplication.name);
        Log.d("MyApplication.name=", MyApplication.name);
    }


    /**
     * Used for the first load and for every pull-to-refresh. The spinner is stopped here, after
     * Post returns, rather than in Getsuccess.
     */
    private void fetchData() {
        Post(Constants.index,null,GET_BASE_DATA);
        swipe.setRefreshing(false);
    }

    @Override
    public void Getsuccess(JSONObject jsonObject, int what) {
        if (what == GET_BASE_DATA) {
            Log.e("===main JSONObject", jsonObject.toString());
            if (jsonObject != null | !jsonObject.toString().equals(""))
                handleBaseData(jsonObject);
        }
    }

    //处理返回的json数据
    private void handleBaseData(JSONObject jsonObject) {
        try {
            // An empty banner list skips initPager, so the pager and auto-slide from an earlier
            // reply stay as they were.
            JSONArray banner = jsonObject.getJSONArray("banner");
            banners = JSONArray.parseArray(banner.toString(), Banner.class);
            Log.i("banners", banners.toString());
            // 判断期望数组是否为空
            if (banners.size() != 0)
                initPager(banners);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("===banners", "报错");
        }

        // updateCategoriesImage reads indices 0 to 5. With fewer than six entries it throws
        // part-way, the catch logs it, and the slots already set keep their new values.
        try {
            JSONArray nav = jsonObject.getJSONArray("nav");
            categories = JSONArray.parseArray(nav.toString(), Category.class);
            // The parsed list is also stored on MyApplication.categories, so it is shared beyond
            // this fragment.
            MyApplication.categories = categories;
            // 判断期望数组是否为空
            if (categories.size() != 0)
                updateCategoriesImage();// 更改图标

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("===categories", "报错");
        }

        try {
            // The url list is only kept for onClick; nothing on screen changes here.
            JSONArray url = jsonObject.getJSONArray("url");
            sites = JSONArray.parseArray(url.toString(), WebSiteBean.class);
            Log.i("sites", sites.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("===banners", "报错");
        }

        MyApplication.categories = categories;
        try {
            // Like the category slots, updateBulletin reads fixed indices (0 to 2), so a shorter
            // list throws and is caught here.
            JSONArray notice = jsonObject.getJSONArray("notice");
            bulletins = JSONArray.parseArray(notice.toString(), Bulletin.class);
            // 判断期望数组是否为空
            if (bulletins.size()  != 0)
                updateBulletin();// 更改通知
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("===categories", "报错");
        }

        try {
            // updateBulletinType reads indices 0 to 3; fewer than four entries end in this catch.
            JSONArray notice_type = jsonObject.getJSONArray("notice_type");
            types = JSONArray.parseArray(notice_type.toString(), BulletinType.class);
            Log.i("types", types.toString());
            // 判断期望数组是否为空
            if (types.size() != 0)
                updateBulletinType();// 更改类型
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("===types", "报错");
        }

        try {
            // updateSelfVideos reads indices 0 to 5, setting image and title in pairs.
            JSONArray topic = jsonObject.getJSONArray("topic");
            selfVideos = JSONArray.parseArray(topic.toString(), SelfVideos.class);
            // 判断期望数组是否为空
            if (selfVideos.size() != 0)
                updateSelfVideos();// 更改图标
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("===types", "报错");
        }

        try {
            // Unlike the sections above, video_type and zk are single objects, read with
            // getJSONObject and parsed into one bean each.
            JSONObject video_type = jsonObject.getJSONObject("video_type");
            videoType = JSONObject.parseObject(video_type.toString(), VideoType.class);
            // Stored on MyApplication as well as on the field that onClick reads.
            MyApplication.videoType = videoType;

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("===videoType", "报错");
        }

        try {
            JSONObject zk = jsonObject.getJSONObject("zk");
            // The parsed object also backs the moreTv tap, so a failure here leaves that tap inert
            // until a later refresh succeeds.
            moreSelf = JSONObject.parseObject(zk.toString(), SelfMore.class);
            selflearningTitile.setText(moreSelf.getTy_name());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("===moreSelf", "报错");
        }

        String lastime = null;
        // Formats the device clock with the same pattern Difference parses, so both ends of the
        // subtraction use one format and the default time zone.
        try {
            JSONObject system = jsonObject.getJSONObject("system");
            systemInfo = JSONObject.parseObject(system.toString(), SystemInfo.class);
            // 计算日期差.
            String time = systemInfo.getSys_time();
            Date currTime = new Date();
            // getTime gives epoch milliseconds; getDateFromSeconds reads its string input as
            // milliseconds, so the round trip is consistent.
            long time1 = currTime.getTime();
            String str = String.valueOf(time1);
            String currentTime = getDateFromSeconds(str);
            // Counts whole days from now until sys_time. For example, 200000 seconds ahead gives
            // 200000 / 86400 = 2, so "2天".
            lastime = Difference(currentTime, time);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("===lastime", "报错");
        }
        // systemInfo stays null while no reply has held a system section.
        if (systemInfo != null) {
            // The countdown text is the server's content string followed directly by the day count
            // from Difference.
            leftTimeTv.setText(systemInfo.getSys_content() + lastime);
        }

        // Shown after every processed reply, including one where some sections failed.
        Toast.makeText(getActivity(), "已刷新", Toast.LENGTH_SHORT).show();
    }

    /**
     * Parses both strings as "yyyy-MM-dd HH:mm:ss", takes the difference in whole seconds and
     * divides by 86400. A positive day count becomes, for example, "1天" for 90000 seconds. Zero,
     * negative values (end before start) and unparseable input all give "0天", since between keeps
     * its initial 0 when parsing fails. Only the day count reaches the result.
     */
    public static String Difference(String start, String endt) {
        long between = 0;
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            //日期转化
            java.util.Date begin = dfs.parse(start);
            java.util.Date end = dfs.parse(endt);
            between = (end.getTime() - begin.getTime()) / 1000;
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        long day = between / (24 * 3600);
        long hour = between % (24 * 3600) / 3600;
        long minute = between % 3600 / 60;
        long second = between % 60 / 60;
        String content;
        if (day > 0) {
            content = day + "天";
        } else {
            content = "0" + "天";
        }

        return content;
    }

    /**
     * Despite the parameter name, the text is parsed as epoch milliseconds because Date.setTime
     * takes milliseconds. "1000" formats to one second past the epoch in the device time zone. A
     * null input gives a single space, and non-numeric text returns an explanatory message instead
     * of a date.
     */
    public String getDateFromSeconds(String seconds) {
        String returnDate = " ";
        if (seconds == null) {
            return returnDate;
        }

        Date date = new Date();
        try {
            date.setTime(Long.parseLong(seconds));
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
            return "Input string:" + seconds + "not correct,eg:2011-01-20";
        }

        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");

        returnDate = sdf.format(date);

        return returnDate;
    }

    /**
     * Formats epoch milliseconds with the same pattern that Difference and getSecondsFromDate
     * parse.
     */
    public static String getFormatedDateTime(long dateTime) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        java.util.Date bgdata = new java.util.Date(0 + dateTime);
        String time = sDateFormat.format(bgdata);
        return time;
    }

    /**
     * Returns epoch milliseconds from Date.getTime, not seconds. Null, empty or whitespace-only
     * input returns 0. A string that fails to parse also returns 0, because tmpLong keeps its
     * initial value.
     */
    public long getSecondsFromDate(String expireDate) {
        long tmpLong = 0;

        if (expireDate == null || expireDate.trim().equals("")) {
            return tmpLong;
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            tmpLong = format.parse(expireDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return tmpLong;
    }

    /**
     * Fills six fixed slots in list order; each icon path is relative and gets Constants.staticUrl
     * in front before loading.
     */
    private void updateCategoriesImage() {
        class1.setText(categories.get(0).getTy_name());
        class2.setText(categories.get(1).getTy_name());
        class3.setText(categories.get(2).getTy_name());
        class4.setText(categories.get(3).getTy_name());
        class5.setText(categories.get(4).getTy_name());
        class6.setText(categories.get(5).getTy_name());

        showPic(Constants.staticUrl + categories.get(0).getTy_icon(), categIv1);
        showPic(Constants.staticUrl + categories.get(1).getTy_icon(), categIv2);
        showPic(Constants.staticUrl + categories.get(2).getTy_icon(), categIv3);
        showPic(Constants.staticUrl + categories.get(3).getTy_icon(), categIv4);
        showPic(Constants.staticUrl + categories.get(4).getTy_icon(), categIv5);
        showPic(Constants.staticUrl + categories.get(5).getTy_icon(), categIv6);
    }

    //加载网络图片到ImageView,失败时显示默认图标
    public void showPic(String url, final ImageView img) {
        // getContext is only needed once, when the queue is first built; later calls reuse it.
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(getContext());
        }

        ImageRequest imageRequest = new ImageRequest(
                url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        img.setImageBitmap(response);
                    }
                }, 0, 0, Bitmap.Config.RGB_565,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        img.setImageResource(R.mipmap.ic_launcher);
                    }
                });
        mQueue.add(imageRequest);
    }

    /**
     * Slot n uses entry n-1 for both image and title, so the images and captions stay paired by
     * index.
     */
    private void updateSelfVideos() {
        showImage(selfVideos.get(0).getTo_img(), selfVideoImg1);
        selfVideoTitle1.setText(selfVideos.get(0).getTo_title());
        showImage(selfVideos.get(1).getTo_img(), selfVideoImg2);
        selfVideoTitle2.setText(selfVideos.get(1).getTo_title());
        showImage(selfVideos.get(2).getTo_img(), selfVideoImg3);
        selfVideoTitle3.setText(selfVideos.get(2).getTo_title());
        showImage(selfVideos.get(3).getTo_img(), selfVideoImg4);
        selfVideoTitle4.setText(selfVideos.get(3).getTo_title());
        showImage(selfVideos.get(4).getTo_img(), selfVideoImg5);
        selfVideoTitle5.setText(selfVideos.get(4).getTo_title());
        showImage(selfVideos.get(5).getTo_img(), selfVideoImg6);
        selfVideoTitle6.setText(selfVideos.get(5).getTo_title());
    }

    private void showImage(String path, final ImageView img) {
        // path is relative and is always prefixed with Constants.staticUrl before the request is
        // made; showPic loads it on the fragment's one queue.
        showPic(Constants.staticUrl + path, img);
    }

    /**
     * Four fixed rows; onClick uses the same indices to pick the nt_id, so the label and its
     * target stay in step.
     */
    private void updateBulletinType() {
        lowerAnnounce1.setText(types.get(0).getNt_name());
        lowerAnnounce2.setText(types.get(1).getNt_name());
        lowerAnnounce3.setText(types.get(2).getNt_name());
        lowerAnnounce4.setText(types.get(3).getNt_name());
    }

    /**
     * Three fixed rows; the matching upperLayout taps read the same indices for the no_id.
     */
    private void updateBulletin() {
        upperAnnounce1.setText(bulletins.get(0).getNo_title());
        upperAnnounce2.setText(bulletins.get(1).getNo_title());
        upperAnnounce3.setText(bulletins.get(2).getNo_title());
    }

    /**
     * Inflates with a null parent and keeps every child view in a field, so the fields point at
     * the current view tree until the next onCreateView.
     */
    private void initViews(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_main, null);
        selflearningTitile = (TextView) rootView.findViewById(R.id.selflearningTitile);

        class1 = (TextView) rootView.findViewById(R.id.class1);
        class2 = (TextView) rootView.findViewById(R.id.class2);
        class3 = (TextView) rootView.findViewById(R.id.class3);
        class4 = (TextView) rootView.findViewById(R.id.class4);
        class5 = (TextView) rootView.findViewById(R.id.class5);
        class6 = (TextView) rootView.findViewById(R.id.class6);

        swipe = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe);
        // Sets the pull-to-refresh spinner colour.
        swipe.setColorSchemeColors(Color.parseColor("#58C3E5"));
        leftTimeTv= (TextView) rootView.findViewById(R.id.timeTv);
        logAndRegTv = (TextView) rootView.findViewById(R.id.logAndRegTv);
        // 获取页码view的父级布局
        pagerContainer = (RelativeLayout) rootView.findViewById(R.id.pagerLayout);

        latest_exam = (RelativeLayout) rootView.findViewById(R.id.latest_exam);
        online_text = (RelativeLayout) rootView.findViewById(R.id.online_text);
        notes = (RelativeLayout) rootView.findViewById(R.id.notes);
        grade_query = (RelativeLayout) rootView.findViewById(R.id.grade_query);
        score_query = (RelativeLayout) rootView.findViewById(R.id.score_query);
        seat_query = (RelativeLayout) rootView.findViewById(R.id.seat_query);
        video_teaching = (ImageView) rootView.findViewById(R.id.video_teaching);


        upperAnnounce1 = (TextView) rootView.findViewById(R.id.upperAnnounce1);
        upperAnnounce2 = (TextView) rootView.findViewById(R.id.upperAnnounce2);
        upperAnnounce3 = (TextView) rootView.findViewById(R.id.upperAnnounce3);
        lowerAnnounce1 = (TextView) rootView.findViewById(R.id.lowerAnnounce1);
        lowerAnnounce2 = (TextView) rootView.findViewById(R.id.lowerAnnounce2);
        lowerAnnounce3 = (TextView) rootView.findViewById(R.id.lowerAnnounce3);
        lowerAnnounce4 = (TextView) rootView.findViewById(R.id.lowerAnnounce4);

        selfVideoImg1 = (ImageView) rootView.findViewById(R.id.selfVideoImg1);
        selfVideoImg2 = (ImageView) rootView.findViewById(R.id.selfVideoImg2);
        selfVideoImg3 = (ImageView) rootView.findViewById(R.id.selfVideoImg3);
        selfVideoImg4 = (ImageView) rootView.findViewById(R.id.selfVideoImg4);
        selfVideoImg5 = (ImageView) rootView.findViewById(R.id.selfVideoImg5);
        selfVideoImg6 = (ImageView) rootView.findViewById(R.id.selfVideoImg6);
        selfVideoTitle1 = (TextView) rootView.findViewById(R.id.selfVideoTitle1);
        selfVideoTitle2 = (TextView) rootView.findViewById(R.id.selfVideoTitle2);
        selfVideoTitle3 = (TextView) rootView.findViewById(R.id.selfVideoTitle3);
        selfVideoTitle4 = (TextView) rootView.findViewById(R.id.selfVideoTitle4);
        selfVideoTitle5 = (TextView) rootView.findViewById(R.id.selfVideoTitle5);
        selfVideoTitle6 = (TextView) rootView.findViewById(R.id.selfVideoTitle6);
        moreTv = (TextView) rootView.findViewById(R.id.moreTv);

        categIv1 = (ImageView) rootView.findViewById(R.id.categIv1);
        categIv2 = (ImageView) rootView.findViewById(R.id.categIv2);
        categIv3 = (ImageView) rootView.findViewById(R.id.categIv3);
        categIv4 = (ImageView) rootView.findViewById(R.id.categIv4);
        categIv5 = (ImageView) rootView.findViewById(R.id.categIv5);
        categIv6 = (ImageView) rootView.findViewById(R.id.categIv6);

        upperLayout1 = (RelativeLayout) rootView.findViewById(R.id.upperLayout1);
        upperLayout2 = (RelativeLayout) rootView.findViewById(R.id.upperLayout2);
        upperLayout3 = (RelativeLayout) rootView.findViewById(R.id.upperLayout3);
    }

    private void setClickListeners() {
        // A pull gesture refetches the page data; every other listener in this method routes to
        // onClick.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchData();
            }
        });

        // Whatever the login state, the header text goes to onClick, which then chooses between
        // the profile page and login.
        logAndRegTv.setOnClickListener(this);
        latest_exam.setOnClickListener(this);
        video_teaching.setOnClickListener(this);

        lowerAnnounce1.setOnClickListener(this);
        lowerAnnounce2.setOnClickListener(this);
        lowerAnnounce3.setOnClickListener(this);
        lowerAnnounce4.setOnClickListener(this);
        upperLayout1.setOnClickListener(this);
        upperLayout2.setOnClickListener(this);
        upperLayout3.setOnClickListener(this);
        online_text.setOnClickListener(this);
        notes.setOnClickListener(this);
        score_query.setOnClickListener(this);
        seat_query.setOnClickListener(this);
        grade_query.setOnClickListener(this);

        selfVideoImg1.setOnClickListener(this);
        selfVideoImg2.setOnClickListener(this);
        selfVideoImg3.setOnClickListener(this);
        selfVideoImg4.setOnClickListener(this);
        selfVideoImg5.setOnClickListener(this);
        selfVideoImg6.setOnClickListener(this);
        moreTv.setOnClickListener(this);
    }

    /**
     * 初始化顶部pager的资源
     *
     * @param banners
     */
    private void initPager(List<Banner> banners) {
        // 获取pager和布局
        pagerLayout = (RelativeLayout) View.inflate(getContext(), R.layout.ads_viewpager, null);
        // Each call inflates a fresh pager layout with its own adapter, so a refresh does not
        // reuse the earlier pager or indicator views.
        vPager = (ViewPager) pagerLayout.findViewById(R.id.adsViewpager);

        // 这里需要一个适配器,继承pageadapter
        vPager.setAdapter(new ADsAdapter(banners,getContext()));

        // While a finger drags across the pager, pull-to-refresh is turned off so the refresh
        // gesture does not take over. It is turned back on at UP or CANCEL. Returning false leaves
        // the event for the ViewPager to handle as usual.
        vPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        swipe.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        swipe.setEnabled(true);
                        break;
                }
                return false;
            }
        });

        // 创建页码并加入父容器
        createIndicator(banners);

        // 页码随图片更改
        vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Starts at 0 to match createIndicator, which enables the first dot; each selection
            // disables the dot recorded here.
            private int prePos;

            @Override
            public void onPageSelected(int position) {
                indicatorLayout.getChildAt(position).setEnabled(true);
                // 取消旧页码的选中状态
                indicatorLayout.getChildAt(prePos).setEnabled(false);

                prePos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Added last, after the adapter, listeners and dots are ready.
        addPagerIntoContainer(pagerLayout);
    }

    /**
     * Adds one 20x20 px dot per banner with a 15 px left gap. Each starts disabled, and the
     * selector drawable chooses its look from the enabled state. Child 0 is then enabled for the
     * first page. The caller skips empty lists, so getChildAt(0) has a child.
     */
    private void createIndicator(List<Banner> banners) {
        indicatorLayout = (LinearLayout) pagerLayout.findViewById(R.id.indicator);
        for (int i = 0; i < banners.size(); i++) {
            // 创建一个位于ImageView并加入父布局
            ImageView indicator = new ImageView(getContext());
            indicator.setBackgroundResource(R.drawable.selector_for_ads);
            indicator.setEnabled(false);

            // 布局格式
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
            layoutParams.leftMargin = 15;
            indicator.setLayoutParams(layoutParams);

            // 添加到父布局
            indicatorLayout.addView(indicator);
        }

        // 初始化设置选中第一页
        indicatorLayout.getChildAt(0).setEnabled(true);

        // AutoSlide
        pagerAutoSlide();

    }

    private void pagerAutoSlide() {
        // The flag and thread are reset before a new auto-slide thread is scheduled for this
        // banner set; the old thread is woken from its sleep, so it sees the flag and ends.
        isRunning = false;
        if (pagerThread != null) {
            pagerThread.interrupt();
        }
        pagerThread = null;

        // The delayed runnable runs on the main thread through the swipe view's queue, 4000 ms
        // after this call.
        swipe.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view may have been destroyed during the delay.
                if (getView() == null) {
                    return;
                }
                // The flag is set before the thread starts, so the new loop's first check sees
                // true.
                isRunning = true;
                pagerThread = new Thread(new MyRunnable());
                pagerThread.start();
            }
        }, 4000);

    }

    /**
     * Removing the old views first keeps only the newest pager on screen.
     */
    private void addPagerIntoContainer(RelativeLayout pagerLayout) {
        int height = vPager.getMeasuredHeight();
        // A refresh's pager replaces the one before it.
        pagerContainer.removeAllViews();
        pagerContainer.addView(pagerLayout);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment (the
     * main thread). As a result handleMessage, and the ViewPager call inside it, run there and not
     * on the worker.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Shows currentPage and only then advances it, so each message moves to the index the
            // worker last checked.
            if (msg.what == PAGER_NEXT_PAGE) {
                vPager.setCurrentItem(currentPage);
                currentPage++;
            }
        }
    };

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.logAndRegTv: {
                    // A logged-in user switches to the profile page inside MainActivity instead of
                    // starting a new activity, hence the early return.
                    if (UuidUtil.checkLoginState()) {
                        mainActivity.changeToPersonInfoPage();
                        return;
                    } else
                        intent.setClass(getContext(), LoginActivity.class);
                        break;
                }
                case R.id.latest_exam: {
                    // Category 0 opens CourseTypeActivity with its id and name; until the nav
                    // section has loaded, the tap does nothing.
                    if (UuidUtil.checkLoginState()) {
                        if (categories != null) {
                            intent.putExtra("title", categories.get(0).getTy_name());
                            intent.putExtra("ty_id", categories.get(0).getTy_id());
                            intent.setClass(getContext(), CourseTypeActivity.class);
                        }else
                            return;
                    } else
                        intent.setClass(getContext(), LoginActivity.class);
                        break;
                }
                case R.id.online_text: {
                    // Category 1 opens OnlineTestCourseTypeActivity, the only category here with
                    // its own screen.
                    if (UuidUtil.checkLoginState()) {
                        if (categories != null) {
                            intent.putExtra("ty_id", categories.get(1).getTy_id());
                            intent.putExtra("title", categories.get(1).getTy_name());
                            intent.setClass(getContext(), OnlineTestCourseTypeActivity.class);
                        }else
                            return;
                    } else
                        intent.setClass(getContext(), LoginActivity.class);
                        break;
                }
                case R.id.notes: {
                    // Category 2 opens the same CourseTypeActivity as category 0, with its own id
                    // and title.
                    if (UuidUtil.checkLoginState()) {
                        if (categories != null) {
                            intent.putExtra("ty_id", categories.get(2).getTy_id());
                            intent.putExtra("title", categories.get(2).getTy_name());
                            intent.setClass(getContext(), CourseTypeActivity.class);
                        }else
                            return;
                    } else
                        intent.setClass(getContext(), LoginActivity.class);
                        break;
                }
                case R.id.score_query: {
                    // The url list has no null check; a tap before it loads throws, the catch
                    // below logs it, and nothing opens. Index 0 is the score page.
                    intent.putExtra("title", sites.get(0).getTitle());
                    intent.putExtra("website", sites.get(0).getContent());
                    intent.setClass(getContext(), WebviewActivity.class);
                    break;
                }
                case R.id.seat_query: {
                    // The seat page uses index 2 and the grade page index 1, so the url order is
                    // score, grade, seat.
                    intent.putExtra("title", sites.get(2).getTitle());
                    intent.putExtra("website", sites.get(2).getContent());
                    intent.setClass(getContext(), WebviewActivity.class);
                    break;
                }
                case R.id.grade_query: {
                    intent.putExtra("title", sites.get(1).getTitle());
                    intent.putExtra("website", sites.get(1).getContent());
                    intent.setClass(getContext(), WebviewActivity.class);
                    break;
                }
                case R.id.video_teaching: {
                    // Uses the video_type object instead of a nav category, but opens the same
                    // CourseTypeActivity.
                    if (UuidUtil.checkLoginState()) {
                        if (videoType != null) {
                            intent.putExtra("ty_id", videoType.getTy_id());
                            intent.putExtra("title", videoType.getTy_name());
                            intent.setClass(getContext(), CourseTypeActivity.class);
                        }else
                            return;
                    } else
                        intent.setClass(getContext(), LoginActivity.class);
                        break;
                }
                case R.id.upperLayout1: {
                    // Passes the notice id and title so the detail screen can load the notice;
                    // upperLayout2 and upperLayout3 do the same with indices 1 and 2.
                    if (bulletins != null) {
                        String no_id = bulletins.get(0).getNo_id();
                        intent.putExtra("title", bulletins.get(0).getNo_title());
                        intent.putExtra("no_id", no_id);
                        intent.setClass(getContext(), NoticeDetailActivity.class);
                    }else
                        return;
                        break;
                }
                case R.id.upperLayout2: {
                    if (bulletins != null) {
                        String no_id = bulletins.get(1).getNo_id();
                        intent.putExtra("title", bulletins.get(1).getNo_title());
                        intent.putExtra("no_id", no_id);
                        intent.setClass(getContext(), NoticeDetailActivity.class);
                    }else
                        return;
                        break;
                }
                case R.id.upperLayout3: {
                    if (bulletins != null) {
                        String no_id = bulletins.get(2).getNo_id();
                        intent.putExtra("title", bulletins.get(2).getNo_title());
                        intent.putExtra("no_id", no_id);
                        intent.setClass(getContext(), NoticeDetailActivity.class);
                        }else
                            return;
                        break;
                    }
                case R.id.lowerAnnounce1: {
                        // Passes the type id and name so the list screen can show notices of that
                        // type; the other rows use indices 1 to 3.
                        if (types != null) {
                                intent.putExtra("title", types.get(0).getNt_name());
                                intent.putExtra("nt_id", types.get(0).getNt_id());
                                intent.setClass(getContext(), NoticeListActivity.class);
                            }else
                            return;
                        break;
                    }
                case R.id.lowerAnnounce2: {
                        if (types != null) {
                                intent.putExtra("title", types.get(1).getNt_name());
                                intent.putExtra("nt_id", types.get(1).getNt_id());
                                intent.setClass(getContext(), NoticeListActivity.class);
                            }else
                            return;
                        break;
                    }
                case R.id.lowerAnnounce3: {
                        if (types != null) {
                                intent.putExtra("title", types.get(2).getNt_name());
                                intent.putExtra("nt_id", types.get(2).getNt_id());
                                intent.setClass(getContext(), NoticeListActivity.class);
                            }else
                            return;
                        break;
                    }
                case R.id.lowerAnnounce4: {
                        if (types != null) {
                                intent.putExtra("title", types.get(3).getNt_name());
                                intent.putExtra("nt_id", types.get(3).getNt_id());
                                intent.setClass(getContext(), NoticeListActivity.class);
                            }else
                            return;
                        break;
                    }
                case R.id.moreTv: {
                        // Opens the self-study category from the zk object with the same extras as
                        // the category taps.
                        if (moreSelf != null) {
                            intent.putExtra("ty_id", moreSelf.getTy_id());
                            intent.putExtra("title", moreSelf.getTy_name());
                            intent.setClass(getContext(), CourseTypeActivity.class);
                        }else
                            return;

                        break;
                    }
                case R.id.selfVideoImg1: {
                     // Only the file address goes to PlayAcy; slots 2 to 6 read entries 1 to 5 the
                     // same way.
                     if (selfVideos != null) {
                         intent.setClass(getContext(), PlayAcy.class);
                         intent.putExtra("url", selfVideos.get(0).getTo_file());
                     }else
                         return;
                        break;
                    }
                case R.id.selfVideoImg2: {
                        if (selfVideos != null) {
                            intent.setClass(getContext(), PlayAcy.class);
                            intent.putExtra("url", selfVideos.get(1).getTo_file());
                        }else
                            return;
                        break;
                    }
                case R.id.selfVideoImg3: {
                        if (selfVideos != null) {
                            intent.setClass(getContext(), PlayAcy.class);
                            intent.putExtra("url", selfVideos.get(2).getTo_file());
                        }else
                            return;
                        break;
                    }
                case R.id.selfVideoImg4: {
                        if (selfVideos != null) {
                            intent.setClass(getContext(), PlayAcy.class);
                            intent.putExtra("url", selfVideos.get(3).getTo_file());
                        }else
                            return;
                        break;
                    }
                case R.id.selfVideoImg5: {
                        if (selfVideos != null) {
                            intent.setClass(getContext(), PlayAcy.class);
                            intent.putExtra("url", selfVideos.get(4).getTo_file());
                        }else
                            return;
                        break;
                    }
                case R.id.selfVideoImg6: {
                        if (selfVideos != null) {
                            intent.setClass(getContext(), PlayAcy.class);
                            intent.putExtra("url", selfVideos.get(5).getTo_file());
                        }else
                            return;
                        break;
                    }
                default:
                    break;
            }
            // Reached only by cases that break; a case that returns never gets here.
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
            Log.e("===mainfrag onclick", "catch");
        }
    }

    @Override
    public void onResume() {
        // Refreshes the header after returning from another screen, for example from login, since
        // onCreateView does not run again then.
        super.onResume();
        if (UuidUtil.checkLoginState()) {
            logAndRegTv.setText(MyApplication.name);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs on the pagerThread worker. It checks banners for null once at the start, then loops
     * while isRunning. Each pass wraps currentPage, asks the Handler for the next page and sleeps
     * 4 s.
     */
    class MyRunnable implements Runnable {
        @Override
        public void run() {
            if (banners != null)
                while (isRunning) {
                    // Only the worker resets the index; the Handler only increments it, so the
                    // wrap happens here, before the next message is sent.
                    if (currentPage == banners.size())
                        currentPage = 0;
                    handler.sendEmptyMessage(PAGER_NEXT_PAGE);

                    try {
                        // An interrupt only cuts the sleep short; the loop ends when it next reads
                        // isRunning as false.
                        Thread.currentThread().sleep(4000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isRunning = false;
        pagerThread = null;
    }


}
