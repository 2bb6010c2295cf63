/*
 * Offers a fixed two-entry menu for download management and opens the item screen for the tapped
 * entry. The entry's own text is passed along as the next screen's title.
 */
package com.fenrebex.hreducation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenrebex.hreducation.Adapter.ListViewAdapter;
import com.fenrebex.hreducation.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Two rows, 视频管理 and 文档管理, each opening DownloadManagerItemActivity with that title.
 */
public class DownloadManagerListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the applied-major layout, which provides the R.id.listview looked up below.
        setContentView(R.layout.activity_applied_major);
        setTitleString("下载管理");
        // The same list feeds the adapter and the click handler, so position 0 sends 视频管理 and
        // position 1 sends 文档管理; renaming a label changes what the next screen receives.
        final ArrayList<String> titles = new ArrayList<>(Arrays.asList("视频管理", "文档管理"));
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(new ListViewAdapter<>(titles, this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DownloadManagerListActivity.this, DownloadManagerItemActivity.class);
                intent.putExtra("title", titles.get(position));
                startActivity(intent);
            }
        });
    }
}
