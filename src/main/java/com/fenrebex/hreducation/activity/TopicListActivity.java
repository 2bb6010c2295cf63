/*
 * Shows a paged list of files for one course, identified by the "cou_id" extra. Pages are
 * requested one at a time as the user scrolls to the bottom, and each reply is appended to the
 * list behind the adapter. Tapping a row opens a small dialog. Preview plays video files in
 * PlayAcy and hands other files to DownloadService, while download always goes to the service.
 */
package com.fenrebex.hreducation.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.fenrebex.hreducation.Adapter.TopicListAdapter;
import com.fenrebex.hreducation.MyApplication;
import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.Service.DownloadService;
import com.fenrebex.hreducation.bean.DocFile;
import com.fenrebex.hreducation.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class TopicListActivity extends BaseActivity {
    private ListView listView;
    private ArrayList<DocFile> total;
    private TopicListAdapter adapter;
    private final static int FETCH_TOPIC_LIST = 0;
    /**
     * thisPage is the 1-based page sent as "p". maxPage is taken from the "page" field of the
     * latest reply.
     */
    private int thisPage = 1;
    private int maxPage;
    /**
     * True from a page request until its reply, so scrolling asks for one page at a time and the
     * pages are added in order.
     */
    private boolean loading;
    private TextView preview, download, cancel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applied_major);
        setTitleString(getIntent().getStringExtra("title"));
        initView();
        initListeners();
        fetchCourseType();
    }

    private void initView() {
        total = new ArrayList<>();
        listView = (ListView) findViewById(R.id.listview);
        adapter = new TopicListAdapter(total, this);
        listView.setAdapter(adapter);
    }

    /**
     * Requests the current thisPage, so the scroll listener must increment it before calling.
     */
    private void fetchCourseType() {
        String cou_id=getIntent().getStringExtra("cou_id");
        RequestParams params = new RequestParams();
        params.put("cou_id", cou_id);
        params.put("p", thisPage);
        params.put("uuid", MyApplication.uuid);
        Post(Constants.TopicList, params, FETCH_TOPIC_LIST);

    }

    @Override
    public void Getsuccess(JSONObject jsonObject, int what) {
        switch (what) {
            case FETCH_TOPIC_LIST:
                loading = false;
                // maxPage is refreshed on every reply. total is appended to and never cleared, so
                // pages pile up in the order they arrive.
                maxPage = jsonObject.getIntValue("page");
                JSONArray list = jsonObject.getJSONArray("list");
                List<DocFile> docs = JSONArray.parseArray(list.toString(), DocFile.class);
                total.addAll(docs);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                createDialog(position);

            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Runs only when the scroll state changes. It needs the last row visible, pages
                // still left and no request pending. With maxPage 3, reaching the bottom of page 1
                // asks for page 2. After that reply, reaching the bottom asks for page 3, and then
                // 3 < 3 stops further requests.
                if (view.getLastVisiblePosition() == (view.getCount() - 1) && thisPage < maxPage && !loading) {
                    loading = true;
                    thisPage++;
                    Toast.makeText(TopicListActivity.this, "上啦加载更多", Toast.LENGTH_SHORT).show();
                    fetchCourseType();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

    }

    private void createDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialog = builder.create();
        // The window content is replaced after show(), because the dialog installs its own layout
        // when it is first shown.
        dialog.show();
        Window window = dialog.getWindow();
        View v = View.inflate(this, R.layout.dialog_download, null);
        preview = (TextView) v.findViewById(R.id.preview);
        download = (TextView) v.findViewById(R.id.download);
        cancel = (TextView) v.findViewById(R.id.cancel);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lParams = window.getAttributes();
        // The dialog is sized to 30% of the display height and 65% of its width, so a 1920×1080
        // portrait screen gives 576 px high by 702 px wide.
        lParams.height = (int) (display.getHeight() * 0.3);
        lParams.width = (int) (display.getWidth() * 0.65);
        window.setAttributes(lParams);
        window.setContentView(v);
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TopicListActivity.this, DownloadService.class);
                intent.putExtra("filename", total.get(position).getTo_title());
                // Type 0 marks a preview, while the download button sends 1 for the same file and
                // title.
                intent.putExtra("type", 0);
                String path = total.get(position).getTo_file();
                intent.putExtra("path",path);
                // Takes the text after the last dot, so "lesson.MP4" gives "MP4". A path with no
                // dot gives lastIndexOf of -1 and returns the whole path.
                String prefix = path.substring(path.lastIndexOf(".") + 1, path.length());
                Log.e("prefix", prefix);
                Log.e("===", "" + prefix.trim().equals("mp4"));
                // Only these six exact spellings count as video. Mixed case such as "Mp4" goes to
                // DownloadService instead.
                if (prefix.trim().equals("mp4") | prefix.trim().equals("MP4") | prefix.trim().equals("flv") | prefix.trim().equals("FLV") | prefix.trim().equals("f4v") | prefix.trim().equals("F4V")) {
                    Intent videoIntent = new Intent(TopicListActivity.this, PlayAcy.class);
                    videoIntent.putExtra("url", path);
                    startActivity(videoIntent);
                    dialog.cancel();
                } else {
                    startService(intent);
                    dialog.cancel();
                }
            }
        });
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TopicListActivity.this, DownloadService.class);
                intent.putExtra("filename", total.get(position).getTo_title());
                intent.putExtra("type", 1);
                intent.putExtra("path", total.get(position).getTo_file());
                startService(intent);
                dialog.cancel();
                ShowToast("开始下载");
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }
}
